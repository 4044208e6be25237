package com.eldalin.richtexteditor;

import org.eclipse.swt.graphics.Image;

/**
 * Creates the images of the tool bar buttons.
 */
public interface IStyledTextWidgetImageCreator {

	/**
	 * Creates the image of a button.
	 * @param id The button id.
	 * @return the image, or {@code null} if there is none.
	 */
	Image createButtonImage(RichTextEditorWidgetToolBarItemId id);
}
