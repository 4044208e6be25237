package com.eldalin.richtexteditor;

/**
 * Text in a format of its own (HTML, for instance), which an {@link IStyledTextConverter} turns
 * into a {@link StyledTextModel} and back.
 */
public interface IFormattedTextModel {
}
