package com.eldalin.richtexteditor.html;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;

import com.eldalin.richtexteditor.IStyledTextConverter;
import com.eldalin.richtexteditor.StyledTextConversionException;
import com.eldalin.richtexteditor.StyledTextModel;

/**
 * Converts between HTML, written with the tags of {@link HTMLTags}, and the text and styles of
 * the editor.
 */
public final class HTMLStyledTextConverter implements IStyledTextConverter<HTMLFormattedTextModel> {

	/** Characters escaped in HTML, and their escapes at the same index. */
	private static final String CHARACTERS = "&<>";
	/**
	 * The character at each index of CHARACTERS maps to the escape at the same index in ESCAPES,
	 * so both must keep the same order.
	 */
	private static final String[] ESCAPES = { "&amp;", "&lt;", "&gt;" };

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldalin.richtexteditor.IStyledTextConverter#formatText(StyledTextModel)
	 */
	@Override
	public HTMLFormattedTextModel formatText(StyledTextModel model) {
		String text = model.getText();
		// One entry per character, null where no range covers it. A later range overwrites an
		// earlier one where they overlap. Every range must lie inside the text, or the loop below
		// indexes past the array.
		StyleRange[] styleAt = new StyleRange[text.length()];
		for (StyleRange range : model.getStyleRanges()) {
			for (int i = range.start; i < range.start + range.length; i++) {
				styleAt[i] = range;
			}
		}
		StringBuilder html = new StringBuilder();
		int runStart = 0;
		// For empty text the loop below never runs and the result is "". Otherwise this holds the
		// tags of the run that starts at 0.
		String runTags = openTags(text.isEmpty() ? null : styleAt[0]);
		for (int i = 1; i <= text.length(); i++) {
			// Past the last character the tags are null. runTags is never null, so the last run
			// always differs and is written out.
			String tags = i == text.length() ? null : openTags(styleAt[i]);
			// A run of equal style ends where the tags of the next character differ.
			if (!runTags.equals(tags)) {
				html.append(runTags);
				String run = text.substring(runStart, i);
				// '&' comes first in CHARACTERS, so it is replaced before any escape is added. In
				// the other order, "<" would become "&lt;" and then "&amp;lt;".
				for (int c = 0; c < CHARACTERS.length(); c++) {
					run = run.replace(CHARACTERS.substring(c, c + 1), ESCAPES[c]);
				}
				// Line breaks are replaced after escaping, so the '<' of the break tag is not
				// escaped. "\r\n" is replaced first so that it gives one break and not two.
				html.append(run.replace("\r\n", HTMLTags.BR).replace("\r", HTMLTags.BR).replace("\n", HTMLTags.BR));
				// The closing tags mirror openTags in reverse, so each run is balanced on its own.
				// Adjacent runs never share an element.
				html.append(closeTags(styleAt[runStart]));
				runStart = i;
				runTags = tags;
			}
		}
		return new HTMLFormattedTextModel(html.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldalin.richtexteditor.IStyledTextConverter#
	 * convertFormattedTextToRichTextModel(IFormattedTextModel, String)
	 */
	@Override
	public StyledTextModel convertFormattedTextToRichTextModel(HTMLFormattedTextModel model, String lineDelimiter)
			throws StyledTextConversionException {
		String html = model.getHTML();
		StringBuilder text = new StringBuilder();
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		// The closing tags of the open elements, innermost first, and the colors of the open
		// font elements.
		Deque<String> open = new ArrayDeque<String>();
		Deque<HTMLColor> colors = new ArrayDeque<HTMLColor>();
		StyleRange current = null;
		int i = 0;
		while (i < html.length()) {
			String chunk = html.substring(i, i + 1);
			if (html.charAt(i) == '<') {
				// The tag ends at the first '>', so an attribute value must not contain one.
				int end = html.indexOf('>', i);
				if (end < 0) {
					throw new StyledTextConversionException("Unclosed tag at " + i);
				}
				String tag = html.substring(i, end + 1);
				i = end + 1;
				// A line break is not an element. It becomes the line delimiter and is styled like
				// the text around it, which lets a range span lines.
				if (!tag.equals(HTMLTags.BR)) {
					readTag(tag, open, colors);
					// Any other tag changes the open elements, so the next text starts a new
					// range. Closing and reopening the same tags therefore gives two adjacent
					// ranges.
					current = null;
					continue;
				}
				chunk = lineDelimiter;
			} else {
				i++;
				for (int c = 0; c < ESCAPES.length; c++) {
					// i has already moved past the '&', so the escape is matched from i - 1. An
					// '&' that starts no known escape is kept as it is.
					if (html.startsWith(ESCAPES[c], i - 1)) {
						chunk = CHARACTERS.substring(c, c + 1);
						// Skips the rest of the escape. For "&amp;" that is 4 more characters
						// after the 1 already passed.
						i += ESCAPES[c].length() - 1;
						break;
					}
				}
			}
			// Text outside every element gets no range.
			if (!open.isEmpty()) {
				if (current == null) {
					current = createStyleRange(open, colors, text.length());
					ranges.add(current);
				}
				// The length grows by the chunk, not by 1, because a line delimiter may be two
				// characters long.
				current.length += chunk.length();
			}
			text.append(chunk);
		}
		if (!open.isEmpty()) {
			// The innermost unclosed element is the one named.
			throw new StyledTextConversionException("Tag left open: " + open.peek());
		}
		return new StyledTextModel(text.toString(), ranges.toArray(new StyleRange[ranges.size()]));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eldalin.richtexteditor.IStyledTextConverter#allowStylesToSpanLines()
	 */
	@Override
	public boolean allowStylesToSpanLines() {
		return true;
	}

	/**
	 * Opens or closes an element.
	 * 
	 * @param tag
	 *            The tag.
	 * @param open
	 *            The closing tags of the open elements.
	 * @param colors
	 *            The colors of the open font elements.
	 * @throws StyledTextConversionException
	 *             for an unknown tag, a tag closed out of turn or a color that is no HTML color.
	 */
	private static void readTag(String tag, Deque<String> open, Deque<HTMLColor> colors)
			throws StyledTextConversionException {
		// Opening tags map to closing tags. The closing tag is what is pushed, so a closing tag
		// can be compared directly with the top of the stack.
		String[][] pairs = { { HTMLTags.BOLD_OPEN, HTMLTags.BOLD_CLOSE },
				{ HTMLTags.ITALIC_OPEN, HTMLTags.ITALIC_CLOSE },
				{ HTMLTags.UNDERLINE_OPEN, HTMLTags.UNDERLINE_CLOSE },
				{ HTMLTags.STRIKE_OPEN, HTMLTags.STRIKE_CLOSE } };
		for (String[] pair : pairs) {
			if (tag.equals(pair[0])) {
				open.push(pair[1]);
				return;
			}
		}
		if (tag.startsWith(HTMLTags.FONT_OPEN_START) && tag.endsWith(HTMLTags.FONT_OPEN_END)) {
			String name = tag.substring(HTMLTags.FONT_OPEN_START.length(),
					tag.length() - HTMLTags.FONT_OPEN_END.length());
			// A name that findColor does not accept fails the whole conversion; it is not dropped.
			HTMLColor color = HTMLColor.findColor(name);
			if (color == null) {
				throw new StyledTextConversionException("Not an HTML color: " + name);
			}
			colors.push(color);
			open.push(HTMLTags.FONT_CLOSE);
		} else if (tag.startsWith("</") && tag.equals(open.peek())) {
			// colors is popped only for font elements, which keeps it in step with the font
			// entries in open.
			if (open.pop().equals(HTMLTags.FONT_CLOSE)) {
				colors.pop();
			}
		} else {
			throw new StyledTextConversionException("Unknown or misplaced tag: " + tag);
		}
	}

	/**
	 * Creates the style range of the open elements.
	 * 
	 * @param open
	 *            The closing tags of the open elements.
	 * @param colors
	 *            The colors of the open font elements.
	 * @param start
	 *            The start of the range.
	 * @return an empty range at start.
	 */
	private static StyleRange createStyleRange(Deque<String> open, Deque<HTMLColor> colors, int start) {
		StyleRange range = new StyleRange();
		range.start = start;
		// SWT.NORMAL is 0, so OR-ing the two terms gives BOLD, ITALIC, both or NORMAL.
		range.fontStyle = (open.contains(HTMLTags.BOLD_CLOSE) ? SWT.BOLD : SWT.NORMAL)
				| (open.contains(HTMLTags.ITALIC_CLOSE) ? SWT.ITALIC : SWT.NORMAL);
		range.underline = open.contains(HTMLTags.UNDERLINE_CLOSE);
		range.strikeout = open.contains(HTMLTags.STRIKE_CLOSE);
		// The top of colors is the innermost font element, so the inner color wins. The color is
		// created on the display of the calling thread.
		if (!colors.isEmpty()) {
			range.foreground = colors.peek().createColor(Display.getCurrent());
		}
		return range;
	}

	/**
	 * Gets the opening tags of a style, outermost first.
	 * 
	 * @param range
	 *            The style, or null for none.
	 * @return the opening tags.
	 */
	private static String openTags(StyleRange range) {
		StringBuilder tags = new StringBuilder();
		if (range != null) {
			// A foreground that is no HTML color writes no font tag. closeTags applies the same
			// test at 259, so the tags stay balanced.
			HTMLColor color = range.foreground == null ? null : HTMLColor.findColor(range.foreground);
			if (color != null) {
				tags.append(HTMLTags.FONT_OPEN_START).append(color.getAsHexName()).append(HTMLTags.FONT_OPEN_END);
			}
			// Fixed order: font outermost, then bold, italic, underline and strikeout. closeTags
			// writes them in reverse, which readTag needs in order to close them.
			tags.append((range.fontStyle & SWT.BOLD) != 0 ? HTMLTags.BOLD_OPEN : "");
			tags.append((range.fontStyle & SWT.ITALIC) != 0 ? HTMLTags.ITALIC_OPEN : "");
			tags.append(range.underline ? HTMLTags.UNDERLINE_OPEN : "");
			tags.append(range.strikeout ? HTMLTags.STRIKE_OPEN : "");
		}
		return tags.toString();
	}

	/**
	 * Gets the closing tags of a style, innermost first.
	 * 
	 * @param range
	 *            The style, or null for none.
	 * @return the closing tags.
	 */
	private static String closeTags(StyleRange range) {
		StringBuilder tags = new StringBuilder();
		if (range != null) {
			tags.append(range.strikeout ? HTMLTags.STRIKE_CLOSE : "");
			tags.append(range.underline ? HTMLTags.UNDERLINE_CLOSE : "");
			tags.append((range.fontStyle & SWT.ITALIC) != 0 ? HTMLTags.ITALIC_CLOSE : "");
			tags.append((range.fontStyle & SWT.BOLD) != 0 ? HTMLTags.BOLD_CLOSE : "");
			if (range.foreground != null && HTMLColor.findColor(range.foreground) != null) {
				tags.append(HTMLTags.FONT_CLOSE);
			}
		}
		return tags.toString();
	}
}
