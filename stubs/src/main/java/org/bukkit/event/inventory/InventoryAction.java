// Stand-in for Bukkit's InventoryAction: a plain click, or a shift-click.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, MOVE_TO_OTHER_INVENTORY
}
