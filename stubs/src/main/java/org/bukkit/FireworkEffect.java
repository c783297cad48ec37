// Stand-in for Bukkit's FireworkEffect: one effect of a firework.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public record FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Gathers an effect's type, flags and colours. */
	public static class Builder {
		private Type type = Type.BALL;
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fadeColors.add(color);
			return this;
		}

		/**
		 * Builds even with no colour, unlike Bukkit, which throws IllegalStateException for an
		 * effect without any colour.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(type, flicker, trail, List.copyOf(colors), List.copyOf(fadeColors));
		}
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
