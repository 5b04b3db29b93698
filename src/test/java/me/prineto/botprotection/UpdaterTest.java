/*
 * Points the updater at a local HTTP server through the botprotection.updater.host property and
 * reloads the plugin with Auto-Update written to config.yml. It checks three cases: a listed
 * version equal to the plugin's logs and downloads nothing, a different one with Auto-Update off
 * is only announced, and with Auto-Update on the served jar lands in plugins/update.
 */
package me.prineto.botprotection;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class UpdaterTest extends StandInTest {
  /**
   * Read by the handler on every request, so setting it between reloads changes the version the
   * updater sees.
   */
  private String newest;

  private void reloadWithAutoUpdate(boolean value) throws Exception {
    // Writes the file on disk rather than the loaded config, because the reload reads config.yml
    // anew.
    File file = new File(folder.getRoot(), "plugins/BotProtection/config.yml");
    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    config.set("Auto-Update", value);
    config.save(file);
    run("reload");
  }

  @Test
  public void aNewerVersionIsDownloadedOrOnlyAnnounced() throws Exception {
    // Port 0 lets the system choose a free port, which is read back just below.
    HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String host = "http://127.0.0.1:" + files.getAddress().getPort();
    files.createContext("/", exchange -> {
      // /new.jar answers "new"; every other path gets two entries with the newest last.
      byte[] body = (exchange.getRequestURI().getPath().equals("/new.jar") ? "new"
          : "[{\"name\":\"BotProtection v0.9\"},"
              + "{\"name\":\"BotProtection v" + newest + "\",\"downloadUrl\":\"" + host + "/new.jar\"}]").getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    files.start();
    List<String> logged = new ArrayList<>();
    Logger logger = Logger.getLogger("BotProtection");
    StreamHandler handler = new StreamHandler() {
      @Override
      public void publish(LogRecord record) {
        logged.add(record.getMessage());
      }
    };
    logger.addHandler(handler);
    String before = System.setProperty("botprotection.updater.host", host);
    File update = new File(folder.getRoot(), "plugins/update/BotProtection.jar");

    newest = "1.0";
    reloadWithAutoUpdate(true);
    assertFalse(update.exists());
    assertFalse(logged.contains("Version 1.0 is available"));

    newest = "2.0";
    reloadWithAutoUpdate(false);
    assertFalse(update.exists());
    assertTrue(logged.contains("Version 2.0 is available"));

    reloadWithAutoUpdate(true);
    assertEquals("new", new String(Files.readAllBytes(update.toPath())));

    System.setProperty("botprotection.updater.host", before);
    logger.removeHandler(handler);
    files.stop(0);
  }
}
