package com.eldalin.richtexteditor;

import org.eclipse.swt.custom.StyleRange;

import com.eldalin.util.Preconditions;

/**
 * Holds the text and style ranges for a StyledText widget together.
 *  
 */
public final class StyledTextModel
{
   private static final String DEFAULT_TEXT = "";

   private static final StyleRange[] NO_STYLE_RANGES = new StyleRange[0];

   private String text = DEFAULT_TEXT;
   private StyleRange[] styleRanges = NO_STYLE_RANGES;

   public StyledTextModel()
   {
      this(DEFAULT_TEXT, NO_STYLE_RANGES);
   }

   public StyledTextModel(String text, StyleRange[] styleRanges)
   {
	  // These checks are skipped unless assertions are enabled. The setters perform no null
	  // checks.
	  assert Preconditions.notNull(text, "text");
	  assert Preconditions.notNull(styleRanges, "styleRanges");

      this.text = text;
      // The array is stored by reference, so the caller's later changes to it show up in this
      // model.
      this.styleRanges = styleRanges;
   }

   /**
    * @return Returns the text.
    */
   public String getText()
   {
      return text;
   }

   /**
    * @param text
    *           The text to set.
    */
   public void setText(String text)
   {
      this.text = text;
   }

   /**
    * @return Returns the styleRanges.
    */
   public StyleRange[] getStyleRanges()
   {
      // Returns the internal array itself, so changes made by the caller affect this model.
      return styleRanges;
   }

   /**
    * @param styleRanges
    *           The styleRanges to set.
    */
   public void setStyleRanges(StyleRange[] styleRanges)
   {
      this.styleRanges = styleRanges;
   }

}
