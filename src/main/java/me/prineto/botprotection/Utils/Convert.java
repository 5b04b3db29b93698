/*
 * Translates '&'-prefixed colour codes into Bukkit chat colours.
 */
package me.prineto.botprotection.Utils;

import org.bukkit.ChatColor;

public class Convert {

  public static String toColor(String s) {
    return ChatColor.translateAlternateColorCodes('&', s);
  }
}
