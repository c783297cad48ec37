// Stand-in for Bukkit's Inventory: a titled row of slots that holds copies of the items put in.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : item.clone();
	}

	/** Empty slots are null. */
	public ItemStack[] getContents() {
		return items.clone();
	}

	/** Slots past the end of contents are emptied. */
	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++) {
			setItem(i, i < contents.length ? contents[i] : null);
		}
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public void clear(int slot) {
		items[slot] = null;
	}

	/** The first empty slot, or -1 when there is none. */
	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		int count = 0;
		for (ItemStack stack : items) {
			if (stack != null && stack.isSimilar(item)) {
				count += stack.getAmount();
			}
		}
		return count >= amount;
	}

	/** Tops up matching stacks first, then fills empty slots; what finds no room is lost. */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			int left = item.getAmount();
			int max = item.getType().getMaxStackSize();
			for (int i = 0; i < items.length && left > 0; i++) {
				if (items[i] != null && items[i].isSimilar(item)) {
					int moved = Math.max(0, Math.min(left, max - items[i].getAmount()));
					items[i].setAmount(items[i].getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = 0; i < items.length && left > 0; i++) {
				if (items[i] == null) {
					items[i] = item.clone();
					items[i].setAmount(Math.min(left, max));
					left -= items[i].getAmount();
				}
			}
		}
	}

	/** Takes each item's amount across the matching stacks. */
	public void removeItem(ItemStack... remove) {
		for (ItemStack item : remove) {
			int left = item.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				if (items[i] != null && items[i].isSimilar(item)) {
					int taken = Math.min(left, items[i].getAmount());
					items[i].setAmount(items[i].getAmount() - taken);
					left -= taken;
					if (items[i].getAmount() == 0) {
						items[i] = null;
					}
				}
			}
		}
	}
}
