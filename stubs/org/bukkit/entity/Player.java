// Stand-in for the Bukkit API (stubs/).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends HumanEntity, CommandSender {
  UUID getUniqueId();

  String getName();

  void kickPlayer(String message);

  void setWalkSpeed(float value);

  InventoryView openInventory(Inventory inventory);

  void closeInventory();

  void updateInventory();

  boolean performCommand(String command);

  boolean teleport(Location location);

  World getWorld();

  Location getLocation();
}
