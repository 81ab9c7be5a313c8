/*
 * Builds the named diamond axe used for selection and listens for clicks made with it. A left
 * click on a block sets the first corner and a right click sets the second. Once both corners are
 * set and in the same world, every block in the box between them goes into the static
 * selectedBlocks map, which Structures.Save reads.
 */
package main;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Tool implements Listener {

	/**
	 * The corners stay on the listener between clicks, and both must be set before a box is built.
	 */
	private Location l1 = null;
	private Location l2 = null;
	public static HashMap<Location, Block> selectedBlocks = new HashMap<Location, Block>();

	public static ItemStack selectblocks;

	public static void registerTool() {
		selectblocks = new ItemStack(Material.DIAMOND_AXE);
		ItemMeta sBM = selectblocks.getItemMeta();
		sBM.setDisplayName("§a§lSelect Blocks");
		selectblocks.setItemMeta(sBM);
	}

	@EventHandler
	private void selectBlocks(PlayerInteractEvent e) {
		try {
			// getClickedBlock is null when the player clicks air. The exception this causes lands
			// in the empty catch, so such clicks do nothing.
			Location loc = e.getClickedBlock().getLocation();
			// ItemStack.equals compares type, amount and meta, so only a single axe with the built
			// display name counts.
			if ((Main.RequiresOp && !e.getPlayer().isOp()) || !e.getPlayer().getItemInHand().equals(selectblocks))
				return;
			// Cancelling the event stops the axe's normal effect on the clicked block.
			e.setCancelled(true);
			if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				l1 = loc;
				e.getPlayer().sendMessage("§e First Position set To (" + loc.getX() + ", " + loc.getY() + ", "
						+ loc.getZ() + ").");
			}
			if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				l2 = loc;
				e.getPlayer().sendMessage("§e Second Position set To (" + loc.getX() + ", " + loc.getY() + ", "
						+ loc.getZ() + ").");
			}
			if (l1 == null || l2 == null)
				return;
			if (l1.getWorld() != l2.getWorld())
				return;
			e.getPlayer().sendMessage("§cBlocks Count Total of ("
					+ getBlocksBetweenPoints(l1, l2, e.getClickedBlock().getWorld()).size() + ")");
			selectedBlocks = getBlocksBetweenPoints(l1, l2, e.getClickedBlock().getWorld());
		} catch (Exception E) {
		}
	}

	/**
	 * Each axis is set to its min and max, so the order of the corners does not matter. For
	 * example, corners (5,64,2) and (3,66,2) give x 3 to 5, y 64 to 66 and z 2 only, which is 9
	 * blocks. Keys are block locations, so no block is added twice.
	 */
	public static HashMap<Location, Block> getBlocksBetweenPoints(Location l1, Location l2, World w) {
		HashMap<Location, Block> blocks = new HashMap<Location, Block>();
		int topBlockX = l1.getBlockX() < l2.getBlockX() ? l2.getBlockX() : l1.getBlockX();
		int bottomBlockX = l1.getBlockX() > l2.getBlockX() ? l2.getBlockX() : l1.getBlockX();
		
		int topBlockY = l1.getBlockY() < l2.getBlockY() ? l2.getBlockY() : l1.getBlockY();
		int bottomBlockY = l1.getBlockY() > l2.getBlockY() ? l2.getBlockY() : l1.getBlockY();
		
		int topBlockZ = l1.getBlockZ() < l2.getBlockZ() ? l2.getBlockZ() : l1.getBlockZ();
		int bottomBlockZ = l1.getBlockZ() > l2.getBlockZ() ? l2.getBlockZ() : l1.getBlockZ();
		
		for (int x = bottomBlockX; x <= topBlockX; x++) {
			for (int y = bottomBlockY; y <= topBlockY; y++) {
				for (int z = bottomBlockZ; z <= topBlockZ; z++) {
					if (l1.getWorld() == l2.getWorld()) {
						Block block = w.getBlockAt(x, y, z);
						blocks.put(block.getLocation(), block);
					}
				}
			}
		}
		return blocks;
	}

}
