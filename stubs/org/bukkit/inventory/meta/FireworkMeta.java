// Stand-in for the Bukkit API (stubs/).
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
  void addEffect(FireworkEffect effect);
}
