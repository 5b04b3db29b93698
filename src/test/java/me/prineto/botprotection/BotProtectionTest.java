/*
 * Checks that enabling writes both YAML files and logs its enable line once. It also checks that a
 * reload disables, re-enables and shows the check again only to a player who never verified.
 */
package me.prineto.botprotection;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class BotProtectionTest extends StandInTest {

  @Test
  public void enablingWritesItsFilesAndAReloadChecksThoseNotVerified() throws Exception {
    File folder = new File(this.folder.getRoot(), "plugins/BotProtection");
    assertTrue(new File(folder, "config.yml").isFile());
    assertTrue(new File(folder, "playerdata.yml").isFile());
    assertEquals(1, count("BotProtection v1.0 has been enabled!"));

    run("join alice", "join bob", "wait 1");
    run("click bob " + slot(player("bob"), true), "reload", "wait 1");
    assertEquals(1, count("BotProtection v1.0 has been disabled!"));
    // alice saw the check before and after the reload; bob saw it only before.
    assertEquals(2, count("alice sees"));
    assertEquals(1, count("bob sees"));
    assertEquals(0F, player("alice").walkSpeed, 0);
  }
}
