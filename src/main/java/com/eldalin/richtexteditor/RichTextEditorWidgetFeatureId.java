package com.eldalin.richtexteditor;

/**
 * An enumeration of identifiers for the features that a style text widget can
 * support.
 */
public enum RichTextEditorWidgetFeatureId
{
   /**
    * Constant order sets the iteration order of every EnumSet built from this type.
    */
   BOLD, ITALIC, UNDERLINE, STRIKEOUT, BULLET_LIST, CUT, COPY, PASTE, CHANGE_COLOR, CHANGE_FONT, CLEAR_STYLES;
}
