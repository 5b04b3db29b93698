package me.prineto.botprotection;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in server in a new folder with the plugin jar, as the README's command does. */
public abstract class StandInTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  protected StandInServer server;

  @Before
  public void start() throws Exception {
    // start() always reuses this test's folder, so calling it again restarts the server on the
    // same files.
    server = new StandInServer(folder.getRoot());
    // The path is relative to the working directory, so the jar must be built into target before
    // the tests run.
    server.load(new File("target/BotProtection.jar"));
  }

  protected void run(String... lines) throws Exception {
    for (String line : lines) server.command(line);
  }

  protected StandInPlayer player(String name) {
    return server.players.get(name);
  }

  protected void config(String path, Object value) {
    // This changes only the plugin's loaded configuration, not config.yml.
    server.plugin.getConfig().set(path, value);
  }

  /** The config.yml text under key, as players see it. */
  protected String text(String key) {
    return ChatColor.translateAlternateColorCodes('&', server.plugin.getConfig().getString(key));
  }

  /** A static field of a listener, as the plugin's class loader holds it. */
  protected Object field(String listener, String name) throws Exception {
    // A class of the same name loaded by the test's own loader would have separate static fields.
    return server.plugin.getClass().getClassLoader()
        .loadClass("me.prineto.botprotection.listeners." + listener).getField(name).get(null);
  }

  protected boolean said(String line) {
    // The whole log line must match, unlike count, which matches part of a line.
    return server.log.contains(line);
  }

  protected long count(String text) {
    return server.log.stream().filter(line -> line.contains(text)).count();
  }

  protected boolean verified(StandInPlayer p) {
    File data = new File(folder.getRoot(), "plugins/BotProtection/playerdata.yml");
    // Only a saved verification counts, since the file is read from disk; an unknown player gives
    // false.
    return YamlConfiguration.loadConfiguration(data).getBoolean("Data." + p.getUniqueId() + ".Verified");
  }

  /** A slot of the open check that holds the item to click (right) or another item. */
  protected int slot(StandInPlayer p, boolean right) {
    String title = p.open.getName();
    String item = title.substring(title.lastIndexOf('\u00a7') + 2);
    for (int i = 0; i < p.open.getSize(); i++) {
      ItemStack stack = p.open.getItem(i);
      // Empty slots are skipped; right picks the item named in the title, and false picks the
      // first slot holding any other item.
      if (stack != null && stack.getType().name().equals(item) == right) return i;
    }
    throw new AssertionError("no such slot in " + p.open);
  }
}
