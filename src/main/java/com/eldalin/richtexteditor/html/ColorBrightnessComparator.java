package com.eldalin.richtexteditor.html;

import java.util.Comparator;

import org.eclipse.swt.graphics.RGB;

/**
 * Compares HTMLColor objects based on the aggregate of their brightness of their RGB values
 *
 * 
 *
 */
final class ColorBrightnessComparator implements Comparator<HTMLColor>
{
	/**
	 * Shared, stateless instances; 'ascending' true orders dark to light.
	 */
	private static final ColorBrightnessComparator DARK_TO_LIGHT = new ColorBrightnessComparator(true);
	private static final ColorBrightnessComparator LIGHT_TO_DARK = new ColorBrightnessComparator(false);
	
	private final boolean ascending;
	
	private ColorBrightnessComparator( boolean ascendingTone )
	{
		this.ascending = ascendingTone;	
	}
	
	public static ColorBrightnessComparator darkToLight()
	{
		return DARK_TO_LIGHT;
	}
	
	public static ColorBrightnessComparator lightToDark()
	{
		return LIGHT_TO_DARK;
	}
	
	public int compare(HTMLColor color1, HTMLColor color2)
	{
		RGB rgb1 = color1.getRGB();
		RGB rgb2 = color2.getRGB();
		
		int red1 = rgb1.red;
		int red2 = rgb2.red;
		
		int green1 = rgb1.green;
		int green2 = rgb2.green;
		
		int blue1 = rgb1.blue;
		int blue2 = rgb2.blue;
		
		// Each channel is 0 to 255, so sums range 0 to 765 and the subtractions below cannot
		// overflow.
		int totalBrightness1 = (red1 + green1 + blue1);
		int totalBrightness2 = (red2 + green2 + blue2);
		
		// Different colors with equal sums, e.g. Aqua, Fuchsia and Yellow (all 510), keep their
		// declaration order, so a sorted set drops none of them.
		if( totalBrightness1 == totalBrightness2 ) {
			return color1.ordinal() - color2.ordinal();
		}
		if( ascending ) {
			return totalBrightness1 - totalBrightness2;
		}
		return totalBrightness2 - totalBrightness1;
	}
}
