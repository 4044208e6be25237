package com.eldalin.richtexteditor;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.ImageData;

/**
 * A color that the editor can apply to text and show on its color button.
 */
public interface IColorModel {

	/**
	 * Creates the color.
	 * @param device The device to create the color on.
	 * @return a new color.
	 */
	Color createColor(Device device);

	/**
	 * Creates a swatch of the color.
	 * @param width The width of the swatch.
	 * @param height The height of the swatch.
	 * @return the image data of the swatch.
	 */
	ImageData createImageData(int width, int height);
}
