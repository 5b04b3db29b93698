// Stand-in (stubs/) for a Bukkit server, not a game server: it loads the plugin jar, passes events to its listeners,
// runs its tasks as ticks pass and prints what is done to players and the console. Its main reads console lines.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Time moves only when tick is called, as wait does at twenty ticks a second, so tasks run on the
 * calling thread in the order they were scheduled; unlike a Bukkit server, there is one world and
 * one plugin.
 */
public class StandInServer implements Server, World, PluginManager, BukkitScheduler, ConsoleCommandSender {
  /** Every line the server has printed. */
  public final List<String> log = new ArrayList<>();
  public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
  public JavaPlugin plugin;
  private final File root;
  private File jar;
  private final List<Listener> listeners = new ArrayList<>();
  private final List<Task> tasks = new ArrayList<>();
  private int lastTaskId;
  private long currentTick;

  /** A server whose plugins/ folder is in root. */
  public StandInServer(File root) {
    this.root = root;
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File("."));
    server.load(new File(args[0]));
    BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
    for (String line; server.plugin != null && (line = console.readLine()) != null; ) {
      try {
        server.command(line.trim());
      } catch (Exception e) {
        server.say("cannot do \"" + line + "\": " + e);
      }
    }
  }

  /** Loads the plugin as a server does: plugin.yml's main class from the jar, its folder in plugins/. */
  public void load(File pluginJar) throws Exception {
    jar = pluginJar;
    PluginDescriptionFile description;
    try (JarFile file = new JarFile(jar)) {
      description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
    }
    // The plugin's classes come from its jar first, even where the class path holds them too, so each load is new.
    ClassLoader loader =
        new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
          @Override
          protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) loaded = findClass(name);
            return loaded != null ? loaded : super.loadClass(name, resolve);
          }
        };
    plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, jar, new File(root, "plugins/" + description.getName()), description);
    plugin.onEnable();
  }

  /** Disables the plugin as a server does: its listeners and tasks go with it. */
  public void disable() {
    plugin.onDisable();
    listeners.clear();
    tasks.clear();
  }

  public void command(String line) throws Exception {
    String[] words = line.split(" ", 3);
    String name = words.length > 1 ? words[1] : "";
    String argument = words.length > 2 ? words[2] : "";
    StandInPlayer player = players.get(name);
    if (words[0].equals("join")) {
      player = new StandInPlayer(this, name, new Location(this, 0, 64, 0, 0, 0));
      players.put(name, player);
      say(name + " joins");
      callEvent(new PlayerJoinEvent(player));
    } else if (words[0].equals("wait")) {
      tick(20 * Integer.parseInt(name));
    } else if (words[0].equals("reload")) {
      disable();
      load(jar);
    } else if (words[0].equals("stop")) {
      disable();
      plugin = null;
    } else if (!words[0].matches("chat|click|close|move|inv")) {
      say("the commands: join|chat|click|close|move|inv NAME [TEXT|SLOT], wait SECONDS, reload, stop");
    } else if (player == null) {
      say(name + " is not online");
    } else if (words[0].equals("chat")) {
      PlayerChatEvent chat = new PlayerChatEvent(player, argument);
      callEvent(chat);
      say(chat.isCancelled() ? "(the chat is cancelled)" : "<" + name + "> " + argument);
    } else if (words[0].equals("close")) {
      player.closeInventory();
    } else if (words[0].equals("move")) {
      Location from = player.location;
      player.location = new Location(this, from.getX() + 1, from.getY(), from.getZ(), from.getYaw(), from.getPitch());
      callEvent(new PlayerMoveEvent(player, from, player.location));
      say(name + " is at " + player.location);
    } else if (player.open == null) {
      say(name + " has no inventory open");
    } else if (words[0].equals("inv")) {
      say(player.open.toString());
    } else {
      InventoryClickEvent click = new InventoryClickEvent(player, player.open, player.open.getItem(Integer.parseInt(argument)));
      callEvent(click);
      say(click.isCancelled() ? "(the click is cancelled)" : name + " takes " + click.getCurrentItem());
    }
  }

  /** Passes ticks, each running the tasks that are due; a task that throws is reported and the server goes on. */
  public void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      currentTick++;
      for (Task task : new ArrayList<>(tasks)) {
        if (task.due > currentTick || !tasks.contains(task)) continue;
        if (task.period > 0) task.due += task.period;
        else tasks.remove(task);
        try {
          task.run.run();
        } catch (RuntimeException e) {
          say("task " + task.id + " threw " + e);
        }
      }
    }
  }

  public void say(String line) {
    log.add(line);
    System.out.println(line);
  }

  /**
   * The plugin argument is ignored, unlike Bukkit, which ties each listener to its plugin and
   * reads each handler's priority and ignoreCancelled.
   */
  public void registerEvents(Listener listener, Plugin plugin) {
    listeners.add(listener);
  }

  /** Fires the event at each @EventHandler method of the registered listeners that takes it. */
  public void callEvent(Object event) {
    // Handlers run in registration order, and within a listener in reflection order, with no
    // EventPriority sorting and no skipping of cancelled events, unlike Bukkit.
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            say("a listener of " + event.getClass().getSimpleName() + " threw " + e.getCause());
          }
        }
      }
    }
  }

  /**
   * The plugin argument is ignored here, while Bukkit throws when the plugin is not enabled.
   */
  public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    return schedule(task, delay, 0);
  }

  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
    return schedule(task, delay, period).id;
  }

  public void cancelTask(int taskId) {
    tasks.removeIf(task -> task.id == taskId);
  }

  private Task schedule(Runnable run, long delay, long period) {
    Task task = new Task();
    task.id = ++lastTaskId;
    task.run = run;
    task.due = currentTick + Math.max(delay, 1);
    task.period = period;
    tasks.add(task);
    return task;
  }

  public PluginManager getPluginManager() {
    return this;
  }

  public ConsoleCommandSender getConsoleSender() {
    return this;
  }

  public Collection<? extends Player> getOnlinePlayers() {
    return new ArrayList<>(players.values());
  }

  public BukkitScheduler getScheduler() {
    return this;
  }

  public File getUpdateFolderFile() {
    return new File(root, "plugins/update");
  }

  public void sendMessage(String message) {
    say(message);
  }

  /** The one world; the only entity the plugin spawns is a firework. */
  public <T extends Entity> T spawn(Location location, Class<T> type) {
    // Any requested type gets a firework, so type.cast throws ClassCastException for other entity
    // classes, unlike Bukkit, which spawns the requested kind.
    say("a firework goes up at " + location);
    return type.cast(
        new Firework() {
          private FireworkMeta meta = new StandInMeta();

          public FireworkMeta getFireworkMeta() {
            return meta;
          }

          public void setFireworkMeta(FireworkMeta fireworkMeta) {
            meta = fireworkMeta;
            say("the firework bursts: " + fireworkMeta);
          }
        });
  }

  private static class Task implements BukkitTask {
    int id;
    Runnable run;
    long due, period;
  }
}
