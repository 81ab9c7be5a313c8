// Stand-in for the game server, not the real one: loads one plug-in jar the way the game does
// and plays one player, Steve, from typed input (see README.md for the input lines).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new HashMap<>();
	private final World world = new World();
	private final StringBuilder chat = new StringBuilder();
	public final Player player = new Player("Steve", new Location(world, 0, 64, 0), chat);
	private final JavaPlugin plugin;

	/** Reads plugin.yml from the loader, gives the plug-in the data folder plugins/NAME under folder and enables it. */
	public Server(ClassLoader loader, File folder) throws Exception {
		Bukkit.server = this;
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared != null)
			for (Object name : declared.keySet())
				commands.put(name.toString().toLowerCase(), new Command());
		String name = description.get("name").toString();
		plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).newInstance();
		plugin.init(name, new File(folder, "plugins/" + name));
		// Calls onEnable with no onLoad before it, unlike Bukkit, which loads every plug-in first.
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Server server = new Server(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			System.out.print(server.input(line));
		server.plugin.onDisable();
	}

	/** Plays one input line, lets its ticks pass and returns what Steve was told, a line a message. */
	public String input(String line) {
		String[] w = line.trim().split("\\s+");
		Command command = w[0].startsWith("/") ? getPluginCommand(w[0].substring(1)) : null;
		int ticks = 1;
		try {
			if (command != null) {
				// The executor's result is dropped, so false prints no usage line, unlike Bukkit,
				// which then sends the plugin.yml usage.
				command.getExecutor().onCommand(player, command, w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
			} else if (w[0].equals("left") || w[0].equals("right")) {
				Action action = w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				pluginManager.callEvent(new PlayerInteractEvent(player, action, block(w)));
			} else if (w[0].equals("set")) {
				block(w).setType(Material.valueOf(w[4].toUpperCase()));
				block(w).setData(w.length > 5 ? Byte.parseByte(w[5]) : 0);
			} else if (w[0].equals("get")) {
				chat.append(block(w).getType()).append(' ').append(block(w).getData()).append('\n');
			} else if (w[0].equals("tp")) {
				player.teleport(new Location(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
			} else if (w[0].equals("op") || w[0].equals("deop")) {
				player.setOp(w[0].equals("op"));
			} else if (w[0].equals("wait")) {
				ticks = Integer.parseInt(w[1]);
			} else {
				chat.append("Unknown input: ").append(line).append('\n');
			}
			for (int i = 0; i < ticks; i++)
				scheduler.tick();
		} catch (Exception e) {
			chat.append("Error: ").append(e).append('\n');
		}
		String said = chat.toString();
		chat.setLength(0);
		return said;
	}

	private Block block(String[] w) {
		return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public Command getPluginCommand(String name) {
		// Knows only the names under commands in plugin.yml, lowercased, and no aliases, which
		// Bukkit also resolves.
		return commands.get(name.toLowerCase());
	}
}
