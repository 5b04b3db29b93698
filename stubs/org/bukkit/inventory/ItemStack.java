// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.standin.StandInMeta;

/** An item; the stand-in keeps no amount, as the plugin's stacks are all of one. */
public class ItemStack {
  private final Material type;
  private final short damage;
  private ItemMeta meta;

  public ItemStack(Material type, int amount) {
    this(type, amount, (short) 0);
  }

  public ItemStack(int type, int amount, short damage) {
    this(Material.getMaterial(type), amount, damage);
  }

  public ItemStack(Material type, int amount, short damage) {
    this.type = type;
    this.damage = damage;
  }

  public ItemStack(ItemStack stack) {
    this(stack.type, 1, stack.damage);
    meta = stack.meta;
  }

  public Material getType() {
    return type;
  }

  public MaterialData getData() {
    return new MaterialData(type);
  }

  /**
   * Returns the stored meta itself, not a copy as in Bukkit, so edits apply without setItemMeta.
   */
  public ItemMeta getItemMeta() {
    return meta != null ? meta : new StandInMeta();
  }

  public boolean setItemMeta(ItemMeta itemMeta) {
    meta = itemMeta;
    return true;
  }

  @Override
  public String toString() {
    return type + ":" + damage + (meta == null ? "" : " " + meta);
  }
}
