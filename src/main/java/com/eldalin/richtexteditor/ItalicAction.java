package com.eldalin.richtexteditor;

import org.eclipse.swt.SWT;

/**
 * Switches italic, a bit of {@link org.eclipse.swt.custom.StyleRange#fontStyle}.
 */
class ItalicAction extends BoldAction {

	/**
	 * Constructor.
	 */
	ItalicAction() {
		// Uses BoldAction's XOR logic on the italic bit.
		super(SWT.ITALIC);
	}
}
