/*
 * Handles the /Structures command. onCommand stores the sender, arguments and player in static
 * fields, and Command then picks a helper from the first argument; every helper reads those
 * fields, so each call replaces the previous state. Save turns Tool.selectedBlocks into a string
 * list in the config under the structure name. Entry 0 of that list is the saving player's name,
 * and each later entry is one block with its offset from the player's block position. Paste reads
 * the list back and chains scheduled tasks that place one block each, relative to where the paster
 * stands.
 */
package main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Structures implements CommandExecutor {
	
	/**
	 * This class first loads at new Structures() in onEnable, which runs after
	 * Tool.registerTool(), so this field holds the built item and not null.
	 */
	public static ItemStack selectblocks = Tool.selectblocks;
	/**
	 * These fields hold per-call state: onCommand writes them and the helpers below read them.
	 */
	private static CommandSender commander = null;
	private static String subCommand = null;
	private static String[] arg = null;
	private static Player p = null;
	
	/**
	 * Returns true only if the input parses as an int; a null input makes parseInt throw
	 * NumberFormatException, so it returns false.
	 */
	public static boolean isInteger( String input )
	{
	    try
	    {
	        Integer.parseInt( input );
	        return true;
	    }
	    catch( NumberFormatException nfe )
	    {
	        return false;
	    }
	}
	
	/**
	 * Both branches do the same work, except that with RequiresOp set a non-op gets a refusal
	 * instead. Always returning true keeps Bukkit from printing the command's usage line.
	 */
	@Override
	public boolean onCommand(CommandSender commander, Command cmd, String l, String[] arg) {
		Structures.commander = commander;
		Structures.arg = arg;
		// This is null for any non-player sender; Command uses it to refuse the subcommands that
		// need a player.
		p = commander instanceof Player ? (Player) commander : null;
		if(Main.RequiresOp) {
			if(commander.isOp()) {
				if(arg.length < 1) {
					Information();
					return true;
				}else {
					Structures.subCommand = arg[0];
					Command();
				}
			}else if(!(commander.isOp())) {
				commander.sendMessage("§4You are not allowed to use this command.");
				return true;
			}
		}else if(!(Main.RequiresOp)) {
			if(arg.length < 1) {
				Information();
				return true;
			}else {
				Structures.subCommand = arg[0];
				Command();
			}
		}
		return true;
	}
	
	public static void Command() {
		// Select, Save and Paste all use p, so they are refused for non-players before dispatch.
		if(p == null && (subCommand.equalsIgnoreCase("Select") || subCommand.equalsIgnoreCase("Save") || subCommand.equalsIgnoreCase("Paste"))) {
			commander.sendMessage("§4Only players can use this sub-command.");
		}else if(subCommand.equalsIgnoreCase("Select")) {
			Selection();
		}else if(subCommand.equalsIgnoreCase("Save")) {
			Save();
		}else if(subCommand.equalsIgnoreCase("Paste")) {
			Paste();
		}else if(subCommand.equalsIgnoreCase("List")) {
			List();
		}else if(subCommand.equalsIgnoreCase("RequiresOp")) {
			SetRequiresOp();
		}else if(subCommand.equalsIgnoreCase("Terminate")) {
			// For non-operators, Terminate does nothing and sends no message.
			if(commander.isOp()) {
				TerminateConfig();
			}
		}
		else {
			commander.sendMessage("§cUnknown command.");
			Information();
		}
	}
	
	/**
	 * Structures are stored as keys in this same config, so replacing the file with the default
	 * removes all of them. reloadConfig then drops the in-memory copy that still held them.
	 */
	private static void TerminateConfig() {
		File config = new File(Main.getInstance().getDataFolder(), "config.yml");
		config.delete();
		Main.getInstance().saveDefaultConfig();
		Main.getInstance().reloadConfig();
	}

	/**
	 * This changes only the saved file; Main.RequiresOp keeps its value from enable.
	 */
	private static void SetRequiresOp() {
		if(commander.isOp()) {
			if(arg.length == 2) {
				if(!arg[1].equalsIgnoreCase("true") && !arg[1].equalsIgnoreCase("false")) {
					commander.sendMessage("§c§lUsage : /structures requiresop true/false");
					return;
				}else {
					Main.getInstance().getConfig().set("RequiresOp", Boolean.valueOf(arg[1].toLowerCase()));
					Main.getInstance().saveConfig();
				}
			}else {
				commander.sendMessage("§c§lUsage : /structures requiresop true/false");
			}
		}else {
			commander.sendMessage("§4You are not allowed to use this command.");
		}
	}

	private static void Information() {
		commander.sendMessage("§2§lThis Plugin was made by PluginAuthor.");
		commander.sendMessage("§1§lSub-Commands: ");
		commander.sendMessage("  §c§lselect :§a \n    get the selection tool.");
		commander.sendMessage("  §c§lsave StructureName [true/false] :§a \n    save the structure that you selected.");
		commander.sendMessage("        §eAll saved structures will be available even after a\n        server restart or stop.");
		commander.sendMessage("        §eTo remove a specific structure you will need to");
		commander.sendMessage("        §eopen the configuration file made by the plugin \n        and delete the structure and it's blocks.");
		commander.sendMessage("        §eIf you set the last argument to true, \n        the selected structure will be saved with air blocks.");
		commander.sendMessage("  §c§lpaste StructureName OPTIONAL[Ticks] :§a \n    paste any structure that was saved before.");
		commander.sendMessage("        §eYou can specify the delay time in ticks between each\n        block being placed or");
		commander.sendMessage("        §eleave it empty to paste instantly.");
		commander.sendMessage("  §c§llist :§a \n    list all available structures.");
		commander.sendMessage("  §c§lrequiresop [true/false] :§a \n    sets permission limit to op for structures.");
		commander.sendMessage("        §eIf you type true, only operators will be able to use\n        structures, \n        it's set to false by default.");
		commander.sendMessage("        §e***NOTE: You need to restart the server after\n        changing this for the change to be effective!***");
		if(commander.isOp()) {
			commander.sendMessage("§c§lThis command is only available for operators:");
			commander.sendMessage("§e§lStructures terminate");
			commander.sendMessage("    §2§lRemoves all saved structures and sets the config file back to default.");
		}
	}

	private static void Selection() {
		p.getInventory().addItem(selectblocks);
	}
	
	/**
	 * Expects exactly three arguments: save, a name and true/false. It saves the last box built by
	 * Tool.
	 */
	private static void Save() {
		if(arg.length == 3) {
			if(Tool.selectedBlocks.isEmpty()) {
				p.sendMessage("§4§lYou need to specify a selection using the Selection tool!");
				return;
			}
			// Saving under the name RequiresOp would overwrite the permission flag key, so that
			// name is ignored without a message.
			if(arg[1].equalsIgnoreCase("RequiresOp")) {
				return;
			}else {
				if(arg[2].equalsIgnoreCase("true") || arg[2].equalsIgnoreCase("false")) {
					saveSelection(arg[1], p, Boolean.valueOf(arg[2]));
					p.sendMessage("§2§lSelection saved.");
				}else if(!arg[2].equalsIgnoreCase("true") && !arg[2].equalsIgnoreCase("false")) {
					p.sendMessage("§4§lInvalid argument '" + arg[2] + "' This should be 'true' or 'false'.");
					return;
				}
			}
		}else {
			p.sendMessage("§4§lUsage : /structures save *StructureName* [true/false]");
			p.sendMessage("§4§lAt the last argument " + "\n" + " set it to true if you want air blocks saved with the structure.");
		}
	}
	
	/**
	 * With two arguments it pastes with delay 0; with three, the third is the number of ticks
	 * between blocks.
	 */
	private static void Paste() {
		try {
			if(arg.length == 2) {
				if(Main.getInstance().getConfig().contains(arg[1])) {
					getSavedSelection(arg[1], p, 0);
				}else {
					p.sendMessage("§c§l" + arg[1] + " Doesn't exist!");
				}
			}else if(arg.length < 2 || arg.length > 3) {
				p.sendMessage("§c§lWrong Syntax!");
				p.sendMessage("§c§lUsage : /structures paste StructureName OPTIONAL[Ticks]");
				return;
			}else if(arg.length == 3) {
				if(isInteger(arg[2])) {
					getSavedSelection(arg[1], p, Long.valueOf(arg[2]));
				}else {
					p.sendMessage("§c§lWrong Syntax!");
					p.sendMessage("§c§lPlease use a full number.");
					return;
				}
			}
		}catch(Exception E) {}
	}
	
	/**
	 * getKeys(true) also returns nested keys; only keys that hold a list are shown as structures.
	 */
	private static void List() {
		Set<String> names = Main.getInstance().getConfig().getKeys(true);
		commander.sendMessage("§2§lStructures List:");
		for(String n : names) {
			if(!n.equalsIgnoreCase("RequiresOp") && Main.getInstance().getConfig().getList(n) != null) {
				// Subtracts one because entry 0 is the player's name; for example, a list of 28
				// entries is shown as 27 Blocks.
				int size = Main.getInstance().getConfig().getList(n).size() - 1;
				commander.sendMessage("§e§l-- " + n + " §c§l(" + size + ")" + " Blocks " + "§3§LBy §b" + Main.getInstance().getConfig().getStringList(n).get(0) + " §e§l--");
			}
		}
	}
	
	/**
	 * Offsets are taken from the player's block position. For example, a block at x 105 with the
	 * player in block x 100 is stored as x=5.0. With airBlocks false, AIR blocks are skipped.
	 * HashMap order decides the order in which blocks are pasted.
	 */
	static void saveSelection(String name, Player p, boolean airBlocks) {
		if(!Tool.selectedBlocks.isEmpty()) {
			List<String> Final = new ArrayList<String>();
			Final.add(p.getName());
			for(Location loc : Tool.selectedBlocks.keySet()) {
				Block b = Tool.selectedBlocks.get(loc);
				if(!airBlocks) {
					if(!b.getType().equals(Material.AIR)) {
						Final.add("x=" + (b.getLocation().getX() - p.getLocation().getBlockX()) + "," + "y=" + (b.getLocation().getY() - p.getLocation().getBlockY()) + "," + "z=" + (b.getLocation().getZ() - p.getLocation().getBlockZ()) + "," + "type=" + b.getType().toString() + "," + "data=" + b.getData());
					}
				}else if(airBlocks) {
					Final.add("x=" + (b.getLocation().getX() - p.getLocation().getBlockX()) + "," + "y=" + (b.getLocation().getY() - p.getLocation().getBlockY()) + "," + "z=" + (b.getLocation().getZ() - p.getLocation().getBlockZ()) + "," + "type=" + b.getType().toString() + "," + "data=" + b.getData());
				}
				
			}
			// A structure of the same name is replaced.
			Main.getInstance().getConfig().set(name, Final);
			Main.getInstance().saveConfig();
		}
	}
	
	/**
	 * One tick later, it finds the first config key whose text before a comma matches name,
	 * ignoring case. It then starts placing at the player's location at that moment.
	 */
	@SuppressWarnings("unchecked")
	static void getSavedSelection(final String name, final Player p, long delay) {
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				for(String n : Main.getInstance().getConfig().getKeys(true)) {
					String NAME = n.split(",")[0];
					if(n.equalsIgnoreCase("RequiresOp")) {
						continue;
					}else
					if(NAME.equalsIgnoreCase(name)) {
						final List<String> blocks = (List<String>) Main.getInstance().getConfig().getList(n);
						// Starting at index 0 means the first block placed is entry 1, so the name
						// entry is skipped.
						getStructureBlocks(p, p.getLocation(), blocks, delay, 0);
						if(delay != 0) {
							// The estimate counts every entry, including the name. For example,
							// delay 10 with 121 entries gives 1210 ticks, which is 60 seconds, so
							// the message reports 1 Minutes.
							long ticks = delay * blocks.size();
							long seconds = ticks / 20;
							long minutes = seconds / 60;
							long hours = minutes / 60;
							
							if(seconds < 60)
							p.sendMessage("§e§lYour structure will be ready in §2§l" + seconds + "§e§l Seconds.");
							
							if(seconds >= 60 && minutes < 60)
							p.sendMessage("§e§lYour structure will be ready in §2§l" + minutes + "§e§l Minutes.");
							
							if(minutes >= 60)
							p.sendMessage("§e§lYour structure will be ready in §2§l" + hours + "§e§l Hours.");
						}
						
						// Math.max(1, delay) means an instant paste still waits one tick per entry
						// before this message.
						Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
							@Override
							public void run() {
								p.sendMessage("§E§lStructure Pasted!");
							}
						}, Math.max(1, delay) * blocks.size());
						
						return;
					}
				}
			}
		}, 1);
	}
	
	// Each paste keeps its own position, index, in the block list; each scheduled task places the next block and schedules the one after.
	static void getStructureBlocks(final Player p, final Location location, final List<String> blocks, final long delay, final int index) {
		int size = blocks.size();
		// Each task places entry index+1, so the chain ends when index reaches the last entry. A
		// list holding only the name places nothing.
		if(index < size - 1) {
			Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {

				@Override
				public void run() {
					World WORLD = location.getWorld();
					HashMap<String, Object> data = getDataFromString(blocks.get(index + 1), WORLD);
					// Location.add changes the parsed offset in place and returns it, which turns
					// it into an absolute position.
					Location LOC = ((Location) data.get("Position")).add(location);
					LOC.getBlock().setType((Material) data.get("Type"));
					LOC.getBlock().setData(((Byte) data.get("Data")).byteValue());
					// The next block is scheduled from inside this task, so blocks are placed in
					// list order, each delay ticks after the one before.
					getStructureBlocks(p, location, blocks, delay, index + 1);
				}
				
			}, delay);
		}else {
			return;
		}
	}
	
	/**
	 * Parses the saveSelection format by position: fields 0 to 4 are x, y, z, type and data, each
	 * with its prefix removed. A line without a comma gives an empty map.
	 */
	private static HashMap<String, Object> getDataFromString(String line, World w) {
		HashMap<String, Object> list = new HashMap<String, Object>();
		if(line.contains(",")) {
			String[] linesplit = line.split(",");
			Double X = Double.valueOf(linesplit[0].replace("x=", ""));
			Double Y = Double.valueOf(linesplit[1].replace("y=", ""));
			Double Z = Double.valueOf(linesplit[2].replace("z=", ""));
			Material TYPE = Material.valueOf(linesplit[3].replace("type=",""));
			byte DATA = Byte.valueOf(linesplit[4].replace("data=", ""));
			list.put("Position", new Location(w, X, Y, Z));
			list.put("Type", TYPE);
			list.put("Data", DATA);
		}
		return list;
	}
}
