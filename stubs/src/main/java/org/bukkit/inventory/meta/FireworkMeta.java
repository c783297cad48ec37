// Stand-in for Bukkit's FireworkMeta: a firework's effects and power.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
	List<FireworkEffect> getEffects();

	void addEffect(FireworkEffect effect);

	int getPower();

	void setPower(int power);
}
