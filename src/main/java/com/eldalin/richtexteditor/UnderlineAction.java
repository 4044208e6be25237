/*
 * Flips or sets the underline flag of a style range; toggle returns the flag's state after
 * flipping.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

/**
 * Switches {@link StyleRange#underline}.
 */
class UnderlineAction implements IToolBarAction {

	@Override
	public boolean toggle(final StyleRange range) {
		range.underline = !range.underline;
		return range.underline;
	}

	@Override
	public void set(final StyleRange range, final boolean on) {
		range.underline = on;
	}
}
