// Stand-in for the game server's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final StringBuilder chat;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private boolean op;

	public Player(String name, Location location, StringBuilder chat) {
		this.name = name;
		this.location = location;
		this.chat = chat;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		chat.append(message).append('\n');
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// Always reads slot 0; Bukkit reads the hotbar slot being held.
		return inventory.getItem(0);
	}
}
