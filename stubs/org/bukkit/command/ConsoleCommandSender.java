// Stand-in for the Bukkit API (stubs/).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
