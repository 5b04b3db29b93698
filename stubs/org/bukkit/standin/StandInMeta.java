// Stand-in (stubs/): the meta of an item or a firework on the stand-in server.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInMeta implements FireworkMeta {
  private String displayName = "";
  private final List<FireworkEffect> effects = new ArrayList<>();

  public void setDisplayName(String name) {
    displayName = name;
  }

  /** The stand-in shows no tooltips, so there is nothing for a flag to hide. */
  public void addItemFlags(ItemFlag... itemFlags) {}

  public void addEffect(FireworkEffect effect) {
    effects.add(effect);
  }

  @Override
  public String toString() {
    return effects.isEmpty() ? displayName : effects.toString();
  }
}
