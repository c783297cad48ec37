// Stand-in for Bukkit's InventoryAction: a plain click, a shift-click, or a double-click that
// gathers matching items.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR
}
