package com.eldalin.richtexteditor;

/**
 * Converts between a formatted text model and the text and styles of the editor.
 * @param <F> Implementation of {@link IFormattedTextModel} to convert.
 */
public interface IStyledTextConverter<F extends IFormattedTextModel> {

	/**
	 * Converts a formatted text model into text and style ranges.
	 * @param model The formatted text model.
	 * @param lineDelimiter The line delimiter of the editor.
	 * @return the text and its style ranges.
	 * @throws StyledTextConversionException if the model cannot be read.
	 */
	StyledTextModel convertFormattedTextToRichTextModel(F model, String lineDelimiter) throws StyledTextConversionException;

	/**
	 * Converts text and style ranges into a formatted text model.
	 * @param model The text and its style ranges.
	 * @return the formatted text model.
	 */
	F formatText(StyledTextModel model);

	/**
	 * Tells whether the style ranges handed to {@link #formatText} may span line delimiters.
	 * @return true if a style range may span lines.
	 */
	boolean allowStylesToSpanLines();
}
