package com.eldalin.richtexteditor.html;

/**
 * Represents the tags used in the HTML markup
 * 
 * 
 */
class HTMLTags {
	// Common tags
	protected static final String BR = "<br/>";
	protected static final String BOLD_OPEN = "<b>";
	protected static final String BOLD_CLOSE = "</b>";
	protected static final String ITALIC_OPEN = "<i>";
	protected static final String ITALIC_CLOSE = "</i>";
	protected static final String UNDERLINE_OPEN = "<u>";
	protected static final String UNDERLINE_CLOSE = "</u>";
	/**
	 * Strike-through is written with the del element.
	 */
	protected static final String STRIKE_OPEN = "<del>";
	protected static final String STRIKE_CLOSE = "</del>";
	/**
	 * A foreground color is written as FONT_OPEN_START + "#rrggbb" + FONT_OPEN_END.
	 */
	protected static final String FONT_OPEN_START = "<font color=\"";
	protected static final String FONT_OPEN_END = "\">";
	protected static final String FONT_CLOSE = "</font>";
}
