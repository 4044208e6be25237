package com.eldalin.richtexteditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;

import com.eldalin.richtexteditor.html.HTMLColorModel;
import com.eldalin.richtexteditor.html.HTMLColorSelectionFactory;
import com.eldalin.richtexteditor.html.HTMLFormattedTextModel;
import com.eldalin.richtexteditor.html.HTMLStyledTextConverter;

/**
 * Opens an editor in a shell, as a program does, and drives it through its items.
 */
public abstract class EditorTestCase {

	/** The display. */
	protected Display display;
	/** The shell. */
	protected Shell shell;
	/** The editor. */
	protected RichTextEditorWidget<HTMLFormattedTextModel, HTMLColorModel> editor;
	/** The editor's text. */
	protected StyledText text;

	/**
	 * Opens the editor with all features and an Edit menu.
	 */
	@Before
	public void openEditor() {
		this.display = Display.getDefault();
		this.shell = new Shell(this.display);
		this.shell.setLayout(new FillLayout());
		this.editor = createEditor(RichTextEditorWidgetFeatureSet.ALL_FEATURES, "Edit");
		this.text = this.editor.getStyledText();
		this.shell.setSize(600, 300);
		this.shell.open();
		this.text.setFocus();
		spin();
	}

	/**
	 * Closes the shell.
	 */
	@After
	public void closeShell() {
		// Disposes every shell, including those a test made itself and any picker left open.
		for (final Shell open : this.display.getShells()) {
			open.dispose();
		}
		spin();
	}

	/**
	 * Creates an editor in the shell.
	 * @param features The feature set.
	 * @param menuHeader The menu header, or null.
	 * @return the editor.
	 */
	protected RichTextEditorWidget<HTMLFormattedTextModel, HTMLColorModel> createEditor(
			final RichTextEditorWidgetFeatureSet features, final String menuHeader) {
		return new RichTextEditorWidget<HTMLFormattedTextModel, HTMLColorModel>(features,
				new HTMLStyledTextConverter(), HTMLColorSelectionFactory.getInstance(),
				new RichTextEditorWidgetBasicImageCreator("icons"), this.shell, menuHeader, SWT.NONE, SWT.FLAT,
				SWT.MULTI | SWT.BORDER);
	}

	/**
	 * Runs the pending events.
	 */
	protected void spin() {
		// readAndDispatch returns false once the queue is empty, so this returns without waiting
		// for new events.
		while (this.display.readAndDispatch()) {
			// keep going
		}
	}

	/**
	 * Finds the tool item with the tool tip, the n-th if several have it.
	 * @param toolTip The tool tip.
	 * @param n The index among the items with that tool tip.
	 * @return the item.
	 */
	protected ToolItem toolItem(final String toolTip, final int n) {
		int found = 0;
		for (final ToolItem item : this.editor.getToolBar().getItems()) {
			// found counts only items with the tool tip, because of the short circuit. n is
			// zero-based.
			if (toolTip.equals(item.getToolTipText()) && found++ == n) {
				return item;
			}
		}
		throw new AssertionError("No tool item " + toolTip);
	}

	/**
	 * Finds the tool item with the tool tip.
	 * @param toolTip The tool tip.
	 * @return the item.
	 */
	protected ToolItem toolItem(final String toolTip) {
		return toolItem(toolTip, 0);
	}

	/**
	 * Finds the Edit menu item with the text.
	 * @param itemText The item's text.
	 * @return the item.
	 */
	protected MenuItem menuItem(final String itemText) {
		for (final MenuItem header : this.shell.getMenuBar().getItems()) {
			for (final MenuItem item : header.getMenu().getItems()) {
				if (itemText.equals(item.getText())) {
					return item;
				}
			}
		}
		throw new AssertionError("No menu item " + itemText);
	}

	/**
	 * Fires an item's selection, as a click or its accelerator does.
	 * @param item The item.
	 * @param stateMask The modifier keys held.
	 */
	protected void select(final Item item, final int stateMask) {
		final Event event = new Event();
		event.stateMask = stateMask;
		item.notifyListeners(SWT.Selection, event);
		spin();
	}

	/**
	 * Clicks an item.
	 * @param item The item.
	 */
	protected void click(final Item item) {
		select(item, 0);
	}

	/**
	 * Types a character at the caret.
	 * @param character The character.
	 */
	protected void type(final char character) {
		final Event event = new Event();
		event.character = character;
		// Only the KeyDown listeners see this event; no key press reaches the system.
		this.text.notifyListeners(SWT.KeyDown, event);
	}

	/**
	 * Gets the style of a character.
	 * @param offset The character's offset.
	 * @return its style, never null.
	 */
	protected StyleRange styleAt(final int offset) {
		final StyleRange range = this.text.getStyleRangeAtOffset(offset);
		// An unstyled character has no range. An empty StyleRange stands for plain text, so
		// callers can read its fields without a null check.
		return range == null ? new StyleRange() : range;
	}

	/**
	 * Tells whether the characters from start to end are all bold, or all not bold.
	 * @param start The first character.
	 * @param end The character after the last.
	 * @param bold The state looked for.
	 * @return true if every character has the state.
	 */
	protected boolean bold(final int start, final int end, final boolean bold) {
		// An empty span, where end <= start, counts as true.
		for (int i = start; i < end; i++) {
			if (((styleAt(i).fontStyle & SWT.BOLD) != 0) != bold) {
				return false;
			}
		}
		return true;
	}
}
