/*
 * Enforces verification while a challenge is pending. A click in the challenge inventory either
 * verifies the player or fails them, and closing it reopens it. Movement by unverified players is
 * undone, and chat is blocked. The inventory is recognised by comparing its title with the one
 * GUI.BotGui builds from botItem, so these checks work only while that entry exists. Failure kicks
 * the player or, when Kick-Player is false, shows a new challenge.
 */
package me.prineto.botprotection.listeners;

import java.util.HashMap;

import me.prineto.botprotection.BotProtection;
import me.prineto.botprotection.Utils.Convert;
import me.prineto.botprotection.Utils.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class Protection implements Listener {
  private PlayerData playerData;
  public final BotProtection plugin;

  public Protection(BotProtection plugin) {
    this.plugin = plugin;
    playerData = plugin.getPlayerData();
  }

  /**
   * Seconds left before the Moved message may be sent again, and the ids of the tasks counting
   * them down.
   */
  public static HashMap<Player, Integer> MoveTimer = new HashMap<>();
  public static HashMap<Player, Integer> taskIDMove = new HashMap<>();

  // Cooldown during which the "Moved" message is not sent again.
  public static void StartMoveTimer(Player p, BotProtection plugin) {

    BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
    // The task sees 5 down to 1, then finds 0 on the next run and stops itself, so the entry lasts
    // about five seconds.
    MoveTimer.put(p, 5);
    taskIDMove.put(p,
        scheduler.scheduleSyncRepeatingTask(
            plugin,
            () -> {
              if (MoveTimer.get(p).equals(0)) {
                StopMoveTimer(p);
                return;
              }
              MoveTimer.put(p, MoveTimer.get(p) - 1);
            },
            0L,
            20L));
  }

  public static void StopMoveTimer(Player p) {
    if (MoveTimer.containsKey(p)) {
      Bukkit.getScheduler().cancelTask(taskIDMove.remove(p));
      MoveTimer.remove(p);
    }
  }

  @EventHandler
  public void OnClick(InventoryClickEvent e) {
    if (e.getWhoClicked() instanceof Player) {
      Player p = (Player) e.getWhoClicked();
      if (e.getInventory()
          .getName()
          .equals(ChatColor.GREEN + "Click the " + ChatColor.RED + GUI.botItem.get(p))) {
        // The event is cancelled before any other check, so no item can be taken, including on
        // empty-slot clicks, which return right after.
        e.setCancelled(true);
        if (e.getCurrentItem() == null || (e.getCurrentItem().getType().equals(Material.AIR))) {
          return;
        }
        if (e.getCurrentItem() != null
                && !(e.getCurrentItem().getType().equals(Material.AIR))
                && e.getCurrentItem().getType().toString() != GUI.botItem.get(p)) {
          if (plugin.getConfig().getBoolean("Kick-Player")) {
            Join.StopTimer(p);
            p.kickPlayer(Convert.toColor(plugin.getConfig().getString("Kicked-Player")));

          } else {
            p.sendMessage(Convert.toColor(plugin.getConfig().getString("Not-Verified")));
            // The countdown is restarted only when Time is non-zero, since StartTimer creates none
            // otherwise.
            if (plugin.getConfig().getInt("Time") != 0) {
              Join.StopTimer(p);
              Join.StartTimer(p, plugin);
            }
            // The entry is removed before closeInventory so OnClose's title check no longer
            // matches and does not reopen the old challenge; BotGui then stores the new target.
            GUI.botItem.remove(p);
            p.closeInventory();
            p.updateInventory();
            GUI.BotGui(p, plugin);
            Bukkit.getScheduler().runTaskLater(plugin, p::updateInventory, 5L);
          }
        } else {
          // 0.2 restores Bukkit's default walk speed, undoing the 0 set at join.
          p.setWalkSpeed(0.2F);
          // Removed before closing so OnClose does not reopen the inventory and OnChat stops
          // blocking.
          GUI.botItem.remove(p);
          if (plugin.getConfig().getInt("Time") != 0) Join.StopTimer(p);
          p.closeInventory();
          p.sendMessage(Convert.toColor(plugin.getConfig().getString("Verified")));
          // Once the flag is saved as true, OnMove and later joins skip this player.
          playerData.getConfig().set("Data." + p.getUniqueId().toString() + ".Verified", true);
          playerData.saveConfig();
        }
      }
    }
  }

  // Prevents user from closing the gui
  @EventHandler
  public void OnClose(InventoryCloseEvent e) {
    Player p = (Player) e.getPlayer();

    if (e.getInventory()
        .getName()
        .equals(ChatColor.GREEN + "Click the " + ChatColor.RED + GUI.botItem.get(p))) {
      // The reopen is delayed one tick so it happens after this close event has finished.
      Bukkit.getScheduler().runTaskLater(plugin, () -> p.openInventory(e.getInventory()), 1L);
    }
  }

  @EventHandler
  public void OnMove(PlayerMoveEvent e) {
    Player p = e.getPlayer();
    // A missing entry reads as false, so players without data are held too.
    if (!playerData.getConfig().getBoolean("Data." + p.getUniqueId().toString() + ".Verified")) {
      Location from = e.getFrom();
      Location to = e.getTo();
      if (from != to) {
        // Returns the player to the from position but keeps the new yaw and pitch, so looking
        // around still works while walking does not.
        e.getPlayer()
            .teleport(
                new Location(
                    from.getWorld(),
                    from.getX(),
                    from.getY(),
                    from.getZ(),
                    to.getYaw(),
                    to.getPitch()));
      }
      // The Moved message is sent only when no cooldown is running, so at most about once every
      // five seconds.
      if (!MoveTimer.containsKey(p)) {
        p.sendMessage(Convert.toColor(plugin.getConfig().getString("Moved")));
        StartMoveTimer(p, plugin);
      }
    }
  }

  @EventHandler
  public void OnChat(PlayerChatEvent e) {
    Player p = e.getPlayer();
    // Chat is blocked while a target is pending in botItem, regardless of the Verified flag.
    if (GUI.botItem.containsKey(p)) {
      e.setCancelled(true);
      p.sendMessage(Convert.toColor(plugin.getConfig().getString("Chat")));
    }
  }
}
