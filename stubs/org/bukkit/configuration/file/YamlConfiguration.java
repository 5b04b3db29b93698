// Stand-in for the Bukkit API (stubs/).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  /** The file's YAML; a file that is missing or empty gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
      // Non-map YAML throws; Bukkit only logs it.
      Map<String, Object> yaml = new Yaml().load(reader);
      if (yaml != null) config.root = yaml;
    } catch (IOException e) {
      System.err.println("Cannot load " + file + ": " + e);
    }
    return config;
  }
}
