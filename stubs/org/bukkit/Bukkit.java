// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInInventory;
import org.bukkit.standin.StandInServer;

/** The one server, reached from anywhere. */
public final class Bukkit {
  private static StandInServer server;

  public static void setServer(StandInServer server) {
    Bukkit.server = server;
  }

  public static Server getServer() {
    return server;
  }

  public static BukkitScheduler getScheduler() {
    return server;
  }

  public static ConsoleCommandSender getConsoleSender() {
    return server;
  }

  /** The stand-in has no commands of its own to run: it prints the command line it is given. */
  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    server.say("console dispatches /" + commandLine);
    return true;
  }

  public static Inventory createInventory(InventoryHolder owner, int size, String title) {
    // This stub drops the owner; Bukkit's inventory returns it from getHolder.
    return new StandInInventory(size, title);
  }
}
