// Stand-in for the Bukkit API (stubs/).
package org.bukkit;

public final class Color {
  private final int rgb;

  private Color(int rgb) {
    this.rgb = rgb;
  }

  public static Color fromRGB(int rgb) {
    // No range check here; Bukkit rejects values above 0xFFFFFF.
    return new Color(rgb);
  }

  @Override
  public String toString() {
    return String.format("#%06x", rgb);
  }
}
