package me.prineto.botprotection;

import static org.junit.Assert.*;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInPlayer;
import org.junit.Test;

public class VerificationTest extends StandInTest {

  @Test
  public void aJoiningPlayerIsFrozenAndTheRightItemVerifiesForGood() throws Exception {
    run("join alice");
    StandInPlayer alice = player("alice");
    assertEquals(0F, alice.walkSpeed, 0);
    // Four ticks after joining the check is still closed; the fifth tick opens it.
    server.tick(4);
    assertNull(alice.open);
    server.tick(1);
    assertTrue(alice.open.getName().startsWith("\u00a7aClick the \u00a7c"));
    assertEquals(27, alice.open.getSize());

    run("click alice " + slot(alice, true));
    assertTrue(said("alice <- \u00a7aYou have been verified."));
    assertEquals(0.2F, alice.walkSpeed, 0);
    assertNull(alice.open);
    assertTrue(verified(alice));

    // start() reloads into the same temporary folder, so only the saved Verified flag can keep
    // alice unfrozen.
    run("stop");
    start();
    run("join alice", "wait 1");
    assertNull(player("alice").open);
    assertEquals(0.2F, player("alice").walkSpeed, 0);
  }

  @Test
  public void aWrongItemKicksOrShowsANewCheckAndAnEmptySlotDoesNothing() throws Exception {
    run("join alice", "join bob", "wait 1");
    run("click alice " + slot(player("alice"), false));
    assertTrue(said("alice is kicked: " + text("Kicked-Player")));

    config("Kick-Player", false);
    StandInPlayer bob = player("bob");
    Inventory first = bob.open;
    // With kicking off, a wrong item is answered by a new check inventory, not the old one.
    run("click bob " + slot(bob, false));
    assertTrue(said("bob <- " + text("Not-Verified")));
    assertNotNull(bob.open);
    assertNotSame(first, bob.open);

    config("Colorful-Glass", false);
    run("join carol", "wait 1");
    StandInPlayer carol = player("carol");
    Inventory check = carol.open;
    int empty = 0;
    while (check.getItem(empty) != null) empty++;
    // Clicking the first empty slot changes nothing: the same check stays open and carol stays
    // unverified.
    run("click carol " + empty);
    assertSame(check, carol.open);
    assertFalse(verified(carol));
  }

  @Test
  public void closingTheCheckOpensItAgain() throws Exception {
    run("join alice", "wait 1");
    StandInPlayer alice = player("alice");
    Inventory check = alice.open;
    run("close alice");
    assertNull(alice.open);
    server.tick(1);
    assertSame(check, alice.open);
  }

  @Test
  public void fillItemIdFillsTheEmptySlots() throws Exception {
    config("Colorful-Glass", false);
    config("Fill-Item-ID", "160:5");
    run("join alice", "wait 1");
    Inventory check = player("alice").open;
    // Calling getType on every slot also proves no slot is empty; 160:5 becomes panes with damage
    // 5.
    for (int i = 0; i < check.getSize(); i++) {
      ItemStack item = check.getItem(i);
      if (item.getType() == Material.STAINED_GLASS_PANE) assertEquals("STAINED_GLASS_PANE:5 \u00a7b", item.toString());
    }
  }

  @Test
  public void anUnansweredCheckKicksOrStartsAgainAfterTimeSeconds() throws Exception {
    config("Time", 2);
    // At two seconds alice is still online; by three the Time countdown has kicked her.
    run("join alice", "wait 2");
    assertTrue(server.players.containsKey("alice"));
    run("wait 1");
    assertTrue(said("alice is kicked: " + text("Kicked-Player")));
    // Kicking also drops her entry from the Join listener's taskID map.
    assertTrue(((Map<?, ?>) field("Join", "taskID")).isEmpty());

    config("Kick-Player", false);
    run("join bob", "wait 1");
    Inventory first = player("bob").open;
    run("wait 2");
    assertTrue(said("bob <- " + text("Not-Verified")));
    assertNotSame(first, player("bob").open);

    // Time 0 disables the countdown: ten seconds pass with no fresh check.
    config("Time", 0);
    run("join carol", "wait 10");
    assertEquals(0, count("carol <- " + text("Not-Verified")));
  }

  @Test
  public void eachPlayerHasTheirOwnCountdownAndCooldown() throws Exception {
    config("Time", 3);
    run("join alice", "join bob", "wait 1");
    // Verifying alice must leave bob's countdown running, and no log line may report a throw.
    run("click alice " + slot(player("alice"), true), "wait 6");
    assertTrue(said("bob is kicked: " + text("Kicked-Player")));
    assertEquals(0, count(" threw "));
  }

  @Test
  public void aFrozenPlayerIsPutBackAndCannotChat() throws Exception {
    run("join alice", "wait 6", "move alice");
    assertEquals(0, player("alice").location.getX(), 0);
    // Two moves give one Moved message, and another comes only after six more seconds, so the
    // warning has a cooldown.
    run("move alice");
    assertEquals(1, count("alice <- " + text("Moved")));
    run("wait 6", "move alice");
    assertEquals(2, count("alice <- " + text("Moved")));

    run("chat alice hello");
    assertTrue(said("alice <- " + text("Chat")));
    assertTrue(said("(the chat is cancelled)"));
  }
}
