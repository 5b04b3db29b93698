// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

/**
 * Only two of Bukkit's colours exist here.
 */
public enum ChatColor {
  GREEN('a'),
  RED('c');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }

  // Turns each altColorChar that stands before a colour or format code into the section sign.
  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
    char[] text = textToTranslate.toCharArray();
    for (int i = 0; i + 1 < text.length; i++) {
      char code = Character.toLowerCase(text[i + 1]);
      if (text[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
        text[i] = '\u00a7';
        text[i + 1] = code;
      }
    }
    return new String(text);
  }
}
