package com.eldalin.richtexteditor.html;

import com.eldalin.richtexteditor.IFormattedTextModel;

/**
 * Holds text as HTML.
 */
public final class HTMLFormattedTextModel implements IFormattedTextModel {

	/**
	 * The HTML is kept exactly as given; nothing checks that it is well formed.
	 */
	private final String html;

	/**
	 * @param html
	 *            The HTML text.
	 */
	public HTMLFormattedTextModel(String html) {
		this.html = html;
	}

	/**
	 * @return the HTML text.
	 */
	public String getHTML() {
		return this.html;
	}
}
