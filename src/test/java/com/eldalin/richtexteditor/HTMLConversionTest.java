/*
 * Checks that setFormattedText and getFormattedTextModel round-trip HTML through the editor, which
 * shows the plain text with its styles. It also checks that bad HTML throws
 * StyledTextConversionException and leaves the text untouched.
 */
package com.eldalin.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

import com.eldalin.richtexteditor.html.HTMLFormattedTextModel;

/**
 * The content as HTML.
 */
public class HTMLConversionTest extends EditorTestCase {

	/**
	 * Sets the HTML and reads it back.
	 */
	private String roundTrip(final String html) {
		this.editor.setFormattedText(new HTMLFormattedTextModel(html));
		return this.editor.getFormattedTextModel().getHTML();
	}

	@Test
	public void readsAndWritesTheSameHTML() {
		final String html = "<b>Hello</b> <font color=\"#ff0000\">world</font><br/>x &lt; y";
		assertEquals(html, roundTrip(html));
		// The br tag becomes the widget's line delimiter, and &lt; decodes to <.
		assertEquals("Hello world" + this.text.getLineDelimiter() + "x < y", this.text.getText());
		assertTrue(bold(0, 5, true));
		assertTrue(bold(5, 11, false));
		assertEquals(new RGB(255, 0, 0), styleAt(6).foreground.getRGB());
	}

	@Test
	public void nestedStylesAndUppercaseColor() {
		final String html = "<b><i><u>one</u></i></b> <del>two</del> &amp; <font color=\"#0000ff\"><b>3</b></font>";
		assertEquals(html, roundTrip(html));
		assertEquals(SWT.BOLD | SWT.ITALIC, styleAt(1).fontStyle);
		assertTrue(styleAt(1).underline && styleAt(5).strikeout);
		// Here the returned HTML is not compared; only the color read from uppercase hex is
		// checked.
		roundTrip("<font color=\"#FF0000\">r</font>");
		assertEquals(new RGB(255, 0, 0), styleAt(0).foreground.getRGB());
	}

	@Test
	public void badHTMLThrowsAndKeepsTheText() {
		this.text.setText("kept");
		// An unclosed tag, a mismatched closing tag, an unknown tag and a color with no named HTML
		// match must each throw.
		for (final String html : new String[] {"<b>open", "<b>a</i>", "<blink>x</blink>",
			"<font color=\"#010203\">x</font>"}) {
			try {
				this.editor.setFormattedText(new HTMLFormattedTextModel(html));
				fail(html);
			} catch (StyledTextConversionException e) {
				// After each failure the earlier text is still in place.
				assertEquals("kept", this.text.getText());
			}
		}
	}
}
