/*
 * Plays chat verification by planting known codes in the Join listener's ChatVerification map. The
 * right code verifies and runs the console command. With kicking off, a wrong code sends a fresh
 * code that is replaced again after Time seconds. With kicking on, a wrong code runs both fail
 * commands and kicks. A player verified by clicking chats as usual.
 */
package me.prineto.botprotection;

import static org.junit.Assert.*;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.standin.StandInPlayer;
import org.junit.Test;

public class ChatTest extends StandInTest {

  @Test
  @SuppressWarnings("unchecked")
  public void aChatCodeVerifiesOrIsReplacedOrKicks() throws Exception {
    // Fetched through the plugin's class loader, so codes put here are the ones the listener
    // checks.
    Map<Player, String> codes = (Map<Player, String>) field("Join", "ChatVerification");
    config("Console-VerifyCommand", "say %player_name% is human");
    run("join alice");
    StandInPlayer alice = player("alice");
    codes.put(alice, "abc");
    // Six seconds let the five-firework show finish before the bursts are counted.
    run("chat alice abc", "wait 6");
    assertTrue(said("alice <- " + text("Verified")));
    assertEquals(0.2F, alice.walkSpeed, 0);
    assertTrue(verified(alice));
    assertTrue(said("console dispatches /say alice is human"));
    assertFalse(said("<alice> abc"));
    assertEquals(5, count("the firework bursts: [burst of [#"));

    config("Kick-Player", false);
    config("Time", 2);
    run("join bob");
    StandInPlayer bob = player("bob");
    codes.put(bob, "abc");
    run("chat bob wrong");
    String code = codes.get(bob);
    assertTrue(code.matches("[a-zA-Z]{6}"));
    assertTrue(said("bob <- " + text("Chat_format").replace("%code%", code)));
    run("chat bob abc");
    // The planted code stopped working once it was replaced.
    assertFalse(verified(bob));
    code = codes.get(bob);
    run("wait 3");
    assertNotEquals(code, codes.get(bob));
    run("chat bob " + codes.get(bob));
    assertTrue(verified(bob));

    config("Kick-Player", true);
    config("Console-FailCommand", "ban %player_name%");
    config("Player-FailCommand", "spawn");
    run("join carol");
    codes.put(player("carol"), "abc");
    run("chat carol abd");
    assertTrue(said("console dispatches /ban carol"));
    assertTrue(said("carol performs /spawn"));
    assertTrue(said("carol is kicked: " + text("Kicked-Player")));

    run("join dave", "wait 1");
    run("click dave " + slot(player("dave"), true), "chat dave hello");
    assertTrue(said("<dave> hello"));
  }
}
