/*
 * Checks the HTMLColor table: exact lookup by RGB, two orderings by brightness, a palette indexed
 * by ordinal, and the swatch image that HTMLColorModel draws.
 */
package com.eldalin.richtexteditor.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.Test;

/**
 * HTML colors: lookup, sorting, palette and swatches.
 */
public class HTMLColorTest {

	@Test
	public void findsColorsByColor() {
		// Lookup needs an exact RGB match; (1, 2, 3) names no color and gives null.
		assertEquals(HTMLColor.Red, HTMLColor.findColor(new Color(255, 0, 0)));
		assertEquals(HTMLColor.Aqua, HTMLColor.findColor(new Color(0, 255, 255)));
		assertNull(HTMLColor.findColor(new Color(1, 2, 3)));
	}

	@Test
	public void sortedSetsHoldEveryColorWithEqualSumsInDeclarationOrder() {
		final List<HTMLColor> darkToLight = new ArrayList<HTMLColor>(HTMLColor.getColorsSortedDarkToLight());
		final List<HTMLColor> lightToDark = new ArrayList<HTMLColor>(HTMLColor.getColorsSortedLightToDark());
		// All 140 colors appear in each set, so colors with equal sums are not collapsed into one
		// entry.
		assertEquals(140, darkToLight.size());
		assertEquals(140, lightToDark.size());
		assertEquals(HTMLColor.Black, darkToLight.get(0));
		assertEquals(HTMLColor.White, darkToLight.get(139));
		assertEquals(HTMLColor.White, lightToDark.get(0));
		assertEquals(HTMLColor.Black, lightToDark.get(139));
		// Colors are ordered by the sum of red, green and blue. Blue, Lime and Red each sum to
		// 255, and Aqua, Cyan, Fuchsia, Magenta and Yellow each sum to 510, so ties keep
		// declaration order in both directions.
		final int blue = darkToLight.indexOf(HTMLColor.Blue);
		assertEquals(Arrays.asList(HTMLColor.Blue, HTMLColor.Lime, HTMLColor.Red), darkToLight.subList(blue, blue + 3));
		final int aqua = lightToDark.indexOf(HTMLColor.Aqua);
		assertEquals(Arrays.asList(HTMLColor.Aqua, HTMLColor.Cyan, HTMLColor.Fuchsia, HTMLColor.Magenta,
				HTMLColor.Yellow), lightToDark.subList(aqua, aqua + 5));
	}

	@Test
	public void paletteIndexIsOrdinalAndSwatchHasInset() {
		// Each color's palette slot is its ordinal, so the pixel values in a swatch are ordinals.
		final PaletteData palette = HTMLColor.getPaletteData();
		for (final HTMLColor color : HTMLColor.values()) {
			assertEquals(color.getRGB(), palette.colors[color.ordinal()]);
		}
		// In a 12 by 12 swatch, (1,1) and (10,10) hold index 0, while (2,2) and (9,9) hold Red's
		// ordinal, so the color starts two pixels in from each edge.
		final ImageData swatch = new HTMLColorModel(HTMLColor.Red).createImageData(12, 12);
		assertEquals(0, swatch.getPixel(1, 1));
		assertEquals(HTMLColor.Red.ordinal(), swatch.getPixel(2, 2));
		assertEquals(HTMLColor.Red.ordinal(), swatch.getPixel(9, 9));
		assertEquals(0, swatch.getPixel(10, 10));
	}
}
