// Stand-in for the game server's API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private String displayName;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemMeta getItemMeta() {
		return new ItemMeta(displayName);
	}

	public void setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
	}

	@Override
	public boolean equals(Object o) {
		// Compares type and display name only; Bukkit also compares amount, durability and other
		// meta.
		return o instanceof ItemStack && type == ((ItemStack) o).type
				&& Objects.equals(displayName, ((ItemStack) o).displayName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, displayName);
	}
}
