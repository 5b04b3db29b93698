// Stand-in (stubs/): an inventory of the stand-in server.
package org.bukkit.standin;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slots live in a fixed array; unlike a Bukkit inventory, there is no holder and no viewers.
 */
public class StandInInventory implements Inventory {
  private final ItemStack[] items;
  private final String title;

  public StandInInventory(int size, String title) {
    items = new ItemStack[size];
    this.title = title;
  }

  public String getName() {
    return title;
  }

  public int getSize() {
    return items.length;
  }

  public ItemStack getItem(int index) {
    return items[index];
  }

  public void setItem(int index, ItemStack item) {
    items[index] = item;
  }

  public boolean contains(Material material) {
    for (ItemStack item : items) {
      if (item != null && item.getType() == material) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder(title);
    for (int i = 0; i < items.length; i++) text.append("\n  ").append(i).append(": ").append(items[i]);
    return text.toString();
  }
}
