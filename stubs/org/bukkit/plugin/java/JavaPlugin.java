// Stand-in for the Bukkit API (stubs/).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File file;
  private File dataFolder;
  private PluginDescriptionFile description;
  private FileConfiguration config;

  /** The server's loader hands the plugin its jar, data folder and plugin.yml before enabling it. */
  public final void init(Server server, File file, File dataFolder, PluginDescriptionFile description) {
    this.server = server;
    this.file = file;
    this.dataFolder = dataFolder;
    this.description = description;
  }

  public void onEnable() {}

  public void onDisable() {}

  public Server getServer() {
    return server;
  }

  protected final File getFile() {
    return file;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public Logger getLogger() {
    return Logger.getLogger(description.getName());
  }

  public FileConfiguration getConfig() {
    // Unlike Bukkit, no defaults are set from the jar's config.yml here, so keys absent from the
    // file stay unset.
    if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    return config;
  }

  /** Copies config.yml out of the plugin jar into the data folder, unless one is there already. */
  public void saveDefaultConfig() {
    File out = new File(dataFolder, "config.yml");
    if (out.exists()) return;
    try (JarFile jar = new JarFile(file)) {
      dataFolder.mkdirs();
      Files.copy(jar.getInputStream(jar.getEntry("config.yml")), out.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
