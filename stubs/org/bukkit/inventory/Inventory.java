// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory;

import org.bukkit.Material;

public interface Inventory {
  String getName();

  int getSize();

  ItemStack getItem(int index);

  void setItem(int index, ItemStack item);

  boolean contains(Material material);
}
