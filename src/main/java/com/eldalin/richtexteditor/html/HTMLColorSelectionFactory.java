/*
 * A single shared factory that hands out HTML color models and pickers: each call for the default
 * text color returns a new model of Black, and each picker request builds a new
 * HTMLColorPickerDialog.
 */
package com.eldalin.richtexteditor.html;

import com.eldalin.richtexteditor.ColorPickerDialog;
import com.eldalin.richtexteditor.IColorSelectionFactory;

import org.eclipse.swt.widgets.Shell;

/**
 * Concrete implementation of the {@link IColorSelectionFactory} interface for
 * providing HTML colors.
 * 
 * 
 */
public final class HTMLColorSelectionFactory implements
		IColorSelectionFactory<HTMLColorModel> {

	private static final HTMLColorSelectionFactory INSTANCE = new HTMLColorSelectionFactory();

	private HTMLColorSelectionFactory() {
	}

	public static HTMLColorSelectionFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @see com.eldalin.richtexteditor.IColorSelectionFactory#getDefaultTextColor
	 */
	@Override
	public HTMLColorModel getDefaultTextColor() {
		return new HTMLColorModel(HTMLColor.Black);
	}

	/**
	 * @see com.eldalin.richtexteditor.IColorSelectionFactory#
	 *      createColorPickerDialog(org.eclipse.swt.widgets.Shell, int)
	 */
	@Override
	public ColorPickerDialog<HTMLColorModel> createColorPickerDialog(
			Shell shell, int style) {
		// A fresh dialog is needed each time, since a dialog's shell is disposed once its pick
		// ends and cannot be opened again.
		return new HTMLColorPickerDialog(shell, style);
	}
}
