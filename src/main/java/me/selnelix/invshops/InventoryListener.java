/*
 * Turns clicks in an open shop inventory into trades for players who have an entry in
 * plugin.shopsession, which maps player name to shop id. The clicked raw slot selects that shop's
 * settings (money, costs, gains, message), and a trade may charge or pay money, take cost items
 * and give gain items. plugin.tradecount counts successful trades per player, and hasMaxTrades
 * compares that count with the shop's max_trades. When the limit is reached or permission is
 * missing, the inventory is closed one tick later and both maps are cleared; closing the shop
 * inventory also clears them.
 */
package me.selnelix.invshops;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {
	
	/**
	 * Owner of the shared state: shopsession and tradecount are keyed by player name, and shops
	 * holds the configuration read with paths of the form "<id>.<key>.<slot>".
	 */
	private InvShops plugin;
	
	public InventoryListener(InvShops plugin) {
		this.plugin = plugin;
	}
	
	private String header = ChatColor.DARK_RED + "[" + ChatColor.GOLD + "IS" + ChatColor.DARK_RED + "] " + ChatColor.GREEN;
	private String noShopPermission = header + ChatColor.RED + "You don't have permission to use this shop!";
	
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public void onInventoryClick(InventoryClickEvent event) {
		final Player p = (Player) event.getWhoClicked();
		if(plugin.shopsession.containsKey(p.getName())) {
			final String id = plugin.shopsession.get(p.getName());
			// Raw slots from 0 to the shop inventory's size minus one belong to the shop, higher
			// ones to the player's own inventory, and -999 is a click outside the window.
			int slot = event.getRawSlot();
			// Raw slots below the size of the open shop inventory are in the shop itself. Shift-clicks
			// and double-clicks from the player's own inventory are also caught, since they would move
			// items into the shop or gather matching items out of it.
			if(slot < event.getInventory().getSize() || event.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY) || event.getAction().equals(InventoryAction.COLLECT_TO_CURSOR)) {
				if(slot != -999) {
					// Every counted click is cancelled, including clicks on slots with no trade,
					// so nothing can be moved into or out of the shop by hand.
					event.setCancelled(true);
					// A count entry is stored on the first click so that hasMaxTrades can unbox it
					// without meeting a missing value.
					int tradecount = 0;
					if(plugin.tradecount.containsKey(p.getName())) {
						tradecount = plugin.tradecount.get(p.getName());
					} else {
						plugin.tradecount.put(p.getName(), 0);
					}
					// Only slots with a "slots.<n>" entry trade. Other clicks stay cancelled and
					// do nothing else.
					if(plugin.shops.contains(id + ".slots." + slot)) {
						if(plugin.hasShopPermission(p, id) && !hasMaxTrades(p, id)) {
							
							
							
							// The sign picks the branch: negative is a price taken from the
							// player, positive is a payment to them, and 0 (also returned when the
							// key is absent) means items only. For example, -25.0 withdraws 25.0.
							double money = plugin.shops.getDouble(id + ".money." + slot);
							ItemStack cost = null;
							final String coststring = plugin.shops.getString(id + ".costs." + slot);
							if(coststring != null && !coststring.isEmpty()) {
								// The value "slot" uses the item shown in the clicked shop slot
								// itself as the cost, with its amount.
								if(coststring.equalsIgnoreCase("slot")) {
									cost = event.getCurrentItem();
								} else {
									cost = plugin.buildItem(coststring);
								}
							}
							ItemStack gain = null;
							final String gainstring = plugin.shops.getString(id + ".gains." + slot);
							if(gainstring != null && !gainstring.isEmpty()) {
								// As with costs, "slot" gives the player a copy of the clicked
								// display item.
								if(gainstring.equalsIgnoreCase("slot")) {
									gain = event.getCurrentItem();
								} else {
									gain = plugin.buildItem(gainstring);
								}
							}
							// '$' is the colour-code character in shop and config messages, so
							// "$a" becomes green.
							String message = ChatColor.translateAlternateColorCodes('$', plugin.shops.getString(id + ".message." + slot));
							
							
							if (money < 0.0D) {
								
								//Withdraw money
								double removed = money * -1.0D;
								// The balance is checked before any items are looked at, so a
								// player short of money keeps their items.
								if (InvShops.econ.has(p.getName(), removed)) {
									if(cost != null) {
										
										//Take Items and drop money
										if (p.getInventory().containsAtLeast(cost, cost.getAmount())) {
	
											// With no gain, no free inventory slot is needed.
											if(gain == null) {
												p.getInventory().removeItem(cost);
												InvShops.econ.withdrawPlayer(p.getName(), removed);
												if(message != null && !message.isEmpty()) {
													 p.sendMessage(message);
												}
												// The count rises only on a completed trade. Refused
												// trades leave it unchanged.
												tradecount++;
											} else {
												// A fully empty slot is required before anything is
												// taken. Room in a partial stack of the same item is
												// not counted.
												if(p.getInventory().firstEmpty() != -1) {
													p.getInventory().removeItem(cost);
													InvShops.econ.withdrawPlayer(p.getName(), removed);
													p.getInventory().addItem(gain);
													if(message != null && !message.isEmpty()) {
														 p.sendMessage(message);
													}
													tradecount++;
												} else {
													p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
												}
											}
											
										} else {
											p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noItems")));
										}										
										
									} else {
										
										//Drop money	
										if(gain == null) {
											InvShops.econ.withdrawPlayer(p.getName(), removed);
											if(message != null && !message.isEmpty()) {
												 p.sendMessage(message);
											}
											tradecount++;
										} else {
											if(p.getInventory().firstEmpty() != -1) {
												InvShops.econ.withdrawPlayer(p.getName(), removed);
												p.getInventory().addItem(gain);
												if(message != null && !message.isEmpty()) {
													 p.sendMessage(message);
												}
												tradecount++;
											} else {
												p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
											}
										}								
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noMoney")));
								}
							} else if ( money > 0.0D) {
								
								//Deposit money
								 if(cost != null) {
									 
									 //Take Items and give money
									 if (p.getInventory().containsAtLeast(cost, cost.getAmount())) { 
										 
										 if(gain == null) {
											 p.getInventory().removeItem(cost);
											 InvShops.econ.depositPlayer(p.getName(), money);
											 if(message != null && !message.isEmpty()) {
												 p.sendMessage(message);
											 }
											 tradecount++;
										 } else {
											 if(p.getInventory().firstEmpty() != -1) {
												 p.getInventory().removeItem(cost);
												 InvShops.econ.depositPlayer(p.getName(), money);
												 p.getInventory().addItem(gain);
												 if(message != null && !message.isEmpty()) {
													 p.sendMessage(message);
												 }
												 tradecount++;
											 } else {
												 p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
											 }
										 }		
										 
									 } else {
										 p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noItems")));
									 }									 
								 } else {
									 
									 //Give money
									 if(gain == null) {
										 InvShops.econ.depositPlayer(p.getName(), money);
										 if(message != null && !message.isEmpty()) {
											 p.sendMessage(message);
										 }
										 tradecount++;
									 } else {
										 if(p.getInventory().firstEmpty() != -1) {
											 InvShops.econ.depositPlayer(p.getName(), money);
											 p.getInventory().addItem(gain);
											 if(message != null && !message.isEmpty()) {
												 p.sendMessage(message);
											 }
											 tradecount++;
										 } else {
											 p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
										 }
									 }								 
								 }
							} else {
								 
								//Take Items (and give Items)
								if(cost != null) {
									// containsAtLeast sums matching stacks, so a cost of 16 can
									// come from several smaller stacks.
									if (p.getInventory().containsAtLeast(cost, cost.getAmount())) { 
										 
										 if(gain == null) {										 
											 p.getInventory().removeItem(cost);
											 if(message != null && !message.isEmpty()) {
												 p.sendMessage(message);
											 }
											 tradecount++;
										 } else {
											 if(p.getInventory().firstEmpty() != -1) {
												 p.getInventory().removeItem(cost);
												 p.getInventory().addItem(gain);
												 if(message != null && !message.isEmpty()) {
													 p.sendMessage(message);
												 }
												 tradecount++;
											 } else {
												 p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
											 }
										 }
										 
									 } else {
										 p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noItems")));
									 }
									
								} else if (gain != null) {
									
									//Give Items
									if(p.getInventory().firstEmpty() != -1) {
										p.getInventory().addItem(gain);
										if(message != null && !message.isEmpty()) {
											p.sendMessage(message);
										}
										tradecount++;
									} else {
										p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
									}
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('$', plugin.getConfig().getString("messages.noSpace")));
								}
							}
							// The count is written back even when the trade failed, which keeps
							// the stored value and the local one equal.
							plugin.tradecount.put(p.getName(), tradecount);
							// Checked after the trade. With max_trades 3, the third completed
							// trade brings the count to 3 and closes the shop.
							if(hasMaxTrades(p, id)) {
								// The close runs on the next server tick, after this click event
								// has finished. Clearing the maps here covers the session even if
								// the close event does not clear it first.
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									 
									public void run() {
										p.closeInventory();
										plugin.tradecount.remove(p.getName());
										plugin.shopsession.remove(p.getName());
									}
								}, 1L);
							}
					    //No permission or max trades reached
						} else {
							p.sendMessage(noShopPermission);
							// The same delayed close and cleanup happen when the player is
							// refused, so they cannot keep clicking in the shop.
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								 
								public void run() {
									p.closeInventory();
									plugin.tradecount.remove(p.getName());
									plugin.shopsession.remove(p.getName());
								}
							}, 1L);
						}
					} 
				}
			} 
		}
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onInventoryClose(InventoryCloseEvent event) {
		// Ending the session resets the count, so max_trades limits trades per opening of a shop,
		// not per player overall.
		if(plugin.shopsession.containsKey(event.getPlayer().getName())) {
			plugin.tradecount.remove(event.getPlayer().getName());
			plugin.shopsession.remove(event.getPlayer().getName());
		}
	}
	
	/**
	 * A max_trades of zero, a negative value or a missing key (getInt returns 0) means no limit.
	 * Otherwise the player's stored count must already exist, because it is unboxed directly. For
	 * example, a limit of 5 with a count of 5 returns true.
	 */
	private boolean hasMaxTrades(Player p, String id) {
		if(plugin.shops.getInt(id + ".max_trades") > 0) {
			if(plugin.tradecount.get(p.getName()) >= plugin.shops.getInt(id + ".max_trades")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
}
