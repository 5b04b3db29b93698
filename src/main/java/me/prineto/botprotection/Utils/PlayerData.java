/*
 * Holds the per-player YAML file in memory: setup must run first to create the folder and an empty
 * file when missing and load it. getConfig then hands out the loaded values, saveConfig writes
 * them back, and reloadConfig swaps them for what is on disk.
 */
package me.prineto.botprotection.Utils;

import java.io.File;
import java.io.IOException;

import me.prineto.botprotection.BotProtection;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// playerdata.yml in the plugin's folder: Data.<uuid>.Verified for each player who has joined.
public class PlayerData {
  private final BotProtection plugin;
  private File file;
  private FileConfiguration config;

  public PlayerData(BotProtection plugin) {
    this.plugin = plugin;
  }

  // Makes playerdata.yml when it is missing, and reads it.
  public void setup() {
    file = new File(plugin.getDataFolder(), "playerdata.yml");
    if (!file.exists()) {
      try {
        plugin.getDataFolder().mkdirs();
        file.createNewFile();
      } catch (IOException e) {
        plugin.getLogger().severe("Could not create " + file + ": " + e);
      }
    }
    // Loads even after a failed create, so getConfig has a configuration once setup has run.
    reloadConfig();
  }

  public FileConfiguration getConfig() {
    return config;
  }

  public void saveConfig() {
    try {
      config.save(file);
    } catch (IOException e) {
      plugin.getLogger().severe("Could not save " + file + ": " + e);
    }
  }

  public void reloadConfig() {
    config = YamlConfiguration.loadConfiguration(file);
  }
}
