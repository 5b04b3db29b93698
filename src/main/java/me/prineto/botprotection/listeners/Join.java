/*
 * Starts verification for a joining player whose Verified flag is not true. OnJoin writes the flag
 * as false and opens the GUI five ticks later. It also starts the countdown and the move-message
 * cooldown and sets walk speed to 0. The countdown is a once-per-second task whose id and
 * remaining seconds sit in the static taskID and timer maps, so Protection can stop or restart it.
 */
package me.prineto.botprotection.listeners;

import java.util.HashMap;

import me.prineto.botprotection.BotProtection;
import me.prineto.botprotection.Utils.Convert;
import me.prineto.botprotection.Utils.PlayerData;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class Join implements Listener {
  public final BotProtection plugin;
  /**
   * Repeating-task ids, kept so StopTimer can cancel the matching countdown.
   */
  public static HashMap<Player, Integer> taskID = new HashMap<>();
  public static HashMap<Player, Integer> timer = new HashMap<>();
  // The chat code each player still has to answer (listeners/Chat).
  public static HashMap<Player, String> ChatVerification = new HashMap<>();
  private PlayerData playerData;

  public Join(BotProtection plugin) {
    this.plugin = plugin;
    playerData = plugin.getPlayerData();
  }

  public static void StartTimer(Player p, BotProtection plugin) {

    BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
    // A Time of 0 disables the countdown: no task and no map entries are created.
    if (plugin.getConfig().getInt("Time") != 0) {
      timer.put(p, plugin.getConfig().getInt("Time"));
      taskID.put(p,
          scheduler.scheduleSyncRepeatingTask(
              plugin,
              () -> {
                // With Time 3, the runs at 0, 1, 2 and 3 seconds see 3, 2, 1 and 0, so the timeout
                // acts Time seconds after the start. After a reset to Time, the decrement below on
                // the same run leaves Time-1, so later cycles reach 0 one second sooner.
                if (timer.get(p) == 0) {
                  if (plugin.getConfig().getBoolean("Kick-Player")) {
                    // StopTimer cancels the task and removes its entries before the kick, and
                    // return skips the decrement, which would read the removed entry.
                    StopTimer(p);
                    p.kickPlayer(Convert.toColor(plugin.getConfig().getString("Kicked-Player")));
                    return;
                  } else {
                    p.sendMessage(Convert.toColor(plugin.getConfig().getString("Not-Verified")));
                    GUI.botItem.remove(p);
                    p.closeInventory();
                    p.updateInventory();
                    GUI.BotGui(p, plugin);
                    Bukkit.getScheduler().runTaskLater(plugin, p::updateInventory, 5L);
                    timer.put(p, plugin.getConfig().getInt("Time"));
                  }
                }
                timer.put(p, timer.get(p) - 1);
              },
              0L,
              20L));
    }
  }

  public static String RandomCode(int length) {
    // Returns letters only, A-Z and a-z, of the given length.
    return RandomStringUtils.randomAlphabetic(length);
  }

  // Must stop the timer to prevent to be kicked after you solved bot item
  public static void StopTimer(Player p) {
    // Does nothing when no countdown is tracked, for example when Time is 0.
    if (timer.containsKey(p)) {
      Bukkit.getScheduler().cancelTask(taskID.remove(p));
      timer.remove(p);
    }
  }

  @EventHandler
  public void OnJoin(PlayerJoinEvent e) {
    Player p = e.getPlayer();
    // A missing entry reads as false, so first-time players are checked and then get an explicit
    // false entry.
    if (!playerData.getConfig().getBoolean("Data." + p.getUniqueId().toString() + ".Verified")) {
      playerData.getConfig().set("Data." + p.getUniqueId().toString() + ".Verified", false);
      playerData.saveConfig();
      Bukkit.getScheduler()
          .runTaskLater(plugin, () -> GUI.BotGui(p, plugin), 5L); // sends the inventory gui
      StartTimer(p, plugin);
      Protection.StartMoveTimer(p, plugin);
      p.setWalkSpeed(0F);
    }
  }
}
