// Stand-in for Bukkit's scheduler: runs each task once its ticks have passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
	}

	/** Moves on one tick and runs the tasks that are due. */
	public void tick() {
		tick++;
		List<Task> due = new ArrayList<Task>();
		for (Task task : tasks) {
			if (task.due() <= tick) {
				due.add(task);
			}
		}
		tasks.removeAll(due);
		due.forEach(task -> task.runnable().run());
	}
}
