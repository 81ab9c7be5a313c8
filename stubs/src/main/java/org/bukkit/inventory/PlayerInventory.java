// Stand-in for the game server's API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<>();

	public void addItem(ItemStack... added) {
		// Appends without stacking or a slot limit; Bukkit fills existing stacks and empty slots.
		items.addAll(Arrays.asList(added));
	}

	public ItemStack getItem(int slot) {
		return slot < items.size() ? items.get(slot) : null;
	}
}
