/*
 * Does the whole check inside the constructor: it fetches the project's file list as a JSON array,
 * takes its last entry as the newest and cuts the version from that entry's name. A version
 * matching plugin.yml's ends the check quietly. Otherwise announce logs the version, and DEFAULT
 * copies the file at the entry's downloadUrl into the server's update folder under the given
 * file's name. An empty list or any I/O failure only logs a warning.
 */
package me.prineto.botprotection.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

// Asks the BukkitDev files API for the project's newest file, at the host in the system property
// botprotection.updater.host, and announces or downloads it when its version is not the plugin's own.
public class Updater {
  public enum UpdateType {
    DEFAULT, // also downloads the new version into the server's update folder
    NO_DOWNLOAD
  }

  public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
    String host = System.getProperty("botprotection.updater.host", "https://api.curseforge.com");
    try (InputStream listing = new URL(host + "/servermods/files?projectIds=" + id).openStream()) {
      JsonArray files =
          new JsonParser().parse(new InputStreamReader(listing, StandardCharsets.UTF_8)).getAsJsonArray();
      if (files.size() == 0) {
        plugin.getLogger().warning("No files found for project " + id);
        return;
      }
      JsonObject newest = files.get(files.size() - 1).getAsJsonObject();
      String name = newest.get("name").getAsString();
      // Takes the text after the last " v": "BotProtection v2.0" gives "2.0". A name without " v"
      // gives -1 + 2, so all but its first character.
      String version = name.substring(name.lastIndexOf(" v") + 2);
      // A plain string comparison, so an older listed version also counts as an update.
      if (version.equals(plugin.getDescription().getVersion())) return;
      if (announce) plugin.getLogger().info("Version " + version + " is available");
      if (type == UpdateType.DEFAULT) {
        File update = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
        update.getParentFile().mkdirs();
        try (InputStream download = new URL(newest.get("downloadUrl").getAsString()).openStream()) {
          Files.copy(download, update.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        plugin.getLogger().info("Downloaded version " + version + " to " + update + " for the next start");
      }
    } catch (IOException e) {
      plugin.getLogger().warning("Could not check for updates: " + e);
    }
  }
}
