/*
 * Turns a YAML file of shop definitions into chest-style inventories, with a Vault economy
 * required before anything else starts. On enable it gets the economy provider, writes config
 * defaults, can seed a sample shop, and then builds one Inventory per top-level key of shops.yml,
 * stored under that id. Each slot's item is an item string: a material, an amount and optional
 * key='value' attributes. buildItem parses it and buildItemString writes the same form back.
 * Missing costs, gains, money and message entries are filled in during loading. The shop file is
 * saved after seeding and again on disable, so those filled-in entries reach disk. The listener
 * and command executor both receive this instance, so the public maps and helpers are state they
 * share.
 */
package me.selnelix.invshops;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InvShops extends JavaPlugin {
	/**
	 * All messages are sent through this shared logger and prefixed by hand with "[InvShops]".
	 */
	public Logger log = Logger.getLogger("Minecraft");
	/**
	 * Static and set only by setupEconomy; it stays null when no provider is found.
	 */
	public static Economy econ = null;
	
	/**
	 * The relative path is resolved against the server's working directory.
	 */
	public File shopfile =  new File("plugins/InvShops", "shops.yml");
	/**
	 * Loaded during field initialisation, before onEnable runs. If the file does not exist yet,
	 * this gives an empty configuration.
	 */
	public FileConfiguration shops =  YamlConfiguration.loadConfiguration(shopfile);
	
	/**
	 * Maps each shop id to its built inventory. loadInventorys rebuilds it in full.
	 */
	public Map<String, Inventory> inventorys = new HashMap<String, Inventory>();
	public Map<String, Integer> tradecount = new HashMap<String, Integer>();
	public Map<String, String> shopsession = new HashMap<String, String>();
	
	@SuppressWarnings("deprecation")
	public void onEnable() {
		//Abbruch wenn Vault nicht installiert.
		if (!setupEconomy()) {
			// Returning right after disabling means no config, shop or listener setup runs without
			// an economy.
			log.severe("[InvShops] Disabled due to no Vault dependency found!");
			getServer().getPluginManager().disablePlugin(this);
			return;
        }
		
		// Order matters here. loadInventorysFile reads create_dummy_shop, so the config defaults
		// must exist first. The shop defaults must also be in place before loadInventorys so that
		// the dummy shop gets built.
		loadConfig();
		loadInventorysFile();
		loadInventorys();
		
		//Listener für Interaktion registrieren.
		PluginManager manager = getServer().getPluginManager();
		// Registered only after the inventories exist, so events always find a filled map.
		manager.registerEvents(new InventoryListener(this), this);
		
		//Command für Ingame dingsbums deklarieren.
		getCommand("is").setExecutor(new ISCommands(this));
		
	}
	
	//Shop File bei /reload oder Serverstop speichern.
	@Override
	public void onDisable() {
		try {
			// Writes the in-memory shops, including placeholder entries that loadInventorys added
			// for incomplete slots.
			shops.save(shopfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the Vault plugin is installed and a non-null Economy provider is
	 * registered.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	//Defaults in Config Datei setzen.
	private void loadConfig() {
		// addDefault together with copyDefaults(true) writes only the keys that are missing, so
		// values already edited in config.yml are kept.
		getConfig().addDefault("create_dummy_shop", true);
		
		// Texts use '$' as the colour-code marker, the same character passed to
		// translateAlternateColorCodes for shop titles and item names.
		getConfig().addDefault("messages.noMoney", "$cYou don't have enough money!");
		getConfig().addDefault("messages.noItems", "$cYou don't have the required items in your inventory!");
		getConfig().addDefault("messages.noSpace", "$cThere is no space in your inventory!");
		
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	
	//Defaults in Shop File setzen.
	public void loadInventorysFile() {
		// While the flag is true, any dummyshop key that is missing from the file is restored from
		// these defaults on every load, and edited values are kept.
		if (getConfig().getBoolean("create_dummy_shop") == true) {
			shops.addDefault("dummyshop.displayname", "Dummyshop");
			shops.addDefault("dummyshop.max_trades", 0);
			shops.addDefault("dummyshop.permissions", new String[] {"is.use.dummyshop"});
			
			// The slot item strings use the buildItem format. For example, "DIAMOND_PICKAXE:123 1
			// ..." gives material DIAMOND_PICKAXE, durability 123 and amount 1.
			shops.addDefault("dummyshop.slots.0", "STONE 64 lore='Sell a stack of;stone for 3 goldnuggets'");
			shops.addDefault("dummyshop.slots.2", "DIAMOND_PICKAXE:123 1 displayname='$cPickaxe' lore='This Pickaxe;costs 16 goldnuggets' enchantments='DIG_SPEED 4;DURABILITY 3'");
			shops.addDefault("dummyshop.slots.4", "IRON_SWORD 1 displayname='$6Sword' lore='This sword;costs 20 currency' enchantments='DAMAGE_ALL 4'");
			
			shops.addDefault("dummyshop.costs.0", "STONE 64");
			shops.addDefault("dummyshop.costs.2", "GOLD_NUGGET 16");
			shops.addDefault("dummyshop.costs.4", "");
			
			shops.addDefault("dummyshop.gains.0", "GOLD_NUGGET 3");
			shops.addDefault("dummyshop.gains.2", "slot");
			shops.addDefault("dummyshop.gains.4", "slot");
			
			shops.addDefault("dummyshop.money.0", 0);
			shops.addDefault("dummyshop.money.2", 0);
			shops.addDefault("dummyshop.money.4", -20);
			
			shops.addDefault("dummyshop.message.0", "$aYou've sold a stack of stone for 3 goldnuggets.");
			shops.addDefault("dummyshop.message.2", "$aYou've bought a pickaxe for 16 goldnuggets.");
			shops.addDefault("dummyshop.message.4", "$aYou've bought a sword for 20 currency.");
			
			shops.options().copyDefaults(true);
		}
		
		
		//Datei speichern.
		try {
			// Saved even when no dummy shop is added, so shops.yml exists after the first start.
			shops.save(shopfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void loadInventorys() {
		// Cleared first, so a shop removed from the file does not survive a reload.
		inventorys.clear();
		// Every top-level key is treated as a shop id.
		for (String id : shops.getKeys(false)) {
			//Größe des Shops berechnen.
			int slots = 0;
			// The size becomes the highest configured slot index plus one, scanned over 0 to 53.
			// Keys at 54 or above are never read.
			for (int k=0; k < 54; k++) {
				if (shops.contains(id+".slots."+k)) {
					slots = k+1;
				}
			}
			// Rounded up to a whole number of 9-slot rows, as chest inventories require, with a
			// cap of 54. The dummy shop uses slots 0, 2 and 4, giving 5, which becomes 9. A
			// highest slot of 20 gives 21, which becomes 27.
			if (slots <= 9) {
				slots = 9;
			} else if (9 < slots && slots <= 18) {
				slots = 18;
			} else if (18 < slots && slots <= 27) {
				slots = 27;
			} else if (27 < slots && slots <= 36) {
				slots = 36;
			} else if (36 < slots && slots <= 45) {
				slots = 45;
			} else {
				slots = 54;
			}
			
			//Inventory bauen
			// A shop without a displayname is titled with its id.
			Inventory inv =  Bukkit.createInventory(null, slots, ChatColor.translateAlternateColorCodes('$', shops.getString(id+".displayname", id)));
			
			//Inventory mit Slotinfos füllen
			for (int k=0; k < slots; k++) {
				if (shops.contains(id+".slots."+k)) {
					// buildItem returns null for a bad or AIR material, which leaves that slot
					// empty.
					inv.setItem(k, buildItem(shops.getString(id+".slots."+k)));
					
					//Kontrollen ob alle Werte in der Datei korrekt sind.
					if (!shops.contains(id+".costs."+k)) {
						// These placeholders exist only in memory until onDisable saves the file.
						shops.set(id+".costs."+k, "");
						log.warning("[InvShops] No costs for slot "+k+" in shop "+id+" found! Set to empty!");
					}
					if (!shops.contains(id+".gains."+k)) {
						shops.set(id+".gains."+k, "");
						log.warning("[InvShops] No gains for slot "+k+" in shop "+id+" found! Set to empty!");
					}
					// getString turns a number into its text, so an integer like -20 reads back as
					// "-20" and passes isDouble. Text that does not parse as a double is replaced
					// with 0.
					if (!shops.contains(id+".money."+k) || !isDouble(shops.getString(id+".money."+k))) {
						shops.set(id+".money."+k, 0);
						log.warning("[InvShops] No money for slot "+k+" in shop "+id+" found! Set to 0!");
					}
					if (!shops.contains(id+".message."+k)) {
						shops.set(id+".message."+k, "");
						log.warning("[InvShops] No message for slot "+k+" in shop "+id+" found! Set to empty!");
					}
				}
			}
			inventorys.put(id, inv);
		}
		log.info("[InvShops] Loaded "+inventorys.size()+" shops.");
	}
	
	//Creates an item-string from an ItemStack.
	public String buildItemString(ItemStack item) {
		// Produces "MATERIAL[:durability] amount" followed by space-separated key='value'
		// attributes, which is the form buildItem parses.
		String itemstring = item.getType().toString();
		// A durability of 0 is left out because buildItem defaults to "0".
		if (item.getDurability() != 0) {
			itemstring += (":"+item.getDurability());
		}
		itemstring += (" "+item.getAmount());
		
		//Metadata
		if (item.hasItemMeta()) {
			ItemMeta meta= item.getItemMeta();
			
			//displayname.
			if (meta.hasDisplayName()) {
				itemstring += (" displayname='"+meta.getDisplayName()+"'");
			}
			
			//lore.
			if (meta.hasLore()) {
				itemstring += (" lore='");
				for (String lore : meta.getLore()) {
					itemstring += lore+";";
				}
				// cutstr removes the final ';'. For example, lore lines "a" and "b" become
				// lore='a;b'.
				itemstring = (cutstr(itemstring, ';') + "'");
			}
			
			//bookenchantments.
			if (item.getType().equals(Material.ENCHANTED_BOOK)) {
				itemstring += (" bookenchantments='");
				// A book with no stored enchantments gets bookenchantments='', which buildItem
				// skips.
				for (Enchantment ench : ((EnchantmentStorageMeta) meta).getStoredEnchants().keySet()) {
					itemstring += ench.getName() + " " + ((EnchantmentStorageMeta) meta).getStoredEnchantLevel(ench) + ";";
				}
				itemstring = (cutstr(itemstring, ';') + "'");
			}
			
			//armorcolor
			if (item.getType().equals(Material.LEATHER_HELMET) ||
				item.getType().equals(Material.LEATHER_CHESTPLATE) ||
				item.getType().equals(Material.LEATHER_LEGGINGS) ||
				item.getType().equals(Material.LEATHER_BOOTS)) {
				
				LeatherArmorMeta armormeta = (LeatherArmorMeta) meta;
				// The colour is written as decimal red, green and blue separated by commas,
				// matching the three fields buildItem parses.
				itemstring += (" armorcolor='"+armormeta.getColor().getRed()+","+armormeta.getColor().getGreen()+","+armormeta.getColor().getBlue()+"'");
			}
			
			//customeffects
			if (item.getType().equals(Material.POTION)) {
				PotionMeta potionmeta = (PotionMeta) meta;
				itemstring += (" customeffects='");
				for (PotionEffect effect : potionmeta.getCustomEffects()) {
					// Ticks are divided by 20 to get whole seconds, and the remainder is lost. 90
					// ticks are written as 4 and read back as 80 ticks.
					itemstring += effect.getType().getName() + " " + (effect.getDuration()/20) + " " + effect.getAmplifier() + ";";
				}
				itemstring = (cutstr(itemstring, ';') + "'");
			}
			
			//fireworkeffects
			if (item.getType().equals(Material.FIREWORK)) {
				FireworkMeta fireworkmeta = (FireworkMeta) meta;
				itemstring += (" fireworkeffects='");
				for (FireworkEffect effect : fireworkmeta.getEffects()) {
					// Each effect is written as "TYPE flicker trail colours[ fades]", with colours
					// as asRGB integers joined by ';'. Effects are joined by '|'.
					itemstring += effect.getType().toString() + " " + effect.hasFlicker() + " " + effect.hasTrail() + " ";
					for (Color color : effect.getColors()) {
						itemstring += (color.asRGB() + ";");
					}
					itemstring = cutstr(itemstring, ';');
					if (!effect.getFadeColors().isEmpty()) {
						itemstring += " ";
						for (Color fadecolor : effect.getFadeColors()) {
							itemstring += (fadecolor.asRGB() + ";");
						}
						itemstring = cutstr(itemstring, ';');
					}
					itemstring += "|";
				}
				// This drops the final '|'. With no effects the last character is the opening
				// quote, so nothing is cut and the result is fireworkeffects=''.
				itemstring = (cutstr(itemstring, '|') + "'");
				itemstring += (" power='"+fireworkmeta.getPower()+"'");
			}
			
			//skullowner
			if (item.getType().equals(Material.SKULL_ITEM)) {
				SkullMeta skullmeta = (SkullMeta) meta;
				if (skullmeta.hasOwner()) {
					// The owner is written only when the skull has one set.
					itemstring += (" owner='" + skullmeta.getOwner() + "'");
				}
			}
			
		}
		
		//enchantments.
		if (!item.getEnchantments().isEmpty()) {
			// Enchantments on the item itself are written outside the meta block. buildItem puts
			// them back through meta.addEnchant.
			itemstring += (" enchantments='");
			for (Enchantment ench : item.getEnchantments().keySet()) {
				itemstring += ench.getName() + " " + item.getEnchantmentLevel(ench) + ";";
			}
			itemstring = (cutstr(itemstring, ';') + "'");
		}
		
		return itemstring;
	}
	
	//Creates an ItemStack from an item-string.
	@SuppressWarnings("deprecation")
	public ItemStack buildItem(String itemstring) {
		// The stack starts as AIR, and the check at the end returns null if it is still AIR.
		ItemStack item = new ItemStack(Material.AIR);
		// Tokens are split on single spaces. The string needs at least a material and an amount,
		// because index 1 is read.
		String material = itemstring.split(" ")[0];
		String quantity = itemstring.split(" ")[1];
		String durability = "0";
		
		if (material.contains(":")) {
			// "DIAMOND_PICKAXE:123" gives durability "123" and material "DIAMOND_PICKAXE".
			durability = material.split(":")[1];
			material = material.split(":")[0];
		}
		
		try {
			// Material.getMaterial looks up an exact enum name. An IllegalArgumentException here
			// means no item is built and null is returned.
			item.setType(Material.getMaterial(material));
		} catch(IllegalArgumentException e) {
			log.warning("[InvShops] could not create item "+material+", invalid material!");
			return null;
		}
		
		// An amount that is not an integer is logged and the stack keeps its constructor amount.
		if (isInteger(quantity)) {
			item.setAmount(Integer.parseInt(quantity));
		} else {
			log.warning("[InvShops] Could not set amount of "+material+", has to be an integer!");
		}
		
		// isShort rejects values outside -32768 to 32767, so those leave durability at 0.
		if (isShort(durability)) {
			item.setDurability(Short.parseShort(durability));
		} else {
			log.warning("[InvShops] Could not set durability of "+ material + ", has to be an integer!");
		}
		
		ItemMeta meta = item.getItemMeta();
		
		//Displayname hinzufügen falls vorhanden.
		if (itemstring.contains(" displayname='")) {
			// 14 is the length of " displayname='". The value runs to the next single quote, so
			// attribute values cannot contain one.
			String displayname = itemstring.substring(itemstring.indexOf(" displayname='")+14, itemstring.indexOf("'", itemstring.indexOf(" displayname='")+14));
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('$', displayname));
		}
		
		//Lore hinzufügen falls vorhanden.
		if (itemstring.contains(" lore='")) {
			List<String> lore = new ArrayList<String>();
			// 7 is the length of " lore='". Each ';'-separated part becomes one lore line.
			for (String loreline : (itemstring.substring(itemstring.indexOf(" lore='")+7, itemstring.indexOf("'", itemstring.indexOf(" lore='")+7))).split(";")) {
				lore.add(loreline);
			}
			meta.setLore(lore);
		}
		
		//Enchantments hinzufügen falls vorhanden.
		if (itemstring.contains(" enchantments='")) {
			// 15 is the length of " enchantments='". Each entry is "NAME LEVEL", and passing true
			// lets levels go past the normal maximum.
			for (String ench : (itemstring.substring(itemstring.indexOf(" enchantments='")+15, itemstring.indexOf("'", itemstring.indexOf(" enchantments='")+15))).split(";")) {
				meta.addEnchant(Enchantment.getByName(ench.split(" ")[0]), Integer.parseInt(ench.split(" ")[1]), true);
			}
		}
		
		//Bookenchantments hinzufügen falls vorhanden.
		if (item.getType().equals(Material.ENCHANTED_BOOK) && itemstring.contains(" bookenchantments='") && !itemstring.contains(" bookenchantments=''")) {
			// 19 is the length of " bookenchantments='". Entries use the same "NAME LEVEL" form,
			// stored on the book rather than applied. An empty value, written for a book without
			// stored enchantments, adds none.
			for (String ench : (itemstring.substring(itemstring.indexOf(" bookenchantments='")+19, itemstring.indexOf("'", itemstring.indexOf(" bookenchantments='")+19))).split(";")) {
				((EnchantmentStorageMeta) meta).addStoredEnchant(Enchantment.getByName(ench.split(" ")[0]), Integer.parseInt(ench.split(" ")[1]), true);
			}
		}
		
		//Armorcolor hinzufügen, falls vorhanden.
		if ((item.getType().equals(Material.LEATHER_HELMET) ||
			item.getType().equals(Material.LEATHER_CHESTPLATE) ||
			item.getType().equals(Material.LEATHER_LEGGINGS) ||
			item.getType().equals(Material.LEATHER_BOOTS)) &&
			(itemstring.contains(" armorcolor='"))) {
			// 13 is the length of " armorcolor='". The value must be three comma-separated
			// integers.
			String armorcolor = itemstring.substring(itemstring.indexOf(" armorcolor='")+13, itemstring.indexOf("'", itemstring.indexOf(" armorcolor='")+13));
			String[] colorparts = armorcolor.split(",");
			((LeatherArmorMeta) meta).setColor(Color.fromRGB(Integer.parseInt(colorparts[0]), Integer.parseInt(colorparts[1]), Integer.parseInt(colorparts[2])));
		}
		
		//Potion Custom Effects hinzufügen falls vorhanden.
		if (item.getType().equals(Material.POTION) && itemstring.contains(" customeffects='") && !itemstring.contains(" customeffects=''")) {
			// 16 is the length of " customeffects='". Entries are "TYPE SECONDS AMPLIFIER", and
			// seconds are turned back into ticks at 20 per second. An empty value, written for a
			// potion without custom effects, adds none.
			for (String effectstring : (itemstring.substring(itemstring.indexOf(" customeffects='")+16, itemstring.indexOf("'", itemstring.indexOf(" customeffects='")+16))).split(";")) {
				String[] effectparts = effectstring.split(" ");
				// The false argument makes the effect non-ambient.
				PotionEffect effect = new PotionEffect(PotionEffectType.getByName(effectparts[0]), (Integer.parseInt(effectparts[1])*20), Integer.parseInt(effectparts[2]), false);
				((PotionMeta) meta).addCustomEffect(effect, false);
			}
		}
		
		//Add firework effects if present.
		if (item.getType().equals(Material.FIREWORK) && itemstring.contains(" fireworkeffects='") && !itemstring.contains(" fireworkeffects=''")) {
			// 18 is the length of " fireworkeffects='". Effects are split on '|', each into its type,
			// flicker, trail, colors and, if present, fade colors, in the form buildItemString writes.
			for (String effectstring : (itemstring.substring(itemstring.indexOf(" fireworkeffects='")+18, itemstring.indexOf("'", itemstring.indexOf(" fireworkeffects='")+18))).split("\\|")) {
				String[] effectparts = effectstring.split(" ");
				// FireworkEffect.Type.valueOf needs the exact enum name that buildItemString
				// wrote.
				FireworkEffect.Builder effect = FireworkEffect.builder().with(FireworkEffect.Type.valueOf(effectparts[0])).flicker(Boolean.parseBoolean(effectparts[1])).trail(Boolean.parseBoolean(effectparts[2]));
				for (String color : effectparts[3].split(";")) {
					effect.withColor(Color.fromRGB(Integer.parseInt(color)));
				}
				// Fade colours are an optional fifth token, present only when buildItemString
				// found fade colours.
				if (effectparts.length > 4) {
					for (String fadecolor : effectparts[4].split(";")) {
						effect.withFade(Color.fromRGB(Integer.parseInt(fadecolor)));
					}
				}
				((FireworkMeta) meta).addEffect(effect.build());
			}
		}
		
		//Add firework power if present.
		if (item.getType().equals(Material.FIREWORK) && itemstring.contains(" power='")) {
			// 8 is the length of " power='".
			((FireworkMeta) meta).setPower(Integer.parseInt(itemstring.substring(itemstring.indexOf(" power='")+8, itemstring.indexOf("'", itemstring.indexOf(" power='")+8))));
		}

		//SkullOwner hinzufügen
		if (item.getType().equals(Material.SKULL_ITEM) && item.getDurability() == 3 && itemstring.contains(" owner='")) {
			((SkullMeta) meta).setOwner(itemstring.substring(itemstring.indexOf(" owner='")+8, itemstring.indexOf("'", itemstring.indexOf(" owner='")+8)));
		}
		
		// Edits to the meta reach the stack only once it is set back here, after every attribute
		// has been applied.
		item.setItemMeta(meta);
		
		// An item string naming AIR gives null, the same result as an invalid material.
		if (item.getType().equals(Material.AIR)) return null;
		
		return item;
	}
	
	/**
	 * A shop with no permissions list is open to everyone. Otherwise a player needs one listed
	 * permission, is.use.*, or op status. The wildcard and op checks only run inside the loop,
	 * which is reached only when the list is non-empty.
	 */
	public boolean hasShopPermission(Player p, String shop) {
		if (!shops.getStringList(shop+".permissions").isEmpty()) {
			for (String perm : shops.getStringList(shop+".permissions")) {
				if (p.hasPermission(perm) || p.hasPermission("is.use.*") || p.isOp()) {
					return true;
				} 
			}
			return false;
		} else return true;
	}
	
	public String cutstr(String str, char cut) {
		// Removes at most one trailing character, and only if it matches cut. The string must be
		// non-empty, since the last character is read.
		if (str.charAt(str.length()-1) == cut) return (str.substring(0, str.length() - 1));
		else return str;
	}
	
	/**
	 * Checks by trying to parse and treating a NumberFormatException as false, so "12" gives true
	 * and "1.5" gives false.
	 */
	public boolean isInteger( String s ) {
	    try { 
	    	Integer.parseInt( s ); 
	    } catch ( NumberFormatException e ) { 
	        return false; 
	    } 
	    return true;
	}
	
	/**
	 * Used to validate slot money values, and accepts forms such as "-20" or "1.5".
	 */
	public boolean isDouble( String s ) {
	    try { 
	    	Double.parseDouble( s ); 
	    } catch ( NumberFormatException e ) { 
	        return false; 
	    } 
	    return true;
	}
	
	/**
	 * Gives true only for integers from -32768 to 32767, the range setDurability takes.
	 */
	public boolean isShort( String s ) {
	    try {
	    	Short.parseShort( s ); 
	    } catch ( NumberFormatException e ) { 
	        return false; 
	    } 
	    return true;
	}
}
