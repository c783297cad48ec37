/*
 * Handles the /is command family that manages inventory-based shops. It picks a subcommand from
 * args[0], checks the sender's permission (the subcommand's own node, the is.command.* wildcard,
 * or operator status), then checks the argument count, the shop id and the slot before acting. Two
 * stores are kept side by side: plugin.inventorys maps shop ids to the Inventory players see, and
 * plugin.shops holds per-shop keys such as "<id>.slots.<n>", "costs", "gains", "money", "message",
 * "displayname", "max_trades" and "permissions". Edits change only memory until save writes
 * plugin.shops to plugin.shopfile, and reload reads that file back. Every path returns true.
 */
package me.selnelix.invshops;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as the executor for the /is command, with the plugin passed in so every subcommand
 * works on the same shared maps and configuration.
 */
public class ISCommands implements CommandExecutor {
	/**
	 * Shown when no argument is given or args[0] matches no subcommand. The text lists the syntax
	 * only, and nothing here checks it against the parsing in onCommand.
	 */
	private void sendHelp(final CommandSender sender) {
		sender.sendMessage(TITLE.concat("InvShops commands:"));
		sender.sendMessage(TITLE.concat("/is save - saves shops to file"));
		sender.sendMessage(TITLE.concat("/is reload - reloads config and shops from file"));
		sender.sendMessage(TITLE.concat("/is open <shop> [player] - opens a shop"));
		sender.sendMessage(TITLE.concat("/is listshops - lists all shops"));
		sender.sendMessage(TITLE.concat("/is addshop <id> <displayname> - adds a shop"));
		sender.sendMessage(TITLE.concat("/is removeshop <shop> - removes a shop"));
		sender.sendMessage(TITLE.concat("/is get <shop> [slot] - gives you the items from <shop>"));
		sender.sendMessage(TITLE.concat("/is edit <shop> <slot|costs|gains> <slot> - replaces the item in <shop> on <slot> with the item you're holding"));
		sender.sendMessage(TITLE.concat("/is money <shop> <slot> <money> - sets <money> of <slot> in <shop>"));
		sender.sendMessage(TITLE.concat("/is message <shop> <slot> <message> - sets the message when trading"));
		sender.sendMessage(TITLE.concat("/is maxtrades <shop> <amount> - sets the amount of maximum trades"));
		sender.sendMessage(TITLE.concat("/is clear <shop> [slot] - clears shop or specified slot"));
		sender.sendMessage(TITLE.concat("/is permission <shop> <list|add|remove> [permission] - edit permission needed to use the shop"));
	}
	
	/**
	 * Chat prefix for every reply. It ends in green, so plain replies are green, and error
	 * messages append red after it.
	 */
	final private String TITLE = ChatColor.DARK_RED + "[" + ChatColor.GOLD + "IS" + ChatColor.DARK_RED + "] " + ChatColor.GREEN;
	/**
	 * Error replies are built once, when the object is created, from the prefix plus red text.
	 */
	private String NO_PERMISSION = TITLE.concat(ChatColor.RED + "You don't have permission for this command!");
	private String NO_CONSOLE = TITLE.concat(ChatColor.RED + "You can't use that command from console!");
	private String NO_ITEM_HAND = TITLE.concat(ChatColor.RED + "You have to hold an item!");
	private String NO_SHOP = TITLE.concat(ChatColor.RED + "Unknown shop!");
	private String NO_PLAYER = TITLE.concat(ChatColor.RED + "This player is not online!");
	private String NO_SLOT = TITLE.concat(ChatColor.RED + "That's not a valid slot!");
	private String NO_ITEM = TITLE.concat(ChatColor.RED + "This slot is empty!");
	private String ID_ASSIGNED = TITLE.concat(ChatColor.RED + "This id is already in use!");
	private String NO_PERMISSION_SHOP = TITLE.concat(ChatColor.RED + "You don't have permission to use this shop!");
	private String NO_PERMISSION_SHOP_OTHER = TITLE.concat(ChatColor.RED + "This player does not have permission to use this shop!");
	private String USAGE = TITLE.concat(ChatColor.RED + "usage: /is ");
	
	/**
	 * Source of the shared state: inventorys, shops, shopfile and shopsession, plus helpers such
	 * as isInteger, isDouble, buildItem, buildItemString and hasShopPermission.
	 */
	private InvShops plugin;
	public ISCommands(final InvShops instance) {
		plugin = instance;
	}

	/**
	 * Dispatches on args[0] without regard to case, and the sub-arguments are read by position. It
	 * always returns true, so Bukkit never prints its own usage text, and each branch sends its
	 * own usage or error reply instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase("save")) {
				if (sender.hasPermission("is.command.save") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 1) {
						try {
							// This writes the whole shop config to disk. If an IOException occurs,
							// the stack trace is printed and the sender is told.
							plugin.shops.save(plugin.shopfile);
							sender.sendMessage(TITLE.concat("Shops were saved to file."));
						} catch (IOException ex) {
							ex.printStackTrace();
							sender.sendMessage(TITLE.concat(ChatColor.RED + "Shops could not be saved to file!"));
						}
					} else {
						sender.sendMessage(USAGE.concat("save"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("is.command.reload") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 1) {
						// The main config is reloaded before the shop file, so a failed shop load
						// still leaves the new config in effect.
						plugin.reloadConfig();
						try {
							plugin.shops.load(plugin.shopfile);
							// Runs only if load succeeded, so a bad file leaves the in-memory
							// inventories as they were.
							plugin.loadInventorys();
							sender.sendMessage(TITLE.concat("Config and shops were reloaded from file."));
						} catch (IOException | InvalidConfigurationException ex) { 
							ex.printStackTrace();
							sender.sendMessage(TITLE.concat(ChatColor.RED + "Shops could not be reloaded from file!"));
						}
					} else {
						sender.sendMessage(USAGE.concat("reload"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("open")) {
				// Players may open a shop for themselves or for someone else. The console can only
				// use the three-argument form that names a target player.
				if ((sender instanceof Player)) {
					if (args.length == 2) {
						if (sender.hasPermission("is.command.open") || sender.hasPermission("is.command.*") || sender.isOp()) {
							if (plugin.inventorys.containsKey(args[1])) {
								Player p = (Player) sender;
								if (plugin.hasShopPermission(p, args[1])) {
									p.openInventory(plugin.inventorys.get(args[1]));
									// Records which shop this player has open, keyed by the real
									// name rather than the display name.
									plugin.shopsession.put(p.getName(), args[1]);
								} else {
									sender.sendMessage(NO_PERMISSION_SHOP);
								}
							} else {
								sender.sendMessage(NO_SHOP);
							}
						} else {
							sender.sendMessage(NO_PERMISSION);
						}
					} else if (args.length == 3) {
						if (sender.hasPermission("is.command.open.other") || sender.hasPermission("is.command.*") || sender.isOp()) {
							if (plugin.inventorys.containsKey(args[1])) {
								boolean foundPlayer = false;
								// Players are matched on their display name without regard to
								// case. Every online player whose display name matches gets the
								// shop, and each one is told apart in the replies.
								for (Player player : Bukkit.getOnlinePlayers()) {
									if (player.getDisplayName().equalsIgnoreCase(args[2])) {
										if (plugin.hasShopPermission(player, args[1])) {
											player.openInventory(plugin.inventorys.get(args[1]));
											plugin.shopsession.put(player.getName(), args[1]);
											sender.sendMessage(TITLE.concat(player.getDisplayName() + " opened shop " + args[1] + "."));
										} else {
											sender.sendMessage(NO_PERMISSION_SHOP_OTHER);
										}
										// Set even when the target lacks shop permission, so that
										// case reports the permission problem rather than "not
										// online".
										foundPlayer = true;
									}
								}
								if (!foundPlayer) {
									sender.sendMessage(NO_PLAYER);
								}
							} else {
								sender.sendMessage(NO_SHOP);
							}
						} else {
							sender.sendMessage(NO_PERMISSION);
						}
					} else {
						sender.sendMessage(USAGE.concat("open <shop> [player]"));
					}
				} else {
					// The console path performs no is.command.open.other check, only the target
					// player's shop permission.
					if (args.length == 3) {
						if (plugin.inventorys.containsKey(args[1])) {
							boolean foundPlayer = false;
							for (Player player : Bukkit.getOnlinePlayers()) {
								if (player.getDisplayName().equalsIgnoreCase(args[2])) {
									if (plugin.hasShopPermission(player, args[1])) {
										player.openInventory(plugin.inventorys.get(args[1]));
										plugin.shopsession.put(player.getName(), args[1]);
										sender.sendMessage(TITLE.concat(player.getDisplayName() + " opened shop " + args[1] + "."));
									} else {
										sender.sendMessage(NO_PERMISSION_SHOP_OTHER);
									}
									foundPlayer = true;
								}
							}
							if (!foundPlayer) {
								sender.sendMessage(NO_PLAYER);
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("open <shop> <player>"));
					}
				}
			} else if (args[0].equalsIgnoreCase("listshops")) {
				if (sender.hasPermission("is.command.listshops") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 1) {
						String shops = "All shops: ";
						// Ids come in the map's iteration order, and each is followed by ", ", so
						// the reply ends with a trailing separator. With no shops it reads just
						// "All shops: ".
						for (String id : plugin.inventorys.keySet()) {
							shops += id + ", ";
						}
						sender.sendMessage(TITLE.concat(shops));
					} else {
						sender.sendMessage(USAGE.concat("listshops"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("addshop")) {
				if (sender.hasPermission("is.command.addshop") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 3) {
						if (!plugin.inventorys.containsKey(args[1])) {
							// New shops start as a single row of 9 slots with no holder. The title
							// turns &-codes into colours: "&6Shop" shows as a gold "Shop".
							Inventory inv = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', args[2]));
							plugin.inventorys.put(args[1], inv);
							// The stored display name keeps the codes with '&' swapped for '$'.
							// For example, "&6Shop" is saved as "$6Shop".
							plugin.shops.set(args[1] + ".displayname", args[2].replace('&', '$'));
							plugin.shops.set(args[1] + ".max_trades", 0);
							// Defaults are written so later reads of max_trades and permissions
							// find values. An empty array stands for "no extra permissions".
							plugin.shops.set(args[1] + ".permissions", new String[0]);
							sender.sendMessage(TITLE.concat("Added shop " + args[1]));
						} else {
							sender.sendMessage(ID_ASSIGNED);
						}
					} else {
						sender.sendMessage(USAGE.concat("addshop <id> <displayname>"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("removeshop")) {
				if (sender.hasPermission("is.command.removeshop") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 2) {
						if (plugin.inventorys.containsKey(args[1])) {
							// Setting the id to null drops the whole section, with all slot, cost,
							// gain, money, message and permission data. The inventory is removed
							// too, but shopsession entries are left alone.
							plugin.shops.set(args[1], null);
							plugin.inventorys.remove(args[1]);
							sender.sendMessage(TITLE.concat("Removed shop " + args[1] + "."));
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("removeshop <shop>"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("get")) {
				if ((sender instanceof Player)) {
					if (sender.hasPermission("is.command.get") || sender.hasPermission("is.command.*") || sender.isOp()) {
						Player p = (Player) sender;
						if (args.length == 2) {
							if (plugin.inventorys.containsKey(args[1])) {
								// Gives a copy of every occupied slot. Empty slots come back as
								// null from getContents and are skipped.
								for (ItemStack item : plugin.inventorys.get(args[1]).getContents()) {
									if (item != null) {
										p.getInventory().addItem(item);
									}
								}
							} else {
								sender.sendMessage(NO_SHOP);
							}
						} else if (args.length == 3) {
							if (plugin.inventorys.containsKey(args[1])) {
								// isInteger runs first, so parseInt is only reached for numeric
								// text. Slots 0 to 53 are accepted, which is the range of a
								// six-row inventory.
								if ((plugin.isInteger(args[2])) && (Integer.parseInt(args[2]) >= 0) && (Integer.parseInt(args[2]) < 54)) {
									// A slot past the shop's size is empty like any unset slot.
									int slot = Integer.parseInt(args[2]);
									Inventory inv = plugin.inventorys.get(args[1]);
									if (slot < inv.getSize() && inv.getItem(slot) != null) {
										p.getInventory().addItem(inv.getItem(slot));
									} else {
										sender.sendMessage(NO_ITEM);
									}
								} else {
									sender.sendMessage(NO_SLOT);
								}
							} else {
								sender.sendMessage(NO_SHOP);
							}
						} else {
							sender.sendMessage(USAGE.concat("get <shop> [slot]"));
						}
					} else {
						sender.sendMessage(NO_PERMISSION);
					}
				} else {
					sender.sendMessage(NO_CONSOLE);
				}
			} else if (args[0].equalsIgnoreCase("edit")) {
				if ((sender instanceof Player)) {
					if (sender.hasPermission("is.command.edit") || sender.hasPermission("is.command.*") || sender.isOp()) {
						if (args.length == 4) {
							if (plugin.inventorys.containsKey(args[1])) {
								if ((plugin.isInteger(args[3])) && (Integer.parseInt(args[3]) >= 0) && (Integer.parseInt(args[3]) < 54)) {
									Player p = (Player) sender;
									ItemStack item = p.getItemInHand();
									// Holding nothing shows up as AIR, and all three edit modes
									// refuse it.
									if (item.getType() != Material.AIR) {
										if (args[2].equalsIgnoreCase("slot")) {
											// "slot" sets the displayed item, while "costs" and
											// "gains" set what a trade on that slot takes and
											// gives.
											Inventory inv = plugin.inventorys.get(args[1]);
											// grow the shop to the next row size that holds the slot
											if (inv.getSize() < Integer.parseInt(args[3]) + 1) {
												// The slot index is zero-based, so it needs index+1
												// slots. Example: slot 20 needs 21 slots, which
												// rounds up to 27, three rows.
												int slots = Integer.parseInt(args[3]) + 1;
												if ((slots > 9) && (slots <= 18)) {
													slots = 18;
												} else if ((slots > 18) && (slots <= 27)) {
													slots = 27;
												} else if ((slots > 27) && (slots <= 36)) {
													slots = 36;
												} else if ((slots > 36) && (slots <= 45)) {
													slots = 45;
												} else {
													slots = 54;
												}
												// Inventories cannot be resized, so a bigger one is
												// built with the same title, filled with the old
												// contents, and swapped into the map below.
												Inventory newinv = Bukkit.createInventory(null, slots, inv.getTitle());
												newinv.setContents(inv.getContents());
												inv = newinv;
											}
											inv.setItem(Integer.parseInt(args[3]), item);
											plugin.inventorys.put(args[1], inv);
											// The item is stored as text from buildItemString.
											// That text is what buildItem turns back into an item
											// when costs and gains compare against it.
											plugin.shops.set(args[1] + ".slots." + args[3], plugin.buildItemString(item));
											sender.sendMessage(TITLE.concat("The item you're holding was set on slot " + args[3] + " of shop " + args[1] + "."));
											// Defaults are filled only where a key is missing, so
											// replacing the item on a slot keeps its existing
											// cost, gain, money and message.
											if (plugin.shops.getString(args[1] + ".costs." + args[3]) == null) {
												plugin.shops.set(args[1] + ".costs." + args[3], "");
											}
											if (plugin.shops.getString(args[1] + ".gains." + args[3]) == null) {
												plugin.shops.set(args[1] + ".gains." + args[3], "");
											}
											if (plugin.shops.getString(args[1] + ".money." + args[3]) == null) {
												plugin.shops.set(args[1] + ".money." + args[3], 0);
											}
											if (plugin.shops.getString(args[1] + ".message." + args[3]) == null) {
												plugin.shops.set(args[1] + ".message." + args[3], "");
											}
										} else if (args[2].equalsIgnoreCase("costs")) {
											// A cost can only be set on a slot that already has an
											// item stored in the config.
											if (plugin.shops.getString(args[1] + ".slots." + args[3]) != null) {
												// If the held item equals the slot's own item, the
												// marker "slot" is stored instead of a copy of the
												// item. The comparison uses ItemStack.equals, so
												// amount and metadata must also match.
												if (item.equals(plugin.buildItem(plugin.shops.getString(args[1] + ".slots." + args[3])))) {
													plugin.shops.set(args[1] + ".costs." + args[3], "slot");
												} else {
													plugin.shops.set(args[1] + ".costs." + args[3], plugin.buildItemString(item));
												}
												sender.sendMessage(TITLE.concat("The item you're holding is now the cost of slot " + args[3] + " of shop " + args[1] + "."));
											} else {
												sender.sendMessage(NO_ITEM);
											}
										} else if (args[2].equalsIgnoreCase("gains")) {
											if (plugin.shops.getString(args[1] + ".slots." + args[3]) != null) {
												// Same rule as costs: holding an item equal to the
												// slot's own item stores the marker "slot".
												if (item.equals(plugin.buildItem(plugin.shops.getString(args[1] + ".slots." + args[3])))) {
													plugin.shops.set(args[1] + ".gains." + args[3], "slot");
												} else {
													plugin.shops.set(args[1] + ".gains." + args[3], plugin.buildItemString(item));
												}
												sender.sendMessage(TITLE.concat("The item you're holding is now the gain of slot " + args[3] + " of shop " + args[1] + "."));
											} else {
												sender.sendMessage(NO_ITEM);
											}
										} else {
											sender.sendMessage(USAGE.concat("edit <shop> <slot|costs|gains> <slot>"));
										}
									} else {
										sender.sendMessage(NO_ITEM_HAND);
									}
								} else {
									sender.sendMessage(NO_SLOT);
								}
							} else {
								sender.sendMessage(NO_SHOP);
							}
						} else {
							sender.sendMessage(USAGE.concat("edit <shop> <slot|costs|gains> <slot>"));
						}
					} else {
						sender.sendMessage(NO_PERMISSION);
					}
				} else {
					sender.sendMessage(NO_CONSOLE);
				}
			} else if (args[0].equalsIgnoreCase("money")) {
				if (sender.hasPermission("is.command.money") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 4) {
						if (plugin.inventorys.containsKey(args[1])) {
							// Money can be set on any slot in range, even one with no item, and it
							// is stored as a double.
							if ((plugin.isInteger(args[2])) && (Integer.parseInt(args[2]) >= 0) && (Integer.parseInt(args[2]) < 54)) {
								if (plugin.isDouble(args[3])) {
									plugin.shops.set(args[1] + ".money." + args[2], Double.parseDouble(args[3]));
									sender.sendMessage(TITLE.concat("Money for slot " + args[2] + " of shop " + args[1] + " is now " + args[3] + "."));
								} else {
									sender.sendMessage(TITLE + ChatColor.RED + "Money has to be a number!");
								}
							} else {
								sender.sendMessage(NO_SLOT);
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("money <shop> <slot> <money>"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("message")) {
				if (sender.hasPermission("is.command.message") || sender.hasPermission("is.command.*") || sender.isOp()) {
					// Everything from args[3] on is part of the message, so a message can span any
					// number of words.
					if (args.length >= 4) {
						if (plugin.inventorys.containsKey(args[1])) {
							if ((plugin.isInteger(args[2])) && (Integer.parseInt(args[2]) >= 0) && (Integer.parseInt(args[2]) < 54)) {
								String message = "";
								for (int i = 3; i < args.length; i++) {
									// Each word gets a leading space, and '&' becomes '$'. For
									// example, "Hi &aall" is stored as " Hi $aall", with the space
									// at the front.
									message += " ".concat(args[i].replace('&', '$'));
								}
								plugin.shops.set(args[1] + ".message." + args[2], message);
								sender.sendMessage(TITLE.concat("Message for slot " + args[2] + " of shop " + args[1] + " was set."));
							} else {
								sender.sendMessage(NO_SLOT);
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("message <shop> <slot> <message>"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("maxtrades")) {
				if (sender.hasPermission("is.command.maxtrades") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 3) {
						if (plugin.inventorys.containsKey(args[1])) {
							// Any integer is accepted, including zero and negatives. On success no
							// reply is sent.
							if (plugin.isInteger(args[2])) {
								plugin.shops.set(args[1] + ".max_trades", Integer.parseInt(args[2]));
							} else {
								sender.sendMessage(TITLE.concat(ChatColor.RED + "Amount has to be an integer!"));
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("maxtrades <shop> <amount>"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("clear")) {
				if (sender.hasPermission("is.command.clear") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length == 2) {
						if (plugin.inventorys.containsKey(args[1])) {
							// The live inventory is emptied in place, so it keeps its size.
							plugin.inventorys.get(args[1]).clear();
							// Only items, costs, gains and money are dropped. Messages, display
							// name, max_trades and permissions remain.
							plugin.shops.set(args[1] + ".slots", null);
							plugin.shops.set(args[1] + ".costs", null);
							plugin.shops.set(args[1] + ".gains", null);
							plugin.shops.set(args[1] + ".money", null);
							sender.sendMessage(TITLE.concat("Cleared all items from " + args[1] + "."));
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else if (args.length == 3) {
						if (plugin.inventorys.containsKey(args[1])) {
							if ((plugin.isInteger(args[2])) && (Integer.parseInt(args[2]) >= 0) && (Integer.parseInt(args[2]) < 54)) {
								int slot = Integer.parseInt(args[2]);
								// The same four keys are removed for this one slot, and the slot's
								// message is kept. A slot past the shop's size holds no item to clear.
								if (slot < plugin.inventorys.get(args[1]).getSize()) {
									plugin.inventorys.get(args[1]).clear(slot);
								}
								// Setting these keys to null removes them even if the slot was
								// never set, so clearing an empty slot still reports success.
								plugin.shops.set(args[1] + ".slots." + slot, null);
								plugin.shops.set(args[1] + ".costs." + slot, null);
								plugin.shops.set(args[1] + ".gains." + slot, null);
								plugin.shops.set(args[1] + ".money." + slot, null);
								sender.sendMessage(TITLE.concat("Cleared slot " + slot + " from " + args[1] + "."));
							} else {
								sender.sendMessage(NO_SLOT);
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("clear <shop> [slot]"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else if (args[0].equalsIgnoreCase("permission")) {
				if (sender.hasPermission("is.command.permission") || sender.hasPermission("is.command.*") || sender.isOp()) {
					if (args.length >= 3) {
						if (plugin.inventorys.containsKey(args[1])) {
							if (args[2].equalsIgnoreCase("list")) {
								String perms = "Permissions needed to use " + args[1] + ": ";
								// The list is joined with ", ", which leaves a trailing separator.
								// A shop with no entries shows only the header.
								for (String perm : plugin.shops.getStringList(args[1] + ".permissions")) {
									perms += perm + ", ";
								}
								sender.sendMessage(TITLE + perms);
							} else if (args[2].equalsIgnoreCase("add")) {
								if (args.length == 4) {
									// The list is changed and then written back with set, so the
									// config holds the new list. Adding does not check for
									// duplicates.
									List<String> perms = plugin.shops.getStringList(args[1] + ".permissions");
									perms.add(args[3]);
									plugin.shops.set(args[1] + ".permissions", perms);
									sender.sendMessage(TITLE.concat(args[3] + " was added to the list of needed permissions to use " + args[1] + "."));
								} else {
									sender.sendMessage(USAGE.concat("permission " + args[1] + " add <permission>"));
								}
							} else if (args[2].equalsIgnoreCase("remove")) {
								if (args.length == 4) {
									List<String> perms = plugin.shops.getStringList(args[1] + ".permissions");
									if (perms.contains(args[3])) {
										// List.remove(Object) drops only the first matching entry,
										// so an entry that was added twice still has one copy
										// left.
										perms.remove(args[3]);
										plugin.shops.set(args[1] + ".permissions", perms);
										sender.sendMessage(TITLE.concat(args[3] + " was removed from the list of needed permissions to use " + args[1] + "."));
									} else {
										sender.sendMessage(TITLE.concat(ChatColor.RED + "This permission is not needed to use " + args[1] + "!"));
									}
								} else {
									sender.sendMessage(USAGE.concat("permission " + args[1] + " remove <permission>"));
								}
							} else {
								sender.sendMessage(USAGE.concat("permission <shop> <list|add|remove> [permission]"));
							}
						} else {
							sender.sendMessage(NO_SHOP);
						}
					} else {
						sender.sendMessage(USAGE.concat("permission <shop> <list|add|remove> [permission]"));
					}
				} else {
					sender.sendMessage(NO_PERMISSION);
				}
			} else {
				sendHelp(sender);
			}
		} else {
			sendHelp(sender);
		}
		return true;
	}
}
