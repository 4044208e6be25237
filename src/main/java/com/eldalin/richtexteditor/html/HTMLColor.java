/*
 * Defines the fixed set of HTML named colors. Each color is built from a packed 0xRRGGBB value
 * into an SWT RGB, a lowercase "#rrggbb" string and a translated display name. Lookups map an SWT
 * Color or a hex string back to a constant by scanning values() in declaration order. That order
 * also fixes each constant's ordinal, which doubles as its index into the palette from
 * getPaletteData, so image code paints a color by writing its ordinal as a pixel value. Two
 * brightness-ordered sets of all constants are built once when the enum class initializes and are
 * shared by every caller.
 */
package com.eldalin.richtexteditor.html;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Represents colors useable in HTML
 * 
 * 
 */
public enum HTMLColor {
	/**
	 * The order of these 140 constants is their ordinal and palette index, so inserting or moving
	 * one shifts the index of every later color. Aqua and Cyan share a value, as do Fuchsia and
	 * Magenta, so lookups by value return the earlier one.
	 */
	AliceBlue(0xF0F8FF), // (240,248,255)
	AntiqueWhite(0xFAEBD7), // (250,235,215)
	Aqua(0x00FFFF), // (0,255,255)
	Aquamarine(0x7FFFD4), // (127,255,212)
	Azure(0xF0FFFF), // (240,255,255)
	Beige(0xF5F5DC), // (245, 245, 220)
	Bisque(0xFFE4C4), // (255,228,196)
	Black(0x000000), // (0,0,0)
	BlanchedAlmond(0xFFEBCD), // (255,235,205)
	Blue(0x0000FF), // (0,0,255)
	BlueViolet(0x8A2BE2), // (138,43,226)
	Brown(0xA52A2A), // (165,42,42)
	BurlyWood(0xDEB887), // (222,184,135)
	CadetBlue(0x5F9EA0), // (95,158,160)
	Chartreuse(0x7FFF00), // (127,255,0)
	Chocolate(0xD2691E), // (210,105,30)
	Coral(0xFF7F50), // (255,127,80)
	CornflowerBlue(0x6495ED), // (100,149,237)
	Cornsilk(0xFFF8DC), // (255,248,220)
	Crimson(0xDC143C), // (220,20,60)
	Cyan(0x00FFFF), // (0,255,255)
	DarkBlue(0x00008B), // (0,0,139)
	DarkCyan(0x008B8B), // (0,139,139)
	DarkGoldenRod(0xB8860B), // (184,134,11)
	DarkGray(0xA9A9A9), // (169,169,169)
	DarkGreen(0x006400), // (0,100,0)
	DarkKhaki(0xBDB76B), // (189,183,107)
	DarkMagenta(0x8B008B), // (139,0,139)
	DarkOliveGreen(0x556B2F), // (85,107,47)
	Darkorange(0xFF8C00), // (255,140,0)
	DarkOrchid(0x9932CC), // (153,50,204)
	DarkRed(0x8B0000), // (139,0,0)
	DarkSalmon(0xE9967A), // (233,150,122)
	DarkSeaGreen(0x8FBC8F), // (143,188,143)
	DarkSlateBlue(0x483D8B), // (72,61,139)
	DarkSlateGray(0x2F4F4F), // (47,79,79)
	DarkTurquoise(0x00CED1), // (0,206,209)
	DarkViolet(0x9400D3), // (148,0,211)
	DeepPink(0xFF1493), // (255,20,147)
	DeepSkyBlue(0x00BFFF), // (0,191,255)
	DimGray(0x696969), // (105,105,105)
	DodgerBlue(0x1E90FF), // (30,144,255)
	FireBrick(0xB22222), // (178,34,34)
	FloralWhite(0xFFFAF0), // (255,250,240)
	ForestGreen(0x228B22), // (34,139,34)
	Fuchsia(0xFF00FF), // (255,0,255)
	Gainsboro(0xDCDCDC), // (220,220,220)
	GhostWhite(0xF8F8FF), // (248,248,255)
	Gold(0xFFD700), // (255,215,0)
	GoldenRod(0xDAA520), // (218,165,32)
	Gray(0x808080), // (128,128,128)
	Green(0x008000), // (0,128,0)
	GreenYellow(0xADFF2F), // (173,255,47)
	HoneyDew(0xF0FFF0), // (240,255,240)
	HotPink(0xFF69B4), // (255,105,180)
	IndianRed(0xCD5C5C), // (205,92,92)
	Indigo(0x4B0082), // (75,0,130)
	Ivory(0xFFFFF0), // (255,255,240)
	Khaki(0xF0E68C), // (240,230,140)
	Lavender(0xE6E6FA), // (230,230,250)
	LavenderBlush(0xFFF0F5), // (255,240,245)
	LawnGreen(0x7CFC00), // (124,252,0)
	LemonChiffon(0xFFFACD), // (255,250,205)
	LightBlue(0xADD8E6), // (173,216,230)
	LightCoral(0xF08080), // (240,128,128)
	LightCyan(0xE0FFFF), // (224,255,255)
	LightGoldenRodYellow(0xFAFAD2), // (250,250,210)
	LightGray(0xD3D3D3), // (211,211,211)
	LightGreen(0x90EE90), // (144,238,144)
	LightPink(0xFFB6C1), // (255,182,193)
	LightSalmon(0xFFA07A), // (255,160,122)
	LightSeaGreen(0x20B2AA), // (32,178,170)
	LightSkyBlue(0x87CEFA), // (135,206,250)
	LightSlateGray(0x778899), // (119,136,153)
	LightSteelBlue(0xB0C4DE), // (176,196,222)
	LightYellow(0xFFFFE0), // (255,255,224)
	Lime(0x00FF00), // (0,255,0)
	LimeGreen(0x32CD32), // (50,205,50)
	Linen(0xFAF0E6), // (250,240,230)
	Magenta(0xFF00FF), // (255,0,255)
	Maroon(0x800000), // (128,0,0)
	MediumAquaMarine(0x66CDAA), // (102,205,170)
	MediumBlue(0x0000CD), // (0,0,205)
	MediumOrchid(0xBA55D3), // (186,85,211)
	MediumPurple(0x9370D8), // (147,112,216)
	MediumSeaGreen(0x3CB371), // (60,179,113)
	MediumSlateBlue(0x7B68EE), // (123,104,238)
	MediumSpringGreen(0x00FA9A), // (0,250,154)
	MediumTurquoise(0x48D1CC), // (72,209,204)
	MediumVioletRed(0xC71585), // (199,21,133)
	MidnightBlue(0x191970), // (25,25,112)
	MintCream(0xF5FFFA), // (245,255,250)
	MistyRose(0xFFE4E1), // (255,228,225)
	Moccasin(0xFFE4B5), // (255,228,181)
	NavajoWhite(0xFFDEAD), // (255,222,173)
	Navy(0x000080), // (0,0,128)
	OldLace(0xFDF5E6), // (253,245,230)
	Olive(0x808000), // (128,128,0)
	OliveDrab(0x6B8E23), // (107,142,35)
	Orange(0xFFA500), // (255,165,0)
	OrangeRed(0xFF4500), // (255,69,0)
	Orchid(0xDA70D6), // (218,112,214)
	PaleGoldenRod(0xEEE8AA), // (238,232,170)
	PaleGreen(0x98FB98), // (152,251,152)
	PaleTurquoise(0xAFEEEE), // (175,238,238)
	PaleVioletRed(0xD87093), // (216,112,147)
	PapayaWhip(0xFFEFD5), // (255,239,213)
	PeachPuff(0xFFDAB9), // (255,218,185)
	Peru(0xCD853F), // (205,133,63)
	Pink(0xFFC0CB), // (255,192,203)
	Plum(0xDDA0DD), // (221,160,221)
	PowderBlue(0xB0E0E6), // (176,224,230)
	Purple(0x800080), // (128,0,128)
	Red(0xFF0000), // (255,0,0)
	RosyBrown(0xBC8F8F), // (188,143,143)
	RoyalBlue(0x4169E1), // (65,105,225)
	SaddleBrown(0x8B4513), // (139,69,19)
	Salmon(0xFA8072), // (250,128,114)
	SandyBrown(0xF4A460), // (244,164,96)
	SeaGreen(0x2E8B57), // (46,139,87)
	SeaShell(0xFFF5EE), // (255,245,238)
	Sienna(0xA0522D), // (160,82,45)
	Silver(0xC0C0C0), // (192,192,192)
	SkyBlue(0x87CEEB), // (135,206,235)
	SlateBlue(0x6A5ACD), // (106,90,205)
	SlateGray(0x708090), // (112,128,144)
	Snow(0xFFFAFA), // (255,250,250)
	SpringGreen(0x00FF7F), // (0,255,127)
	SteelBlue(0x4682B4), // (70,130,180)
	Tan(0xD2B48C), // (210,180,140)
	Teal(0x008080), // (0,128,128)
	Thistle(0xD8BFD8), // (216,191,216)
	Tomato(0xFF6347), // (255,99,71)
	Turquoise(0x40E0D0), // (64,224,208)
	Violet(0xEE82EE), // (238,130,238)
	Wheat(0xF5DEB3), // (245,222,179)
	White(0xFFFFFF), // (255,255,255)
	WhiteSmoke(0xF5F5F5), // (245,245,245)
	Yellow(0xFFFF00), // (255, 255, 0)
	YellowGreen(0x9ACD32); // (154,205,50)
	/**
	 * Channel values, each 0 to 255, split out of the packed constructor argument.
	 */
	private final RGB rgb;
	private final String hexName;
	private final String humanName;
	/**
	 * Both sets hold every constant, including equal-brightness and equal-value ones, because
	 * ColorBrightnessComparator breaks ties by ordinal.
	 */
	private static final SortedSet<HTMLColor> colorsSortedDarkToLight;
	private static final SortedSet<HTMLColor> colorsSortedLightToDark;
	static {
		// This runs after every constant is constructed, since an enum's constants are initialized
		// before its other static fields, so values() is complete here.
		colorsSortedDarkToLight = sortedDarkToLight();
		colorsSortedLightToDark = sortedLightToDark();
	}

	HTMLColor(int color) {
		// Example: Crimson 0xDC143C gives red 0xDC0000 >>> 16 = 220, green 0x1400 >>> 8 = 20 and
		// blue 0x3C = 60.
		int mask = 0x000000FF;
		int red = (color & (mask << 16)) >>> 16;
		int green = (color & (mask << 8)) >>> 8;
		int blue = (color & (mask));
		this.rgb = new RGB(red, green, blue);
		// Computed once per constant so getAsHexName does no formatting; Crimson becomes
		// "#dc143c".
		this.hexName = toHexName(this.rgb);
		// Messages.translate turns a key missing from the bundle into the key wrapped in '!'
		// marks, such as "!Crimson!", instead of throwing.
		this.humanName = Messages.translate(this.name());
	}

	public Color createColor(Device device) {
		// Returns a new SWT Color on each call, which the caller must dispose, as
		// HTMLColorPickerDialog does through its resource list.
		return new Color(device, this.rgb);
	}

	protected RGB getRGB() {
		return this.rgb;
	}

	public String getAsHexName() {
		return this.hexName;
	}

	public String getHumanFormattedColorName() {
		return this.humanName;
	}

	public static HTMLColor findColor(Color color) {
		// Only channel values are compared, and the first constant in declaration order wins, so
		// (0,255,255) gives Aqua and never Cyan; null comes back when nothing matches.
		RGB rgb = color.getRGB();
		for (HTMLColor htmlColor : values()) {
			if (htmlColor.rgb.equals(rgb)) {
				return htmlColor;
			}
		}
		return null;
	}

	/**
	 * Matches the "#rrggbb" form built by toHexName in either case, so "#FF0000" finds Red;
	 * returns null when no color matches.
	 */
	public static HTMLColor findColor(String name) {
		for (HTMLColor htmlColor : values()) {
			// The lowercase hex form is rebuilt for each constant. equalsIgnoreCase is false for a
			// null name, so null input ends in null.
			if (toHexName(htmlColor.rgb).equalsIgnoreCase(name)) {
				return htmlColor;
			}
		}
		return null;
	}

	public static PaletteData getPaletteData() {
		// Entry i holds the color of ordinal i, so an ordinal can be used directly as a pixel
		// value; the 140 entries fit the 8-bit depth of the images built on this palette.
		int length = values().length;
		RGB[] palette = new RGB[length];
		for (int i = 0; i < length; i++) {
			palette[i] = values()[i].rgb;
		}
		return new PaletteData(palette);
	}
	
	public static SortedSet<HTMLColor> getColorsSortedDarkToLight()
	{
		// The same set instance built in the static block is returned on every call.
		return colorsSortedDarkToLight;
	}
	
	public static SortedSet<HTMLColor> getColorsSortedLightToDark()
	{
		return colorsSortedLightToDark;
	}

	private static String toHexName(RGB rgb) {
		// Capacity 7 fits '#' plus two digits for each of the three channels.
		StringBuilder builder = new StringBuilder(7);
		builder.append('#');
		appendHex(rgb.red, builder);
		appendHex(rgb.green, builder);
		appendHex(rgb.blue, builder);
		return builder.toString();
	}

	private static void appendHex(int i, StringBuilder builder) {
		// Integer.toHexString gives lowercase digits without padding, so a channel of 11 yields
		// "b" and is padded to "0b", and 0 becomes "00".
		String hexString = Integer.toHexString(i);
		if (hexString.length() == 1) {
			builder.append("0");
		}
		builder.append(hexString);

	}
	
	private static SortedSet<HTMLColor> sortedDarkToLight()
	{
		// Ascending by red+green+blue, so Black (sum 0) comes first and White (765) last.
		Comparator<HTMLColor> darkToLightComparator = ColorBrightnessComparator.darkToLight();
		
		// The comparator orders colors with equal channel sums by declaration order, so the set
		// holds every entry of values().
		SortedSet<HTMLColor> sortedColors = new TreeSet<HTMLColor>(darkToLightComparator);
		HTMLColor [] htmlColors = HTMLColor.values();
		for( HTMLColor htmlColor : htmlColors ){
			sortedColors.add(htmlColor);
		}
		return sortedColors;
	}
	
	private static SortedSet<HTMLColor> sortedLightToDark()
	{
		// Only the sum ordering is reversed. Equal sums still go by ascending ordinal, so this set
		// is not the exact reverse of the dark-to-light set.
		Comparator<HTMLColor> lightToDarkComparator = ColorBrightnessComparator.lightToDark();
		
		SortedSet<HTMLColor> sortedColors = new TreeSet<HTMLColor>(lightToDarkComparator);
		HTMLColor [] htmlColors = HTMLColor.values();
		for( HTMLColor htmlColor : htmlColors ){
			sortedColors.add(htmlColor);
		}
		return sortedColors;
	}
	

}
