// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory.meta;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
  void setDisplayName(String name);

  void addItemFlags(ItemFlag... itemFlags);
}
