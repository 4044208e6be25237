package com.eldalin.richtexteditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;

/**
 * The registry of the editors, and their clipboard commands. Copied text goes on the system
 * clipboard, and is kept here with its styles so that pasting it brings them back.
 */
final class RichTextEditorWidgetRegistry {

	/** The one shared instance. */
	private static final RichTextEditorWidgetRegistry INSTANCE = new RichTextEditorWidgetRegistry();

	/** The registered editors. */
	final List<RichTextEditorWidget<?, ?>> widgets = new ArrayList<RichTextEditorWidget<?, ?>>();

	/** The text last copied, with its styles. */
	private final StyledTextModel copied = new StyledTextModel();

	/**
	 * No other instances.
	 */
	private RichTextEditorWidgetRegistry() {
	}

	/**
	 * Gets the shared instance.
	 * @return the shared instance.
	 */
	static RichTextEditorWidgetRegistry getInstance() {
		// All editors share this instance, so text copied in one editor can be pasted with its
		// styles into another.
		return INSTANCE;
	}

	/**
	 * Registers an editor.
	 * @param widget The editor.
	 */
	synchronized void register(final RichTextEditorWidget<?, ?> widget) {
		this.widgets.add(widget);
	}

	/**
	 * Drops an editor.
	 * @param widget The editor.
	 */
	synchronized void unregister(final RichTextEditorWidget<?, ?> widget) {
		// Removes the first equal entry. Unregistering an editor that is not present does nothing.
		this.widgets.remove(widget);
	}

	/**
	 * Cuts in the editor whose text has the focus, if any.
	 */
	void cutFocused() {
		final RichTextEditorWidget<?, ?> widget = focused();
		if (widget != null) {
			cut(widget);
		}
	}

	/**
	 * Copies in the editor whose text has the focus, if any.
	 */
	void copyFocused() {
		final RichTextEditorWidget<?, ?> widget = focused();
		if (widget != null) {
			copy(widget);
		}
	}

	/**
	 * Pastes in the editor whose text has the focus, if any.
	 */
	void pasteFocused() {
		final RichTextEditorWidget<?, ?> widget = focused();
		if (widget != null) {
			paste(widget);
		}
	}

	/**
	 * Cuts the selection of an editor.
	 * @param widget The editor.
	 */
	void cut(final RichTextEditorWidget<?, ?> widget) {
		// An empty selection returns false, so nothing is inserted.
		if (copy(widget)) {
			widget.insertText("");
		}
	}

	/**
	 * Copies the selection of an editor.
	 * @param widget The editor.
	 * @return true if there was a selection to copy.
	 */
	synchronized boolean copy(final RichTextEditorWidget<?, ?> widget) {
		final String text = widget.getStyledText().getSelectionText();
		// With nothing selected, the clipboard and the stored copy keep their earlier contents.
		if (text.isEmpty()) {
			return false;
		}
		widget.copySelectionTo(this.copied);
		// A fresh Clipboard is made per call and disposed at once, since it holds system
		// resources.
		final Clipboard clipboard = new Clipboard(widget.getDisplay());
		clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
		clipboard.dispose();
		return true;
	}

	/**
	 * Pastes the clipboard's text into an editor, with its styles if it is the text copied last.
	 * @param widget The editor.
	 */
	synchronized void paste(final RichTextEditorWidget<?, ?> widget) {
		final Clipboard clipboard = new Clipboard(widget.getDisplay());
		final String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		// getContents gives null when the clipboard holds no text.
		if (text == null) {
			return;
		}
		// Read before insertText, which changes the selection. selection.x is where the pasted
		// text starts.
		final Point selection = widget.getStyledText().getSelection();
		widget.insertText(text);
		// Styles come back only when the clipboard text equals the last copied text exactly. Text
		// copied elsewhere is pasted plain.
		if (text.equals(this.copied.getText())) {
			for (final StyleRange range : this.copied.getStyleRanges()) {
				// Cloned, so the stored ranges keep their offsets for later pastes. For example, a
				// range at 2 pasted at 10 starts at 12.
				final StyleRange copy = (StyleRange) range.clone();
				copy.start += selection.x;
				widget.getStyledText().setStyleRange(copy);
			}
		}
	}

	/**
	 * Finds the registered editor whose text has the focus.
	 * @return the editor, or {@code null} if none has the focus.
	 */
	private synchronized RichTextEditorWidget<?, ?> focused() {
		for (final RichTextEditorWidget<?, ?> widget : this.widgets) {
			// The first match wins. Disposed editors are skipped but stay listed until
			// unregistered.
			if (!widget.isDisposed() && widget.getStyledText().isFocusControl()) {
				return widget;
			}
		}
		return null;
	}
}
