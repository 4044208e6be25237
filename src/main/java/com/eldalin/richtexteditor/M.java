package com.eldalin.richtexteditor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the editor.
 */
final class M {

	/** Resolves to "com.eldalin.richtexteditor.messages". */
	private static final String BUNDLE_NAME = M.class.getPackage().getName() + ".messages"; //$NON-NLS-1$

	/** Loaded once, when this class is initialised. */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * No instances.
	 */
	private M() {
	}

	/**
	 * Gets a message.
	 * @param key The key of the message.
	 * @return the message, or the key between '!' if the bundle lacks it.
	 */
	static String A(final String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns "!x!" for key x instead of throwing, so the gap shows up in
			// the text.
			return '!' + key + '!';
		}
	}
}
