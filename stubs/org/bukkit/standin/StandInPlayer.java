// Stand-in (stubs/): a player on the stand-in server, who does what the plugin asks and prints it.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {
  private final StandInServer server;
  private final String name;
  public Location location;
  public float walkSpeed = 0.2F;
  public Inventory open;

  StandInPlayer(StandInServer server, String name, Location location) {
    this.server = server;
    this.name = name;
    this.location = location;
  }

  /** As on a server in offline mode: the same name keeps the same id. */
  public UUID getUniqueId() {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  public String getName() {
    return name;
  }

  public void sendMessage(String message) {
    server.say(name + " <- " + message);
  }

  /**
   * Unlike Bukkit, no PlayerKickEvent or PlayerQuitEvent is fired.
   */
  public void kickPlayer(String message) {
    open = null;
    server.players.remove(name, this);
    server.say(name + " is kicked: " + message);
  }

  /**
   * Bukkit throws for a speed outside -1 to 1; this takes any.
   */
  public void setWalkSpeed(float value) {
    walkSpeed = value;
    server.say(name + " walks at " + value);
  }

  public InventoryView openInventory(Inventory inventory) {
    open = inventory;
    server.say(name + " sees " + inventory.getName());
    return new InventoryView();
  }

  public void closeInventory() {
    Inventory closed = open;
    if (closed == null) return;
    open = null;
    server.say(name + " closes " + closed.getName());
    server.callEvent(new InventoryCloseEvent(this, closed));
  }

  /** The stand-in has no client whose view could fall behind. */
  public void updateInventory() {}

  public boolean performCommand(String command) {
    server.say(name + " performs /" + command);
    return true;
  }

  public boolean teleport(Location to) {
    location = to;
    server.say(name + " is teleported to " + to);
    return true;
  }

  public World getWorld() {
    return location.getWorld();
  }

  public Location getLocation() {
    return location;
  }
}
