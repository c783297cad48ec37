// Stand-in for Bukkit's FireworkEffect: one effect of a firework.
package org.bukkit;

import java.util.List;

public record FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public Type getType() {
		return type;
	}

	public boolean hasFlicker() {
		return flicker;
	}

	public boolean hasTrail() {
		return trail;
	}

	public List<Color> getColors() {
		return colors;
	}

	public List<Color> getFadeColors() {
		return fadeColors;
	}
}
