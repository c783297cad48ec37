// Stand-in for Bukkit's Material: the materials the plug-in names, with their stack sizes.
package org.bukkit;

public enum Material {
	AIR, STONE, GOLD_NUGGET, DIAMOND_PICKAXE(1), IRON_SWORD(1), ENCHANTED_BOOK(1), LEATHER_HELMET(1),
	LEATHER_CHESTPLATE(1), LEATHER_LEGGINGS(1), LEATHER_BOOTS(1), POTION(1), FIREWORK, SKULL_ITEM;

	private final int maxStackSize;

	Material() {
		this(64);
	}

	Material(int maxStackSize) {
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	/** Gives null for an unknown name. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
