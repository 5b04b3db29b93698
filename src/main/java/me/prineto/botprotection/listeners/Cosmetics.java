/*
 * Runs a short firework show from one repeating main-thread task that stops itself by the ID the
 * scheduler returned.
 */
package me.prineto.botprotection.listeners;

import java.util.Random;

import me.prineto.botprotection.BotProtection;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class Cosmetics {

  // Launches a firework at the player each second for 5 seconds, each bursting in a random colour.
  public static void StartFireworkTimer(Player p, BotProtection plugin) {
    Random rand = new Random();
    int[] launched = {0};
    // One-element arrays let the lambda keep a count and read the task ID, which exists only after
    // scheduling returns.
    int[] taskID = new int[1];
    taskID[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
      // Counts 0 to 4 launch, and the run that reads 5 cancels, so five fireworks go up 20 ticks
      // apart, the first at once.
      if (launched[0]++ == 5) {
        Bukkit.getScheduler().cancelTask(taskID[0]);
        return;
      }
      Firework firework = p.getWorld().spawn(p.getLocation(), Firework.class);
      FireworkMeta meta = firework.getFireworkMeta();
      meta.addEffect(FireworkEffect.builder().withColor(Color.fromRGB(rand.nextInt(0x1000000))).build());
      firework.setFireworkMeta(meta);
    }, 0L, 20L);
  }
}
