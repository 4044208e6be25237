package com.eldalin.richtexteditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;

/**
 * Switches bold, a bit of {@link StyleRange#fontStyle}.
 */
class BoldAction implements IToolBarAction {

	/** The font style bit. */
	private final int bit;

	/**
	 * Constructor for bold.
	 */
	BoldAction() {
		this(SWT.BOLD);
	}

	/**
	 * Constructor.
	 * @param bit The font style bit to switch.
	 */
	BoldAction(final int bit) {
		this.bit = bit;
	}

	@Override
	public boolean toggle(final StyleRange range) {
		// XOR flips only this bit and leaves the other font style bits alone; the result is the
		// state after the flip.
		range.fontStyle ^= this.bit;
		return (range.fontStyle & this.bit) != 0;
	}

	@Override
	public void set(final StyleRange range, final boolean on) {
		// Setting twice gives the same result, unlike toggle.
		range.fontStyle = on ? range.fontStyle | this.bit : range.fontStyle & ~this.bit;
	}
}
