// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  PluginManager getPluginManager();

  ConsoleCommandSender getConsoleSender();

  Collection<? extends Player> getOnlinePlayers();

  BukkitScheduler getScheduler();

  File getUpdateFolderFile();
}
