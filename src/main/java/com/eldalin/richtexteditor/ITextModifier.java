package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Point;

/**
 * Changes a part of the editor's text, for a tool bar item.
 */
interface ITextModifier {

	/**
	 * Works out the change.
	 * @param text The whole text.
	 * @param start The selection start.
	 * @param end The selection end.
	 * @param lineDelimiter The line delimiter.
	 * @return the part of the text to replace, and its new text.
	 */
	TextModifierResponse modifyText(String text, int start, int end, String lineDelimiter);

	/**
	 * Moves the styles of the replaced part with their characters.
	 * @param styles The styles of the replaced part, at their old offsets.
	 * @param modifiedText The new text of the replaced part.
	 * @param start Where the replaced part starts.
	 * @param lineDelimiter The line delimiter.
	 * @return the styles at their new offsets.
	 */
	StyleRange[] copyStyles(StyleRange[] styles, String modifiedText, int start, String lineDelimiter);

	/**
	 * Works out the selection after the change.
	 * @param oldStart The old selection start.
	 * @param oldEnd The old selection end.
	 * @param start Where the replaced part starts.
	 * @param end Where the replaced part ended in the old text.
	 * @param text The old text.
	 * @param modifiedText The new text of the replaced part.
	 * @return the new selection start and end.
	 */
	Point getNewSelectionStartAndEnd(int oldStart, int oldEnd, int start, int end, String text, String modifiedText);
}
