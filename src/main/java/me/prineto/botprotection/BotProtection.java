/*
 * Acts as the plugin's entry point. On enable it writes the default config, loads the per-player
 * data file and starts an update check whose mode follows Auto-Update. It then registers the join,
 * protection and chat listeners and puts each online player not marked Verified through the same
 * steps a join triggers. On disable it empties the static maps that the listeners share.
 */
package me.prineto.botprotection;

import me.prineto.botprotection.Utils.PlayerData;
import me.prineto.botprotection.Utils.Updater;
import me.prineto.botprotection.listeners.Chat;
import me.prineto.botprotection.listeners.GUI;
import me.prineto.botprotection.listeners.Join;
import me.prineto.botprotection.listeners.Protection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BotProtection extends JavaPlugin {

  /**
   * This instance is replaced in onEnable before any listener is built, so every listener reads
   * the instance created there through getPlayerData.
   */
  private PlayerData playerData = new PlayerData(this);

  @Override
  public void onEnable() {
    saveDefaultConfig();
    playerData = new PlayerData(this);
    // The data file is set up, saved and reloaded before any listener or the loop below reads a
    // Verified flag.
    playerData.setup();
    playerData.saveConfig();
    playerData.reloadConfig();

    if (getConfig().getBoolean("Auto-Update")) {
      new Updater(this, 359240, this.getFile(), Updater.UpdateType.DEFAULT, true);
    } else {
      new Updater(this, 359240, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
    }

    getServer().getPluginManager().registerEvents(new Join(this), this);
    getServer().getPluginManager().registerEvents(new Protection(this), this);
    getServer().getPluginManager().registerEvents(new Chat(this), this);
    getServer()
        .getConsoleSender()
        .sendMessage(
            "\n"
                + "[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]\n\n"
                + "                              BotProtection v"
                + this.getDescription().getVersion()
                + " has been enabled!\n\n"
                + "[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]");

    // Players already online when the plugin is enabled get no join event from it, so this loop
    // repeats Join.OnJoin's steps for each one who is not marked Verified.
    for (Player online : getServer().getOnlinePlayers()) {
      if (!playerData
          .getConfig()
          .getBoolean("Data." + online.getUniqueId().toString() + ".Verified")) {
        playerData
            .getConfig()
            .set("Data." + online.getUniqueId().toString() + ".Verified", false);
        playerData.saveConfig();
        // The GUI opens 5 ticks later rather than immediately.
        Bukkit.getScheduler()
            .runTaskLater(this, () -> GUI.BotGui(online, this), 5L); // sends the inventory gui
        Join.StartTimer(online, this);
        Protection.StartMoveTimer(online, this);
        // A walk speed of 0 holds the player still until Protection.OnClick sets it back to 0.2.
        online.setWalkSpeed(0F);
      }
    }
  }

  @Override
  public void onDisable() {
    // These maps are static, so without clearing they would keep player entries after the plugin
    // is disabled.
    GUI.botItem.clear();
    Join.timer.clear();
    getServer()
        .getConsoleSender()
        .sendMessage(
            "\n"
                + "[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]\n\n"
                + "                              BotProtection v"
                + this.getDescription().getVersion()
                + " has been disabled!\n\n"
                + "[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]-=-[-]");
  }

  public PlayerData getPlayerData() {
    return playerData;
  }
}
