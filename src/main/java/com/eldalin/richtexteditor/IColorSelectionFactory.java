package com.eldalin.richtexteditor;

import org.eclipse.swt.widgets.Shell;

/**
 * Gives the editor its default text color and its color picker.
 * @param <M> Implementation of {@link IColorModel} to use.
 */
public interface IColorSelectionFactory<M extends IColorModel> {

	/**
	 * Gets the default text color.
	 * @return the default text color.
	 */
	M getDefaultTextColor();

	/**
	 * Creates a color picker dialog.
	 * @param shell The parent shell.
	 * @param style Style bits for the dialog.
	 * @return a new color picker dialog.
	 */
	ColorPickerDialog<M> createColorPickerDialog(Shell shell, int style);
}
