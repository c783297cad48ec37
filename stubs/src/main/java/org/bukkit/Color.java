// Stand-in for Bukkit's Color: an RGB value.
package org.bukkit;

public record Color(int asRGB) {
	public static Color fromRGB(int rgb) {
		return new Color(rgb);
	}

	/**
	 * Unlike Bukkit, which throws, out-of-range values are not rejected here.
	 */
	public static Color fromRGB(int red, int green, int blue) {
		return new Color(red << 16 | green << 8 | blue);
	}

	public int getRed() {
		return asRGB >> 16 & 0xFF;
	}

	public int getGreen() {
		return asRGB >> 8 & 0xFF;
	}

	public int getBlue() {
		return asRGB & 0xFF;
	}
}
