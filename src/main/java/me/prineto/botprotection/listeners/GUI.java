/*
 * Builds the 27-slot challenge inventory and opens it for a player. One target item is drawn from
 * a fixed list, and its material name is stored per player in botItem. The same name goes into the
 * inventory title, so Protection can recognise both the inventory and the item expected. Other
 * items from the list are scattered into random empty slots, and fillEmptySlots then covers what
 * is still empty according to the config.
 */
package me.prineto.botprotection.listeners;

import java.util.HashMap;
import java.util.Random;

import me.prineto.botprotection.BotProtection;
import me.prineto.botprotection.Utils.Convert;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI {
    /**
     * Maps each player to the material name of their current target; Protection reads it for the
     * title check, and OnChat blocks chat while an entry exists.
     */
    public static HashMap<Player, String> botItem = new HashMap<>();

    @SuppressWarnings("deprecation")
    public static void BotGui(Player p, BotProtection plugin) {
        Random rand = new Random(); // used for random data
        //Random bot item.
        Material[] randomItems = {Material.DIAMOND_SWORD, Material.BOW, Material.DIAMOND_PICKAXE, Material.BUCKET, Material.LAVA_BUCKET, Material.IRON_SWORD, Material.GOLD_SWORD, Material.LEATHER_CHESTPLATE};
        // The target is one of the eight materials, each equally likely.
        ItemStack randomItem = new ItemStack(randomItems[rand.nextInt(randomItems.length)], 1);
        ItemMeta randomItemMeta = randomItem.getItemMeta();
        randomItemMeta.setDisplayName(Convert.toColor("&a&l" + randomItem.getData().getItemType().toString()));
        randomItem.setItemMeta(randomItemMeta);
        // The stored name equals the one used in the title below, so Protection's title comparison
        // matches only while this entry stays unchanged.
        botItem.put(p, randomItem.getData().getItemType().toString());

        Inventory inventory = Bukkit.createInventory(null, 27, ChatColor.GREEN + "Click the " + ChatColor.RED + randomItem.getData().getItemType().toString());
        // max is 3 to 7, because nextInt(5) yields 0..4.
        int max = rand.nextInt(5)+3;

        //set random bot item into random slot
        inventory.setItem(rand.nextInt(26), randomItem);

        //Start generation of other random items
        for (int i = 0; i < max; i++) {
            // Each outer pass picks one slot in 0..25 and tries up to max+1 candidates. A
            // candidate is placed only if its material is absent from the inventory and the slot
            // is empty. So the target is never overwritten, no decoy shares a material with it or
            // with another decoy, and each pass adds at most one item. For example, max 3 gives 0
            // to 3 decoys.
            int randomNum = rand.nextInt(26);
            for (int amountOfItems = 0; amountOfItems <= max; amountOfItems++) {
                ItemStack item = new ItemStack(randomItems[rand.nextInt(randomItems.length)], 1);
                ItemMeta itemMeta = item.getItemMeta();
                itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemMeta.setDisplayName(Convert.toColor("&c" + item.getData().getItemType().toString()));
                item.setItemMeta(itemMeta);
                // contains checks by material, so a red-named decoy of the target's type is still
                // rejected.
                if (!inventory.contains(item.getData().getItemType()) && inventory.getItem(randomNum) == null) {

                    inventory.setItem(randomNum, new ItemStack(item));
                }
            }
        }
        //fill the rest of the inventory slots
        fillEmptySlots(inventory, plugin);
        // The inventory is opened only after filling, so the player sees the finished layout.
        p.openInventory(inventory);
    }

    /**
     * Fills only slots that are null or AIR, so items placed by BotGui stay. Colorful-Glass takes
     * precedence over Glass, which takes precedence over Fill-Item-ID; if none applies, the empty
     * slots stay empty.
     */
    @SuppressWarnings("deprecation")
    public static void fillEmptySlots(Inventory inv, BotProtection plugin) {
        Random rand = new Random(); // used for random data

        if (plugin.getConfig().getBoolean("Colorful-Glass")) {
            // Fifteen stained-glass panes with data values 0 to 14; one is picked at random for
            // each slot.
            ItemStack[] ColorfulGlass = {
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 0), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 2), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 6), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 8), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 9),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 10), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 11),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 12), new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13),
                    new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14),
            };

            for (int i = 0; i < inv.getSize(); i++) {
                ItemStack glass = ColorfulGlass[rand.nextInt(ColorfulGlass.length)];
                ItemMeta glassMeta = glass.getItemMeta();
                // A name made only of a colour code shows no visible text.
                glassMeta.setDisplayName(Convert.toColor("&b"));
                glassMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                glass.setItemMeta(glassMeta);
                if (inv.getItem(i) == null || inv.getItem(i).getType().equals(Material.AIR))
                    inv.setItem(i, glass);
            }

        } else if (plugin.getConfig().getBoolean("Glass")) {
            ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 0);
            ItemMeta glassMeta = glass.getItemMeta();
            glassMeta.setDisplayName(Convert.toColor("&b"));
            glassMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            glass.setItemMeta(glassMeta);
            for (int i = 0; i < inv.getSize(); i++) {
                if (inv.getItem(i) == null || inv.getItem(i).getType().equals(Material.AIR))
                    inv.setItem(i, glass);
            }
        } else if (!plugin.getConfig().getString("Fill-Item-ID").equals("none")) { //fills in empty slots with user chosen item. Must have the correct ID for the version being used in the server.
            for (int i = 0; i < inv.getSize(); i++) {
                // Fill-Item-ID is read as "id" or "id:data". For example, "12:3" gives id 12 and
                // data 3, and "12" gives data 0 through defaultIfEmpty. A non-numeric part makes
                // parseInt or parseByte throw NumberFormatException. The value is parsed again for
                // every slot.
                int id = Integer.parseInt(StringUtils.substringBefore(plugin.getConfig().getString("Fill-Item-ID"), ":"));
                byte idByte = Byte.parseByte(StringUtils.defaultIfEmpty(StringUtils.substringAfter(plugin.getConfig().getString("Fill-Item-ID"), ":"), "0"));
                ItemStack item = new ItemStack(id, 1, idByte);
                ItemMeta itemMeta = item.getItemMeta();
                itemMeta.setDisplayName(Convert.toColor("&b"));
                itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                item.setItemMeta(itemMeta);
                if (inv.getItem(i) == null || inv.getItem(i).getType().equals(Material.AIR))
                    inv.setItem(i, item);
            }
        }
    }

}
