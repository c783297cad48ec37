// Stand-in for Bukkit's LeatherArmorMeta: the colour of leather armour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta {
	Color getColor();

	void setColor(Color color);
}
