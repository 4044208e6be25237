package com.eldalin.richtexteditor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Point;

/**
 * Puts a bullet in front of the lines that the selection touches, or takes it off when all of
 * them have it.
 */
class BulletListModifier implements ITextModifier {

	/** The bullet that starts a line of the list. */
	static final String BULLET = "\u2022 ";

	/** The lines of the part replaced by the last call of modifyText, before the change. */
	private String[] oldLines = new String[0];

	@Override
	public TextModifierResponse modifyText(final String text, final int start, final int end, final String lineDelimiter) {
		// Searching from start minus the delimiter length skips a delimiter that begins at start:
		// in "ab\ncd" with start 2, lineStart stays 0, not 3.
		final int before = text.lastIndexOf(lineDelimiter, start - lineDelimiter.length());
		final int lineStart = before < 0 ? 0 : before + lineDelimiter.length();
		// A selection that ends just after a line delimiter does not touch the next line.
		final int after = text.indexOf(lineDelimiter, Math.max(start, end - lineDelimiter.length()));
		// With the selection 0 to 3 in "ab\ncd", the search begins at 2, so only "ab" is changed.
		final int lineEnd = after < 0 ? text.length() : after;
		// copyStyles reads these lines, so it must follow modifyText on the same instance.
		this.oldLines = split(text.substring(lineStart, lineEnd), lineDelimiter);
		// An empty line has no bullet, so it makes every line gain one.
		boolean allBulleted = true;
		for (final String line : this.oldLines) {
			allBulleted &= line.startsWith(BULLET);
		}
		final StringBuilder modified = new StringBuilder();
		for (int i = 0; i < this.oldLines.length; i++) {
			final String line = this.oldLines[i];
			if (i > 0) {
				modified.append(lineDelimiter);
			}
			if (allBulleted) {
				modified.append(line.substring(BULLET.length()));
			} else {
				modified.append(line.startsWith(BULLET) ? line : BULLET + line);
			}
		}
		return new TextModifierResponse(modified.toString(), lineStart, lineEnd);
	}

	@Override
	public StyleRange[] copyStyles(final StyleRange[] styles, final String modifiedText, final int start,
			final String lineDelimiter) {
		final String[] newLines = split(modifiedText, lineDelimiter);
		final List<StyleRange> copies = new ArrayList<StyleRange>();
		int oldLineStart = start;
		int newLineStart = start;
		for (int i = 0; i < this.oldLines.length; i++) {
			final int oldLength = this.oldLines[i].length();
			// The bullet is put on or taken off at the line start, so the rest of the line moves
			// by the difference of the lengths.
			final int shift = newLines[i].length() - oldLength;
			for (final StyleRange style : styles) {
				final int from = Math.max(style.start, oldLineStart) - oldLineStart;
				final int to = Math.min(style.start + style.length, oldLineStart + oldLength) - oldLineStart;
				// Clipping at 0 cuts off the part of a style that lay on a removed bullet. A style
				// left with no length is dropped.
				final int newFrom = Math.max(from + shift, 0);
				if (to + shift > newFrom) {
					final StyleRange copy = (StyleRange) style.clone();
					copy.start = newLineStart + newFrom;
					copy.length = to + shift - newFrom;
					copies.add(copy);
				}
			}
			oldLineStart += oldLength + lineDelimiter.length();
			newLineStart += newLines[i].length() + lineDelimiter.length();
		}
		return copies.toArray(new StyleRange[copies.size()]);
	}

	@Override
	public Point getNewSelectionStartAndEnd(final int oldStart, final int oldEnd, final int start, final int end,
			final String text, final String modifiedText) {
		return new Point(start, start + modifiedText.length());
	}

	/**
	 * Splits text into its lines, keeping empty ones.
	 * @param text The text to split.
	 * @param lineDelimiter The line delimiter.
	 * @return the lines.
	 */
	private static String[] split(final String text, final String lineDelimiter) {
		// A limit of -1 keeps trailing empty lines. Quoting stops the delimiter from being read as
		// a regex.
		return text.split(Pattern.quote(lineDelimiter), -1);
	}
}
