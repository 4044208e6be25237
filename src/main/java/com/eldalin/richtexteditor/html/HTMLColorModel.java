/*
 * Wraps one HTMLColor, possibly null, for the editor's color model interface and produces either
 * an SWT Color or an image swatch of it; a null color makes both methods return null.
 */
package com.eldalin.richtexteditor.html;

import com.eldalin.richtexteditor.IColorModel;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

public class HTMLColorModel implements IColorModel {

	private final HTMLColor color;

	public HTMLColorModel(HTMLColor color) {
		this.color = color;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.eldalin.richtexteditor.IColorModel#createColor(org.eclipse.swt.graphics
	 * .Device)
	 */
	public Color createColor(Device device) {
		if (color == null) {
			return null;
		}
		return color.createColor(device);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.eldalin.richtexteditor.IColorModel#createImageData(int, int)
	 */
	public ImageData createImageData(int width, int height) {
		if (color == null) {
			return null;
		}
		PaletteData paletteData = HTMLColor.getPaletteData();
		ImageData imageData = new ImageData(width, height, 8, paletteData);
		// One-sixth insets leave a border. For 12x12 the inset is 2 and pixels 2 through 9 on each
		// axis get the color, while the border keeps pixel value 0, the palette entry for
		// AliceBlue.
		int xInset = width / 6;
		int yInset = height / 6;
		int index = color.ordinal();
		for (int x = xInset; x < width - xInset; x++) {
			for (int y = yInset; y < height - yInset; y++) {
				imageData.setPixel(x, y, index);
			}
		}
		return imageData;
	}

}
