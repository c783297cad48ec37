// Stand-in for Bukkit's PotionEffectType: a few potion effect types.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, JUMP, REGENERATION, POISON;

	public String getName() {
		return name();
	}

	/** Gives null for an unknown name. */
	public static PotionEffectType getByName(String name) {
		for (PotionEffectType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
