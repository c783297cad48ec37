// Stand-in for Bukkit's EnchantmentStorageMeta: the enchantments an enchanted book stores.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta {
	Map<Enchantment, Integer> getStoredEnchants();

	int getStoredEnchantLevel(Enchantment enchantment);

	boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
