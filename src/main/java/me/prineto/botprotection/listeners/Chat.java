/*
 * Runs a chat-based verification countdown per player and checks each chat message from a player
 * who has a pending code in Join.ChatVerification. StartTimer stores a number of seconds from
 * "Time" in ChatTimer and schedules a task that runs every 20 ticks. ChatListener compares the
 * message with the stored code. A match stops the countdown and the movement timer, restores walk
 * speed, runs the verify commands, records the player as verified and may start fireworks. A wrong
 * message, or the countdown reaching zero, either kicks the player or issues a new code and
 * restarts the countdown, depending on "Kick-Player".
 */
package me.prineto.botprotection.listeners;

import java.util.HashMap;
import java.util.Random;

import me.prineto.botprotection.BotProtection;
import me.prineto.botprotection.Utils.Convert;
import me.prineto.botprotection.Utils.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class Chat implements Listener {

    public final BotProtection plugin;
    /**
     * Taken from the plugin once, in the constructor, and used to write each player's verified
     * flag.
     */
    private PlayerData playerData;
    /**
     * The id of each player's countdown task, which StopTimer cancels.
     */
    public static HashMap<Player, Integer> ChatTaskID = new HashMap<>();
    /**
     * Seconds left per player; StopTimer treats the presence of a key as meaning a countdown is
     * running.
     */
    public static HashMap<Player, Integer> ChatTimer = new HashMap<>();

    public Chat(BotProtection plugin) {
        this.plugin = plugin;
        playerData = plugin.getPlayerData();

    }

    /**
     * When "Time" is 0 nothing is stored or scheduled, so no countdown runs. With "Time" 30, the
     * first run sees 30 and leaves 29, and the zero branch runs on the 31st run, about 30 seconds
     * later.
     */
    public static void StartTimer(Player p, BotProtection plugin) {
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();

        if (plugin.getConfig().getInt("Time") != 0) {
            ChatTimer.put(p, plugin.getConfig().getInt("Time"));

            ChatTaskID.put(p, scheduler.scheduleSyncRepeatingTask(plugin, () -> {
                // Zero is reached only after the previous run has decremented the count to it, so
                // this branch handles the end of the countdown.
                if (ChatTimer.get(p) == 0) {
                    if (plugin.getConfig().getBoolean("Kick-Player")) {
                        // The task is cancelled and the ChatTimer key removed before the kick, so
                        // the check below skips the decrement and no further run touches this
                        // player.
                        StopTimer(p);
                        Join.ChatVerification.remove(p);
                        Protection.StopMoveTimer(p);

                        // The %player_name% placeholder becomes the player's name, and a value of
                        // "none" in any letter case turns the command off.
                        String consoleFailCommand = plugin.getConfig().getString("Console-FailCommand").replace("%player_name%", p.getName());
                        if (!consoleFailCommand.equalsIgnoreCase("none")) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleFailCommand);
                        }

                        String playerFailCommand = plugin.getConfig().getString("Player-FailCommand").replace("%player_name%", p.getName());
                        if (!playerFailCommand.equalsIgnoreCase("none")) {
                            p.performCommand(playerFailCommand);
                        }

                        p.kickPlayer(Convert.toColor(plugin.getConfig().getString("Kicked-Player")));

                    } else {
                        p.sendMessage(Convert.toColor(plugin.getConfig().getString("Not-Verified")));

                        // Stopping first cancels the old task while its id is still in ChatTaskID.
                        // StartTimer then overwrites that id and resets the count to "Time". The
                        // rest of this run still executes, so the decrement below lowers the new
                        // count by one.
                        StopTimer(p);
                        StartTimer(p, plugin);
                        if (plugin.getConfig().getBoolean("Scramble_letters")) {
                            // The new code comes either from Join.RandomCode with the configured
                            // length or from a random entry of Custom_words. Removing and then
                            // putting replaces the old code, so only the newest code verifies.
                            String code2 = Join.RandomCode(plugin.getConfig().getInt("Scramble_words_length"));
                            p.sendMessage(Convert.toColor(plugin.getConfig().getString("Chat_format").replace("%code%", code2)));
                            Join.ChatVerification.remove(p);
                            Join.ChatVerification.put(p, code2);
                        } else {
                            Random random = new Random();
                            // nextInt needs a positive bound, so an empty Custom_words list throws
                            // IllegalArgumentException here.
                            String code2 = plugin.getConfig().getStringList("Custom_words").get(random.nextInt(plugin.getConfig().getStringList("Custom_words").size()));
                            p.sendMessage(Convert.toColor(plugin.getConfig().getString("Chat_format").replace("%code%", code2)));
                            Join.ChatVerification.remove(p);
                            Join.ChatVerification.put(p, code2);
                        }

                        String consoleFailCommand = plugin.getConfig().getString("Console-FailCommand").replace("%player_name%", p.getName());
                        if (!consoleFailCommand.equalsIgnoreCase("none")) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleFailCommand);
                        }

                        String playerFailCommand = plugin.getConfig().getString("Player-FailCommand").replace("%player_name%", p.getName());
                        if (!playerFailCommand.equalsIgnoreCase("none")) {
                            p.performCommand(playerFailCommand);
                        }

                    }
                }

                // The timer entry is gone once the player has been kicked
                if (ChatTimer.containsKey(p)) {
                    ChatTimer.put(p, ChatTimer.get(p) - 1);
                }
            }, 0, 20));
        }
    }

    /**
     * This acts only while a countdown exists. ChatTaskID.remove returns the stored id, which is
     * unboxed for cancelTask, and both map entries are then cleared.
     */
    public static void StopTimer(Player p) {
        if (ChatTimer.containsKey(p)) {
            Bukkit.getScheduler().cancelTask(ChatTaskID.remove(p));
            ChatTimer.remove(p);
        }
    }

    @EventHandler
    public void ChatListener(PlayerChatEvent e) {
        Player p = e.getPlayer();

        if (Join.ChatVerification.containsKey(p)) {
            String code = Join.ChatVerification.get(p);

            // The check is an exact, case-sensitive match: with code "AbC" the message "abc"
            // fails.
            if (e.getMessage().equals(code)) {
                p.sendMessage(Convert.toColor(plugin.getConfig().getString("Verified")));

                StopTimer(p);
                Join.ChatVerification.remove(p);
                Protection.StopMoveTimer(p);
                // Restores 0.2, Bukkit's default walk speed.
                p.setWalkSpeed(0.2f);

                String consoleVerifyCommand = plugin.getConfig().getString("Console-VerifyCommand").replace("%player_name%", p.getName());
                if (!consoleVerifyCommand.equalsIgnoreCase("none")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleVerifyCommand);
                }

                String playerVerifyCommand = plugin.getConfig().getString("Player-VerifyCommand").replace("%player_name%", p.getName());
                if (!playerVerifyCommand.equalsIgnoreCase("none")) {
                    p.performCommand(playerVerifyCommand);
                }

                // The flag is stored under Data.<uuid>.Verified and saved to disk at once.
                playerData.getConfig().set("Data." + p.getUniqueId() + ".Verified", true);
                playerData.saveConfig();

                if (plugin.getConfig().getBoolean("Launch-Firework")) {
                    Cosmetics.StartFireworkTimer(p, plugin);
                }
            } else {
                // A wrong answer takes the same steps as a countdown that reaches zero: a kick, or
                // a fresh code with a restarted countdown.
                if (plugin.getConfig().getBoolean("Kick-Player")) {
                    StopTimer(p);
                    Join.ChatVerification.remove(p);
                    Protection.StopMoveTimer(p);

                    String consoleFailCommand = plugin.getConfig().getString("Console-FailCommand").replace("%player_name%", p.getName());
                    if (!consoleFailCommand.equalsIgnoreCase("none")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleFailCommand);
                    }

                    String playerFailCommand = plugin.getConfig().getString("Player-FailCommand").replace("%player_name%", p.getName());
                    if (!playerFailCommand.equalsIgnoreCase("none")) {
                        p.performCommand(playerFailCommand);
                    }

                    p.kickPlayer(Convert.toColor(plugin.getConfig().getString("Kicked-Player")));

                } else {
                    p.sendMessage(Convert.toColor(plugin.getConfig().getString("Not-Verified")));

                    StopTimer(p);
                    // Restarting here gives the player the full "Time" again for the new code.
                    StartTimer(p, plugin);
                    if (plugin.getConfig().getBoolean("Scramble_letters")) {
                        String code2 = Join.RandomCode(plugin.getConfig().getInt("Scramble_words_length"));
                        p.sendMessage(Convert.toColor(plugin.getConfig().getString("Chat_format").replace("%code%", code2)));
                        Join.ChatVerification.remove(p);
                        Join.ChatVerification.put(p, code2);
                    } else {
                        Random random = new Random();
                        String code2 = plugin.getConfig().getStringList("Custom_words").get(random.nextInt(plugin.getConfig().getStringList("Custom_words").size()));
                        p.sendMessage(Convert.toColor(plugin.getConfig().getString("Chat_format").replace("%code%", code2)));
                        Join.ChatVerification.remove(p);
                        Join.ChatVerification.put(p, code2);
                    }


                    String consoleFailCommand = plugin.getConfig().getString("Console-FailCommand").replace("%player_name%", p.getName());
                    if (!consoleFailCommand.equalsIgnoreCase("none")) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleFailCommand);
                    }

                    String playerFailCommand = plugin.getConfig().getString("Player-FailCommand").replace("%player_name%", p.getName());
                    if (!playerFailCommand.equalsIgnoreCase("none")) {
                        p.performCommand(playerFailCommand);
                    }

                }
            }
            // Every message from a player pending verification, right or wrong, is cancelled, so
            // the code never reaches other players.
            e.setCancelled(true);
        }
    }
}
