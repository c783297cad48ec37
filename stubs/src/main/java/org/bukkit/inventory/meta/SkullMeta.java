// Stand-in for Bukkit's SkullMeta: the owner of a player head.
package org.bukkit.inventory.meta;

public interface SkullMeta {
	boolean hasOwner();

	String getOwner();

	boolean setOwner(String owner);
}
