// Stand-in for a Minecraft server, which can't be had here. Started in a folder that holds
// plugins/, it loads each jar there by its plugin.yml, gives Vault's economy, and reads console
// lines from standard input (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
	public final StandInEconomy economy = new StandInEconomy();
	private final Logger log = Logger.getLogger("Minecraft");

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	/** Without vault, neither the Vault plug-in nor its economy is there. */
	public StandInServer(PrintStream out, boolean vault) {
		super(out);
		Bukkit.setServer(this);
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		if (vault) {
			JavaPlugin plugin = new JavaPlugin() {
			};
			plugin.init("Vault", new File("plugins", "Vault"));
			pluginManager.addPlugin(plugin);
			pluginManager.enablePlugin(plugin);
			servicesManager.register(Economy.class, economy);
		}
	}

	/** Loads each plug-in (a jar or a folder of classes holding plugin.yml), then enables them all. */
	public void start(File... plugins) throws Exception {
		for (File file : plugins) {
			URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(name, new File("plugins", name));
			// Only name, main and commands are read from plugin.yml, and depend and softdepend are
			// not, so plug-ins are enabled in the order they were added, where Bukkit orders them
			// by their dependencies.
			if (description.get("commands") instanceof Map<?, ?> declared) {
				declared.keySet().forEach(command -> commands.put(command.toString(), new Command(command.toString(), plugin)));
			}
			pluginManager.addPlugin(plugin);
		}
		pluginManager.getPlugins().forEach(pluginManager::enablePlugin);
	}

	/** Runs one console line, then moves on one tick. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join" -> players.put(words[1], new Player(words[1]));
			case "op" -> player(words[1]).setOp(true);
			case "perm" -> player(words[1]).addPermission(words[2]);
			case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			case "give" -> {
				ItemStack item = new ItemStack(Material.getMaterial(words[2]));
				item.setAmount(Integer.parseInt(words[3]));
				player(words[1]).getInventory().addItem(item);
			}
			case "eco" -> economy.depositPlayer(player(words[1]).getName(), Double.parseDouble(words[2]));
			case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length < 4 ? InventoryAction.PICKUP_ALL
					: words[3].equals("shift") ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.COLLECT_TO_CURSOR);
			case "close" -> player(words[1]).closeInventory();
			case "inv" -> show(player(words[1]));
			default -> dispatch(console, words);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
		// Time moves on one tick per console line, where a real server ticks twenty times a
		// second.
		scheduler.tick();
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	private void dispatch(CommandSender sender, String... words) {
		Command command = commands.get(words[0]);
		if (command == null || !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			print("Unknown command: " + words[0]);
		}
	}

	/** Raw slots below the open inventory's size are its own; the rest are the player's. */
	public InventoryClickEvent click(Player player, int rawSlot, InventoryAction action) {
		Inventory top = player.getOpenInventory();
		if (top == null) {
			throw new IllegalStateException(player.getName() + " has no inventory open");
		}
		Inventory inventory = rawSlot < top.getSize() ? top : player.getInventory();
		int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
		ItemStack current = slot >= 0 && slot < inventory.getSize() ? inventory.getItem(slot) : null;
		InventoryClickEvent event = new InventoryClickEvent(player, top, rawSlot, action, current);
		// Handlers only see the event, and no item is moved afterwards, where a real server
		// carries out an uncancelled click.
		pluginManager.callEvent(event);
		return event;
	}

	private void show(Player player) {
		if (player.getOpenInventory() != null) {
			print("Open: " + player.getOpenInventory().getTitle());
			list(player.getOpenInventory());
		}
		print(player.getName() + "'s inventory:");
		list(player.getInventory());
		print("Balance: " + economy.getBalance(player.getName()));
	}

	private void list(Inventory inventory) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				print("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	/** Disables the plug-ins. */
	public void stop() {
		pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out, !Arrays.asList(args).contains("--no-vault"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		server.start(jars == null ? new File[0] : jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.console(line);
		}
		server.stop();
	}
}
