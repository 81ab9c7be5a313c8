// Stand-in for the game server's API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Object[]> tasks = new ArrayList<>();
	private long tick;

	/** Runs the task on a later tick, never inside this call: a delay of 0 means the next tick. */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { tick + Math.max(1, delay), task });
	}

	public void tick() {
		tick++;
		for (Object[] task : new ArrayList<>(tasks))
			if ((Long) task[0] <= tick) {
				tasks.remove(task);
				((Runnable) task[1]).run();
			}
	}
}
