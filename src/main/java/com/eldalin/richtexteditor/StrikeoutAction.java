/*
 * Flips or sets the strikeout flag of a style range; toggle returns the flag's state after
 * flipping.
 */
package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

/**
 * Switches {@link StyleRange#strikeout}.
 */
class StrikeoutAction implements IToolBarAction {

	@Override
	public boolean toggle(final StyleRange range) {
		range.strikeout = !range.strikeout;
		return range.strikeout;
	}

	@Override
	public void set(final StyleRange range, final boolean on) {
		range.strikeout = on;
	}
}
