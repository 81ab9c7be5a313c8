// Stand-in for the game server's API.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	/**
	 * Replaced by each new Server, unlike Bukkit, whose setServer throws once a server is set.
	 */
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
