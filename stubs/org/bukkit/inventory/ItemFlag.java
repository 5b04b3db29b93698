// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory;

public enum ItemFlag {
  HIDE_ATTRIBUTES
}
