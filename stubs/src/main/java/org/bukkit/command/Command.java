// Stand-in for Bukkit's plug-in command: a command from plugin.yml, run by its plug-in's executor.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final String name;
	private final JavaPlugin owner;
	private CommandExecutor executor;

	public Command(String name, JavaPlugin owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Gives false when the plug-in is disabled or has set no executor. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return owner.isEnabled() && executor != null && executor.onCommand(sender, this, label, args);
	}
}
