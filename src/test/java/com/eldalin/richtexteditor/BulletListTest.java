/*
 * Drives the Bullet list tool item through a live editor: each test sets lines and a selection,
 * clicks the item, then checks the text or the bold of each offset. The expected text shows a
 * two-character prefix, a bullet and a space, added to each touched line and removed again on the
 * next click.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.junit.Test;

/**
 * The bullet list item.
 */
public class BulletListTest extends EditorTestCase {

	/**
	 * Joins lines with the editor's delimiter.
	 */
	private String lines(final String... lines) {
		// Building expected strings with the widget's own delimiter keeps them matching whatever
		// delimiter the widget reports.
		return String.join(this.text.getLineDelimiter(), lines);
	}

	@Test
	public void selectedLinesGetTheBulletAndLoseItAgain() {
		this.text.setText(lines("one", "two", "three"));
		// Offsets 1 to 6 run from inside "one" into "two" for a one- or two-character delimiter,
		// so "three" is left alone.
		this.text.setSelection(1, 6);
		click(toolItem("Bullet list"));
		assertEquals(lines("\u2022 one", "\u2022 two", "three"), this.text.getText());
		click(toolItem("Bullet list"));
		assertEquals(lines("one", "two", "three"), this.text.getText());
	}

	@Test
	public void caretLineOrOneWholeLineAloneGetsTheBullet() {
		this.text.setText(lines("one", "two", "three"));
		this.text.setSelection(5);
		click(toolItem("Bullet list"));
		assertEquals(lines("one", "\u2022 two", "three"), this.text.getText());
		final int two = this.text.getText().indexOf('\u2022');
		// Selects "• two" plus its delimiter, so the selection ends at the first offset of
		// "three"; the expected text shows that line does not count as selected.
		this.text.setSelection(two, two + 5 + this.text.getLineDelimiter().length());
		click(toolItem("Bullet list"));
		assertEquals(lines("one", "two", "three"), this.text.getText());
	}

	@Test
	public void mixedLinesEachEndWithOneBullet() {
		this.text.setText(lines("\u2022 one", "two"));
		// One line already has a bullet and one does not; the expected text shows neither a
		// doubled bullet nor a removed one.
		this.text.setSelection(0, this.text.getCharCount());
		click(toolItem("Bullet list"));
		assertEquals(lines("\u2022 one", "\u2022 two"), this.text.getText());
	}

	@Test
	public void boldStaysOnItsCharacters() {
		this.text.setText(lines("one", "two"));
		final int two = this.text.getText().indexOf("two");
		// Bold covers "ne", the delimiter and "tw": start 1, length two + 1, so it ends at two +
		// 2.
		this.text.setStyleRange(new StyleRange(1, two + 1, null, null, SWT.BOLD));
		this.text.setSelection(0, this.text.getCharCount());
		click(toolItem("Bullet list"));
		final String bulleted = this.text.getText();
		// After bulleting, "• o" and the "• " before "two" are plain, so the inserted prefixes
		// take no bold from their neighbours.
		assertTrue(bold(0, 3, false));
		assertTrue(bold(3, 5, true));
		assertTrue(bold(bulleted.indexOf("two") - 2, bulleted.indexOf("two"), false));
		assertTrue(bold(bulleted.indexOf("two"), bulleted.indexOf("two") + 2, true));
		assertTrue(bold(bulleted.indexOf("two") + 2, bulleted.length(), false));
		this.text.setSelection(0, this.text.getCharCount());
		click(toolItem("Bullet list"));
		// Removing the bullets puts the bold back on its first offsets, 1 to 3 and two to two + 2.
		assertTrue(bold(0, 1, false));
		assertTrue(bold(1, 3, true));
		assertTrue(bold(two, two + 2, true));
		assertTrue(bold(two + 2, two + 3, false));
	}
}
