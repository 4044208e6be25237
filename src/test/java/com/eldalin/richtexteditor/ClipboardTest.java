/*
 * Checks that Cut, Copy and Paste, whether from the tool bar, the Edit menu or the bare
 * StyledText, carry bold through the clipboard. Most tests start from selectBoldWorld, act through
 * click or select, and then read back the text and the bold at each offset. Text placed on the
 * clipboard by other code pastes without style, and an empty clipboard pastes nothing.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Cut, copy and paste keep styles.
 */
public class ClipboardTest extends EditorTestCase {

	/**
	 * Puts "Hello world" in the editor with "world" bold and selected.
	 */
	private void selectBoldWorld() {
		this.text.setText("Hello world");
		this.text.setStyleRange(new StyleRange(6, 5, null, null, SWT.BOLD));
		this.text.setSelection(6, 11);
	}

	/**
	 * Puts text on the clipboard, as other code does.
	 */
	private Clipboard putOnClipboard(final String contents) {
		// The caller owns the returned clipboard and must dispose it.
		final Clipboard clipboard = new Clipboard(this.display);
		clipboard.setContents(new Object[] {contents}, new Transfer[] {TextTransfer.getInstance()});
		return clipboard;
	}

	@Test
	public void copyAndPasteKeepStyles() {
		selectBoldWorld();
		click(toolItem("Copy"));
		this.text.setSelection(0);
		click(toolItem("Paste"));
		// Pasting at offset 0 puts the bold "world" first and shifts the original bold run from
		// 6..11 to 11..16.
		assertEquals("worldHello world", this.text.getText());
		assertTrue(bold(0, 5, true));
		assertTrue(bold(5, 11, false));
		assertTrue(bold(11, 16, true));
	}

	@Test
	public void cutRemovesAndPasteBringsBack() {
		selectBoldWorld();
		click(toolItem("Cut"));
		assertEquals("Hello ", this.text.getText());
		this.text.setSelection(6);
		click(toolItem("Paste"));
		assertEquals("Hello world", this.text.getText());
		assertTrue(bold(0, 6, false));
		assertTrue(bold(6, 11, true));
	}

	@Test
	public void editMenuByMouseAndByAccelerator() {
		selectBoldWorld();
		// A stateMask of 0 acts as a mouse pick and SWT.CTRL as the accelerator, so both routes
		// into the menu items are exercised.
		select(menuItem("&Copy"), 0);
		this.text.setSelection(0);
		select(menuItem("&Paste"), SWT.CTRL);
		assertEquals("worldHello world", this.text.getText());
		assertTrue(bold(0, 5, true));
		this.text.setSelection(0, 5);
		// Cutting offsets 0 to 5 removes the pasted copy and leaves "world" on the clipboard for
		// the pastes below.
		select(menuItem("Cu&t"), SWT.CTRL);
		assertEquals("Hello world", this.text.getText());
		this.text.setFocus();
		// With the shell holding focus instead of the text, the accelerator paste is expected to
		// change nothing, while the mouse paste still inserts.
		this.shell.forceFocus();
		select(menuItem("&Paste"), SWT.CTRL);
		assertEquals("Hello world", this.text.getText());
		select(menuItem("&Paste"), 0);
		assertEquals("worldHello world", this.text.getText());
	}

	@Test
	public void foreignTextPastesPlainAndNothingPastesNothing() {
		selectBoldWorld();
		click(toolItem("Copy"));
		// Text written by other code replaces the editor's own copy, so this paste carries no
		// bold.
		final Clipboard clipboard = putOnClipboard("plain");
		this.text.setSelection(0);
		click(toolItem("Paste"));
		assertEquals("plainHello world", this.text.getText());
		assertTrue(bold(0, 5, false));
		// Once the clipboard is cleared, Paste leaves the text as it was.
		clipboard.clearContents();
		clipboard.dispose();
		click(toolItem("Paste"));
		assertEquals("plainHello world", this.text.getText());
	}

	@Test
	public void styledTextPasteWithoutEditMenuInsertsOnce() {
		// A fresh shell and a null menu header give an editor with no Edit menu, so the paste goes
		// straight through StyledText.paste.
		this.shell = new Shell(this.display);
		final StyledText other = createEditor(RichTextEditorWidgetFeatureSet.ALL_FEATURES, null).getStyledText();
		this.shell.open();
		other.setFocus();
		// The test expects "abc" to be inserted exactly once, even though the Clipboard object is
		// disposed right after its contents are set.
		putOnClipboard("abc").dispose();
		other.paste();
		spin();
		assertEquals("abc", other.getText());
	}
}
