// Stand-in for the game server's API.
package org.bukkit.inventory.meta;

/**
 * Holds only a settable display name; unlike Bukkit, where ItemMeta is an interface gotten from
 * items, it's constructed directly.
 */
public class ItemMeta {
	private String displayName;

	public ItemMeta(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
