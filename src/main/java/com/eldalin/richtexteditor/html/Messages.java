package com.eldalin.richtexteditor.html;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to retrieve resource bundles for the various locales
 * 
 * 
 */
class Messages {
	/**
	 * Resolves to the package name plus ".messages", e.g.
	 * "com.eldalin.richtexteditor.html.messages".
	 */
	private static final String BUNDLE_NAME = Messages.class.getPackage()
			.getName() + ".messages"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialisation; if the bundle cannot be found, getBundle throws and
	 * this class fails to initialise.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String translate(String key) {
		String result = null;
		try {
			result = BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in '!' instead of throwing, so absent
			// translations stay visible in the UI.
			result = '!' + key + '!';
		}
		return result;
	}
}
