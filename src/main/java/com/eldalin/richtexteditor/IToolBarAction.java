package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

/**
 * Switches one style attribute of a style range, for a tool bar check item.
 */
interface IToolBarAction {

	/**
	 * Switches the attribute on the range.
	 * @param range The range to change.
	 * @return the new state of the attribute.
	 */
	boolean toggle(StyleRange range);

	/**
	 * Sets the attribute on the range.
	 * @param range The range to change.
	 * @param on The state to set.
	 */
	void set(StyleRange range, boolean on);
}
