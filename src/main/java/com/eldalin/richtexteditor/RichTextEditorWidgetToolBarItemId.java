/*
 * Toolbar item ids. Image creators lowercase each name to form its image file name.
 */
package com.eldalin.richtexteditor;

public enum RichTextEditorWidgetToolBarItemId
{
	BOLD, ITALIC, UNDERLINE, STRIKEOUT, BULLET_LIST, 
	CUT, COPY, PASTE, ERASE, 
	CHANGE_COLOR, COLOR_PICKER;
}
