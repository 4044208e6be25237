/*
 * Checks the Bold, Italic, Underline and Strikeout tool items. On a selection, each click toggles
 * one attribute, and the selection's first character decides the new state. With no selection, the
 * checked state of each item styles newly typed characters.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * Bold, italic, underline and strikeout, from the tool bar.
 */
public class StyleTest extends EditorTestCase {

	@Test
	public void boldSwitchesTheSelection() {
		this.text.setText("Hello world");
		this.text.setSelection(6, 11);
		click(toolItem("Bold"));
		assertTrue(bold(6, 11, true));
		assertTrue(bold(0, 6, false));
		click(toolItem("Bold"));
		assertTrue(bold(0, 11, false));
	}

	@Test
	public void firstCharacterDecidesForTheSelection() {
		this.text.setText("Hello world");
		// Only offset 6 is bold, yet as the first selected character it makes the click turn bold
		// off for all of 6..11.
		this.text.setStyleRange(new StyleRange(6, 1, null, null, SWT.BOLD));
		this.text.setSelection(6, 11);
		click(toolItem("Bold"));
		assertTrue(bold(6, 11, false));
	}

	@Test
	public void eachItemChangesOnlyItsAttribute() {
		final Color red = this.display.getSystemColor(SWT.COLOR_RED);
		this.text.setText("Hello world");
		// The text starts red and bold; the three clicks must add their attributes while keeping
		// bold and the foreground, and a later Underline click removes only underline.
		this.text.setStyleRange(new StyleRange(6, 5, red, null, SWT.BOLD));
		this.text.setSelection(6, 11);
		click(toolItem("Italic"));
		click(toolItem("Underline"));
		click(toolItem("Strikeout"));
		for (int i = 6; i < 11; i++) {
			final StyleRange style = styleAt(i);
			assertEquals(SWT.BOLD | SWT.ITALIC, style.fontStyle);
			assertTrue(style.underline && style.strikeout);
			assertEquals(red, style.foreground);
		}
		click(toolItem("Underline"));
		assertEquals(SWT.BOLD | SWT.ITALIC, styleAt(8).fontStyle);
		assertTrue(!styleAt(8).underline && styleAt(8).strikeout);
	}

	@Test
	public void typedTextFollowsTheCheckedItems() {
		final ToolItem boldItem = toolItem("Bold");
		// setSelection on the tool item only changes its checked state; type then styles each
		// character from that state.
		boldItem.setSelection(true);
		type('a');
		boldItem.setSelection(false);
		type('b');
		assertEquals("ab", this.text.getText());
		assertTrue(bold(0, 1, true));
		assertTrue(bold(1, 2, false));
	}

	@Test
	public void noSelectionChangesNothing() {
		this.text.setText("Hello");
		// A caret with no selection must add no style range.
		this.text.setSelection(2);
		for (final String item : new String[] {"Bold", "Italic", "Underline", "Strikeout"}) {
			click(toolItem(item));
		}
		assertEquals(0, this.text.getStyleRanges().length);
	}
}
