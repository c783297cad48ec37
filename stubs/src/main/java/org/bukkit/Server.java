// Stand-in for Bukkit's Server: the managers, players and commands of the stand-in server.
package org.bukkit;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class that holds its own managers and players, whereas Bukkit's Server is an interface.
 */
public class Server {
	protected final PrintStream out;
	protected final PluginManager pluginManager = new PluginManager();
	protected final ServicesManager servicesManager = new ServicesManager();
	protected final BukkitScheduler scheduler = new BukkitScheduler();
	protected final Map<String, Player> players = new LinkedHashMap<String, Player>();
	protected final Map<String, Command> commands = new HashMap<String, Command>();

	public Server(PrintStream out) {
		this.out = out;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Prints a line to the console, without colour codes. */
	public void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}
}
