// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

/**
 * Only these few of Bukkit's materials exist.
 */
public enum Material {
  AIR(0),
  STAINED_GLASS_PANE(160),
  BOW(261),
  IRON_SWORD(267),
  DIAMOND_SWORD(276),
  DIAMOND_PICKAXE(278),
  GOLD_SWORD(283),
  LEATHER_CHESTPLATE(299),
  BUCKET(325),
  LAVA_BUCKET(327);

  private final int id;

  Material(int id) {
    this.id = id;
  }

  // The material of an item id, or null for an id that the stand-in does not know.
  public static Material getMaterial(int id) {
    for (Material material : values()) {
      if (material.id == id) return material;
    }
    return null;
  }
}
