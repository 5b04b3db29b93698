// Stand-in for the Bukkit API (stubs/).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plugin's plugin.yml: its name, main class and version. */
public final class PluginDescriptionFile {
  private final String name, main, version;

  public PluginDescriptionFile(InputStream stream) {
    Map<?, ?> yaml = new Yaml().load(stream);
    // Missing keys give "null"; Bukkit rejects them.
    name = String.valueOf(yaml.get("name"));
    main = String.valueOf(yaml.get("main"));
    version = String.valueOf(yaml.get("version"));
  }

  public String getName() {
    return name;
  }

  public String getMain() {
    return main;
  }

  public String getVersion() {
    return version;
  }
}
