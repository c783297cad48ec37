// Stand-in for Bukkit's Enchantment: the enchantments the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment {
	DIG_SPEED, DURABILITY, DAMAGE_ALL;

	public String getName() {
		return name();
	}

	/** Gives null for an unknown name. */
	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name)) {
				return enchantment;
			}
		}
		return null;
	}
}
