// Stand-in for Bukkit's Player: a name, permissions, op status, a 36-slot inventory whose slot 0
// is the item in hand, and the inventory the player has open.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final Inventory inventory;
	private Inventory openInventory;
	private boolean op;

	public Player(String name) {
		this.name = name;
		this.inventory = new Inventory(36, name);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	/**
	 * Null when nothing is open, unlike Bukkit, which always gives an InventoryView.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	/** Closes the inventory that is open first. */
	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
	}

	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
			openInventory = null;
		}
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
