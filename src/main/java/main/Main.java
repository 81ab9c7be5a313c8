/*
 * Enables the plugin. It stores the instance, writes the default config if none exists, and reads
 * the RequiresOp flag. It then builds the selection item and registers the Tool listener and the
 * Structures command executor.
 */
package main;

import java.io.File;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	
	public static boolean RequiresOp;
	
	
	
	
	private static JavaPlugin instance;

	@Override
	public void onEnable() {
		instance = this;
		loadDefaults();
		// This flag is read only here. The requiresop subcommand changes config.yml but not this
		// field, so a change takes effect only after a restart.
		Main.RequiresOp = getConfig().getBoolean("RequiresOp");
		Tool.registerTool();
		Bukkit.getServer().getPluginManager().registerEvents(new Tool(), this);
		this.getCommand("Structures").setExecutor(new Structures());
		Tool.selectedBlocks = new HashMap<>();
	}

	@Override
	public void onDisable() {
	}

	public static JavaPlugin getInstance() {
		return instance;
	}
	
	  public static void loadDefaults() {
		    try {
		      File config = new File(getInstance().getDataFolder(), "config.yml");
		      if (config.exists())
		        return;
		      getInstance().saveDefaultConfig();
		      Bukkit.getLogger().warning(ChatColor.DARK_RED + getInstance().getName() + 
		        "Loaded default configuration file since none existed.");
		    }
		    catch (Exception e) {}
		  }


}
