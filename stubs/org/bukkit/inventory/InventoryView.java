// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory;

/** What openInventory answers; the stand-in player keeps the open inventory itself. */
public class InventoryView {}
