package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

/**
 * Switches {@link StyleRange#strikeout}.
 */
class E implements IToolBarAction {

	@Override
	public boolean A(final StyleRange range) {
		range.strikeout = !range.strikeout;
		return range.strikeout;
	}

	@Override
	public void A(final StyleRange range, final boolean on) {
		range.strikeout = on;
	}
}
