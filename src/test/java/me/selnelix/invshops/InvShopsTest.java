/*
 * Runs the InvShops plug-in end to end on the server built by StandInServer. Each test starts a
 * fresh server over an emptied plugins folder and feeds it console lines such as join, perm, give,
 * eco, click, as <player> and is subcommands. It then checks the printed text, the files on disk
 * and the plug-in's public maps inventorys, shops, shopsession and tradecount. All server output
 * goes into one buffer: start leaves its own output there, and run clears it before each batch, so
 * a test reads only that batch's lines. Lines in one run call take effect in order, so
 * permissions, items and money must be set up before the command or click that relies on them.
 */
package me.selnelix.invshops;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Drives the plug-in through the stand-in server, started in surefire's working directory
 * (target/run), with the plug-in loaded from target/classes by its plugin.yml.
 */
class InvShopsTest {
	/**
	 * Gathers everything the server prints; start and run reset it, so its text always begins at
	 * the last of those calls.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;
	/**
	 * Set after every start, even when the plug-in ends up disabled, so tests can read its maps
	 * and call isEnabled on it.
	 */
	private InvShops plugin;

	@BeforeEach
	void start() throws Exception {
		// Every test begins with Vault present; startWithoutVaultDisablesThePlugin calls
		// start(false) again to begin without it.
		start(true);
	}

	private void start(boolean vault) throws Exception {
		// Deletes what an earlier test left in plugins, because a leftover shops.yml or config.yml
		// would change what the plug-in loads and writes at start.
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order puts each path after its children, for example
				// plugins/InvShops/shops.yml before plugins/InvShops, because File.delete fails on
				// a folder that is not empty.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Cleared before the server starts, so the buffer then holds only this start's messages,
		// which the first two tests read without calling run.
		output.reset();
		// Autoflush is true so every println reaches the buffer at once; with vault false, the
		// plug-in reports no Vault dependency and stays disabled.
		server = new StandInServer(new PrintStream(output, true, UTF_8), vault);
		server.start(new File("../classes"));
		plugin = (InvShops) server.getPluginManager().getPlugin("InvShops");
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) {
		// Clearing first makes the result only the output of these lines, not of start or earlier
		// run calls.
		output.reset();
		for (String line : lines) {
			// Each line sees the state the one before left, so "perm alice is.use.dummyshop" must
			// come before "as alice is open dummyshop".
			server.console(line);
		}
		return output.toString(UTF_8);
	}

	private Player player(String name) {
		// findFirst().get() throws NoSuchElementException when no player of that exact name has
		// joined, so a test must join the name first.
		return server.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().get();
	}

	private String shopFile() throws IOException {
		return Files.readString(Path.of("plugins/InvShops/shops.yml"));
	}

	@Test
	void startWritesConfigAndDummyShop() throws Exception {
		// No run call has reset the buffer yet, so it still holds the start output.
		assertTrue(output.toString(UTF_8).contains("[InvShops] Loaded 1 shops."));
		assertTrue(Files.readString(Path.of("plugins/InvShops/config.yml")).contains("noMoney: $cYou don't have enough money!"));
		assertTrue(shopFile().contains("IRON_SWORD 1 displayname='$6Sword'"));
		assertEquals(9, plugin.inventorys.get("dummyshop").getSize());
		assertEquals(Material.DIAMOND_PICKAXE, plugin.inventorys.get("dummyshop").getItem(2).getType());
	}

	@Test
	void startWithoutVaultDisablesThePlugin() throws Exception {
		// The cleanup in start deletes the config.yml the first start wrote, so the check below
		// sees only this start's files.
		start(false);
		assertTrue(output.toString(UTF_8).contains("[SEVERE] [InvShops] Disabled due to no Vault dependency found!"));
		assertFalse(plugin.isEnabled());
		assertFalse(new File("plugins/InvShops/config.yml").exists());
		// While the plug-in is disabled, its command is not served, so the console answers as for
		// any unknown command.
		assertTrue(run("is listshops").contains("Unknown command: is"));
	}

	@Test
	void helpForNoOrUnknownArgument() {
		assertTrue(run("is").contains("/is save - saves shops to file"));
		assertTrue(run("is nothing").contains("/is permission <shop> <list|add|remove> [permission]"));
	}

	@Test
	void saveWritesAndReloadReadsTheFile() throws Exception {
		// The shop is added only in memory, so reload, which reads only shops.yml, drops it.
		run("is addshop unsaved Unsaved", "is reload");
		assertFalse(plugin.inventorys.containsKey("unsaved"));

		assertTrue(run("is addshop saved Saved", "is save").contains("Shops were saved to file."));
		assertTrue(shopFile().contains("saved:\n  displayname: Saved"));

		// Slot keys come quoted ('18') and bare (0), and both load as the same text key. Slot 18
		// has no costs entry, which reload reports and fills with empty costs and 0 money. Slot 18
		// is in the third row of 9, so the shop gets 27 slots.
		Files.writeString(Path.of("plugins/InvShops/shops.yml"), "edited:\n  displayname: Edited\n  slots:\n    '18': STONE 1\nplain:\n  slots:\n    0: STONE 1\n");
		String reload = run("is reload");
		assertTrue(reload.contains("No costs for slot 18 in shop edited found! Set to empty!"));
		assertTrue(reload.contains("Config and shops were reloaded from file."));
		assertEquals(27, plugin.inventorys.get("edited").getSize());
		assertEquals("STONE x1", plugin.inventorys.get("edited").getItem(18).toString());
		assertEquals("", plugin.shops.getString("edited.costs.18"));
		assertEquals("0", plugin.shops.getString("edited.money.18"));
		// The new file has no dummyshop, so reload keeps no shop that the file does not hold.
		assertFalse(plugin.inventorys.containsKey("dummyshop"));
		// A shop without a displayname takes its id as its title.
		assertEquals("plain", plugin.inventorys.get("plain").getTitle());
	}

	@Test
	void openAsPlayerAndForPlayer() {
		run("join alice", "perm alice is.command.open", "join bob");
		// is.command.open lets alice run the command, but the shop also asks for its own use
		// permission.
		assertTrue(run("as alice is open dummyshop").contains("You don't have permission to use this shop!"));
		run("perm alice is.use.dummyshop", "as alice is open dummyshop");
		assertSame(plugin.inventorys.get("dummyshop"), player("alice").getOpenInventory());
		assertEquals("dummyshop", plugin.shopsession.get("alice"));

		// The console must name the player, and the shop's permission is checked on bob, not on
		// the console.
		assertTrue(run("is open dummyshop bob").contains("This player does not have permission to use this shop!"));
		// BOB finds bob, and the reply uses the stored name. is.use.* is accepted for any shop.
		assertTrue(run("perm bob is.use.*", "is open dummyshop BOB").contains("bob opened shop dummyshop."));
		assertEquals("dummyshop", plugin.shopsession.get("bob"));
		// alice holds only is.use.dummyshop, yet the new shop opens for her, so a shop made by
		// addshop asks for no permission.
		assertTrue(run("is addshop open Open", "is open open alice").contains("alice opened shop open."));
	}

	@Test
	void listAddAndRemoveShops() {
		assertTrue(run("is addshop second &aSecond").contains("Added shop second"));
		// Ids are listed in the order they were added, each followed by a comma and a space.
		assertTrue(run("is listshops").contains("All shops: dummyshop, second, "));
		// An & code becomes a section sign in the title but is stored with $ in the shops
		// configuration.
		assertEquals("\u00A7aSecond", plugin.inventorys.get("second").getTitle());
		assertEquals("$aSecond", plugin.shops.getString("second.displayname"));
		assertTrue(run("is removeshop second").contains("Removed shop second."));
		assertFalse(plugin.shops.contains("second"));
		// endsWith works because this run prints exactly this one line, ending in the newline that
		// println adds.
		assertTrue(run("is listshops").endsWith("All shops: dummyshop, \n"));
	}

	@Test
	void getGivesTheShopsItems() {
		// As op, alice needs no further permission; asking for slot 4 gives only the sword, which
		// lands in her first free slot, 0.
		run("join alice", "op alice", "as alice is get dummyshop 4");
		assertEquals(Material.IRON_SWORD, player("alice").getInventory().getItem(0).getType());
		run("as alice is get dummyshop");
		// The sword from the first call stays in slot 0, and the whole shop then fills slots 1 to
		// 3 in slot order from shop slots 0, 2 and 4, because shop slot 1 is empty.
		assertEquals("[IRON_SWORD, STONE, DIAMOND_PICKAXE, IRON_SWORD]", Arrays.toString(Arrays.stream(player("alice").getInventory().getContents()).limit(4).map(ItemStack::getType).toArray()));
	}

	@Test
	void editSetsSlotCostsAndGainsFromTheHeldItem() {
		run("join alice", "op alice", "give alice STONE 5");
		// The five stones she was given sit in her hand slot, 0. Slot 20 is in the third row, so
		// the shop grows from 9 to 27 slots and keeps slot 4's sword.
		assertTrue(run("as alice is edit dummyshop slot 20").contains("The item you're holding was set on slot 20 of shop dummyshop."));
		assertEquals(27, plugin.inventorys.get("dummyshop").getSize());
		assertEquals("STONE x5", plugin.inventorys.get("dummyshop").getItem(20).toString());
		assertEquals(Material.IRON_SWORD, plugin.inventorys.get("dummyshop").getItem(4).getType());
		assertEquals("STONE 5", plugin.shops.getString("dummyshop.slots.20"));
		// A newly set slot gets empty costs and 0 money.
		assertEquals("", plugin.shops.getString("dummyshop.costs.20"));
		assertEquals("0", plugin.shops.getString("dummyshop.money.20"));

		// The held STONE x5 equals slot 20's own item, which is stored as the word slot.
		run("as alice is edit dummyshop costs 20");
		assertEquals("slot", plugin.shops.getString("dummyshop.costs.20"));
		player("alice").getInventory().setItem(0, new ItemStack(Material.GOLD_NUGGET));
		run("as alice is edit dummyshop gains 20", "as alice is edit dummyshop slot 4");
		assertEquals("GOLD_NUGGET 1", plugin.shops.getString("dummyshop.gains.20"));
		assertEquals("GOLD_NUGGET 1", plugin.shops.getString("dummyshop.slots.4"));
		// Replacing slot 4's item leaves its gains entry as the word slot.
		assertEquals("slot", plugin.shops.getString("dummyshop.gains.4"));
	}

	@Test
	void moneyMessageAndMaxtradesAreStored() {
		// The money is kept as a decimal number, 2.5.
		assertTrue(run("is money dummyshop 0 2.5").contains("Money for slot 0 of shop dummyshop is now 2.5."));
		assertEquals(2.5, plugin.shops.getDouble("dummyshop.money.0"));
		run("is message dummyshop 0 &aThank you", "is maxtrades dummyshop 3");
		// The stored text keeps a leading space before the message words, with & turned into $.
		assertEquals(" $aThank you", plugin.shops.getString("dummyshop.message.0"));
		assertEquals(3, plugin.shops.getInt("dummyshop.max_trades"));
	}

	@Test
	void clearEmptiesASlotOrTheShop() {
		assertTrue(run("is clear dummyshop 2").contains("Cleared slot 2 from dummyshop."));
		assertNull(plugin.inventorys.get("dummyshop").getItem(2));
		assertFalse(plugin.shops.contains("dummyshop.slots.2") || plugin.shops.contains("dummyshop.costs.2"));
		// Clearing one slot removes its item, slots and costs entries but keeps its message.
		assertTrue(plugin.shops.contains("dummyshop.message.2"));
		run("is clear dummyshop");
		// Without a slot, every slot of the shop is emptied.
		assertTrue(Arrays.stream(plugin.inventorys.get("dummyshop").getContents()).allMatch(item -> item == null));
		assertFalse(plugin.shops.contains("dummyshop.slots.0"));
	}

	@Test
	void permissionListAddAndRemove() {
		// The dummy shop starts with the single permission is.use.dummyshop.
		assertTrue(run("is permission dummyshop list").contains("Permissions needed to use dummyshop: is.use.dummyshop, "));
		run("is permission dummyshop add vip");
		assertEquals("[is.use.dummyshop, vip]", plugin.shops.getStringList("dummyshop.permissions").toString());
		assertTrue(run("is permission dummyshop remove is.use.dummyshop").contains("is.use.dummyshop was removed"));
		assertEquals("[vip]", plugin.shops.getStringList("dummyshop.permissions").toString());
	}

	@Test
	void tradesByClickingASlot() {
		run("join alice", "perm alice is.use.dummyshop", "give alice STONE 64", "is open dummyshop alice");
		Player alice = player("alice");

		// Items for items.
		assertTrue(server.click(alice, 0, InventoryAction.PICKUP_ALL).isCancelled());
		// Slot 0 takes all 64 stones for 3 gold nuggets, which take the freed slot 0. The
		// cancelled click keeps the shop item itself from being picked up.
		assertTrue(run("inv alice").contains("0: GOLD_NUGGET x3"));
		assertFalse(alice.getInventory().containsAtLeast(new ItemStack(Material.STONE), 1));

		// Money for items: 20 is withdrawn and the shop's own sword handed out as a copy.
		String bought = run("eco alice 25", "click alice 4");
		assertTrue(bought.contains("[alice] You've bought a sword for 20 currency."));
		assertEquals(5.0, server.economy.getBalance("alice"));
		// The sword costs 20, so 25 - 20 = 5 stays. The copy lands in slot 1 because the nuggets
		// hold slot 0. It is equal to the shop's item but a different object.
		assertEquals(alice.getInventory().getItem(1), plugin.inventorys.get("dummyshop").getItem(4));
		assertFalse(alice.getInventory().getItem(1) == plugin.inventorys.get("dummyshop").getItem(4));

		// A shift-click or a double-click from the player's own inventory is cancelled too, a plain
		// one is not.
		assertTrue(server.click(alice, 9, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
		// Raw slot 9 is past the shop's slots 0 to 8, so it lies in alice's own inventory.
		assertTrue(server.click(alice, 9, InventoryAction.COLLECT_TO_CURSOR).isCancelled());
		assertFalse(server.click(alice, 9, InventoryAction.PICKUP_ALL).isCancelled());

		// A shop removed while it is open still takes no items.
		run("is removeshop dummyshop");
		assertTrue(server.click(alice, 2, InventoryAction.PICKUP_ALL).isCancelled());
	}

	@Test
	void everyMixOfMoneyCostAndGainTrades() {
		run("join alice", "perm alice is.use.dummyshop");
		Player alice = player("alice");
		// Money taken (-2), none (0) or paid (2), crossed with an item cost or none and an item
		// gain or none. The case with nothing at all is skipped, which leaves 3 * 2 * 2 - 1 = 11
		// trades.
		for (int money : new int[] {-2, 0, 2}) {
			for (String cost : new String[] {"", "STONE 1"}) {
				for (String gain : new String[] {"", "GOLD_NUGGET 1"}) {
					if (money == 0 && cost.isEmpty() && gain.isEmpty()) {
						continue;
					}
					alice.getInventory().clear();
					alice.getInventory().setItem(5, new ItemStack(Material.STONE));
					// Sets the balance back to exactly 5 whatever the last round left: after a
					// round with money 2 the balance is 7, so -2 is deposited.
					server.economy.depositPlayer("alice", 5 - server.economy.getBalance("alice"));
					run("is money dummyshop 0 " + money, "is open dummyshop alice");
					plugin.shops.set("dummyshop.costs.0", cost);
					plugin.shops.set("dummyshop.gains.0", gain);
					// Labels each failing assertion with its case, for example: 2 'STONE 1' ''.
					String mix = money + " '" + cost + "' '" + gain + "'";
					assertTrue(run("click alice 0").contains("You've sold"), mix);
					assertEquals(5.0 + money, server.economy.getBalance("alice"), mix);
					// The single stone in slot 5 is gone exactly when the cost asks for one.
					assertEquals(cost.isEmpty(), alice.getInventory().containsAtLeast(new ItemStack(Material.STONE), 1), mix);
					assertEquals(!gain.isEmpty(), alice.getInventory().containsAtLeast(new ItemStack(Material.GOLD_NUGGET), 1), mix);
				}
			}
		}
	}

	@Test
	void maxTradesAndClosingEndTheSession() {
		run("join alice", "op alice", "give alice STONE 64", "is maxtrades dummyshop 1", "as alice is open dummyshop");
		run("click alice 0");
		// With max_trades 1 the first trade ends the session: the inventory is closed and both
		// session maps lose alice.
		assertNull(player("alice").getOpenInventory());
		assertFalse(plugin.shopsession.containsKey("alice") || plugin.tradecount.containsKey("alice"));

		// Slot 1 is empty, so this click trades nothing; closing by hand clears the same entries.
		run("as alice is open dummyshop", "click alice 1", "close alice");
		assertFalse(plugin.shopsession.containsKey("alice") || plugin.tradecount.containsKey("alice"));
	}

	@Test
	void itemStringsKeepEveryProperty() {
		for (String itemstring : new String[] {"DIAMOND_PICKAXE:5 1 displayname='Pick' lore='first;second' enchantments='DIG_SPEED 4;DURABILITY 3'",
				"ENCHANTED_BOOK 1 bookenchantments='DURABILITY 2'", "LEATHER_BOOTS 1 armorcolor='255,0,0'", "POTION 1 customeffects='SPEED 30 1'",
				"SKULL_ITEM:3 1 owner='alice'", "ENCHANTED_BOOK 1 displayname='Book' bookenchantments=''", "POTION 1 displayname='Drink' customeffects=''",
				"FIREWORK 1 fireworkeffects='BALL true false 16711680;255 65280|STAR false true 255' power='2'", "FIREWORK 1 fireworkeffects='' power='1'"}) {
			// Each string must come back unchanged after building an item from it and writing it
			// back, including the data value after ':' and empty list values.
			assertEquals(itemstring, plugin.buildItemString(plugin.buildItem(itemstring)));
		}
		// An unknown material and AIR both give no item.
		assertNull(plugin.buildItem("NOTHING 1"));
		assertNull(plugin.buildItem("AIR 1"));
	}

	@Test
	void commandErrors() {
		run("join alice", "join bob", "op bob");
		// alice is neither op nor given the permission.
		assertTrue(run("as alice is save").contains("[alice] [IS] You don't have permission for this command!"));
		// get hands out items, so it needs a player sender.
		assertTrue(run("is get dummyshop").contains("You can't use that command from console!"));
		assertTrue(run("is open dummyshop").contains("usage: /is open <shop> <player>"));
		assertTrue(run("is open dummyshop carol").contains("This player is not online!"));
		assertTrue(run("is removeshop nothing").contains("Unknown shop!"));
		assertTrue(run("is money dummyshop x 1").contains("That's not a valid slot!"));
		// 54 is refused, which is one past slot 53, the last slot of a 6-row shop of 54 slots.
		assertTrue(run("is clear dummyshop 54").contains("That's not a valid slot!"));
		// Splitting on the message gives one piece more than it occurs, so 2 means both slot 1 and
		// slot 20, which is past the 9-slot shop, report empty.
		assertEquals(2, run("as bob is get dummyshop 1", "as bob is get dummyshop 20").split("This slot is empty!").length - 1);
		// bob's hand slot 0 is empty.
		assertTrue(run("as bob is edit dummyshop slot 1").contains("You have to hold an item!"));
		// Now he holds stone, but slot 1 has no item to set a cost on.
		assertTrue(run("give bob STONE 1", "as bob is edit dummyshop costs 1").contains("This slot is empty!"));
		assertTrue(run("is addshop dummyshop Again").contains("This id is already in use!"));
		assertTrue(run("is money dummyshop 0 lots").contains("Money has to be a number!"));
		assertTrue(run("is maxtrades dummyshop lots").contains("Amount has to be an integer!"));
		// The refused money command left slot 0's money at 0.
		assertEquals(0, plugin.shops.getInt("dummyshop.money.0"));
	}

	@Test
	void refusedTradesLeaveThePlayerAsBefore() {
		run("join alice", "perm alice is.use.dummyshop", "eco alice 10", "is open dummyshop alice");
		// 10 is short of the sword's 20.
		assertTrue(run("click alice 4").contains("[alice] You don't have enough money!"));
		// 63 stones are one short of the 64 that slot 0 costs.
		assertTrue(run("give alice STONE 63", "click alice 0").contains("[alice] You don't have the required items in your inventory!"));
		run("give alice STONE 1", "give alice GOLD_NUGGET 2240");
		ItemStack[] before = player("alice").getInventory().getContents();
		// 2240 nuggets are 35 full stacks of 64, which with the 64 stones fill all 36 slots. The
		// trade is refused, and neither the items nor the balance of 10 change.
		assertTrue(run("click alice 0").contains("[alice] There is no space in your inventory!"));
		assertTrue(Arrays.equals(before, player("alice").getInventory().getContents()));
		assertEquals(10.0, server.economy.getBalance("alice"));
	}
}
