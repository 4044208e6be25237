package com.eldalin.richtexteditor;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog from which the user picks a color.
 * @param <M> Implementation of {@link IColorModel} to pick.
 */
public abstract class ColorPickerDialog<M extends IColorModel> extends Dialog {

	/**
	 * Constructor.
	 * @param parent Parent shell.
	 * @param style Style bits.
	 */
	public ColorPickerDialog(final Shell parent, final int style) {
		// SWT's Dialog rejects a null or disposed parent shell with an IllegalArgumentException,
		// so a picker needs a live shell when it is built.
		super(parent, style);
	}

	/**
	 * Opens the dialog at the given location and waits until the user picks a color or cancels.
	 * @param initialLocation Location of the dialog.
	 * @return the picked color, or {@code null} if none was picked.
	 */
	public abstract M pickColor(Point initialLocation);

	/**
	 * Moves the dialog.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 */
	public abstract void setLocation(int x, int y);

	/**
	 * Gets the size of the dialog.
	 * @return the size of the dialog.
	 */
	public abstract Point getSize();
}
