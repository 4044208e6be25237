package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

/**
 * Switches {@link StyleRange#underline}.
 */
class G implements IToolBarAction {

	@Override
	public boolean A(final StyleRange range) {
		range.underline = !range.underline;
		return range.underline;
	}

	@Override
	public void A(final StyleRange range, final boolean on) {
		range.underline = on;
	}
}
