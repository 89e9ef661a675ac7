// Stand-in (stubs/): an inventory of slots. As a living entity's equipment its six slots hold
// helmet, chestplate, leggings, boots, main hand and off hand.
package standin;

import java.util.Arrays;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Serves as both Inventory and EntityEquipment, which Bukkit keeps as separate interfaces.
 */
public class StandInInventory implements Inventory, EntityEquipment {
    private final ItemStack[] items;

    public StandInInventory(int size) { items = new ItemStack[size]; }

    @Override
    public ItemStack getItem(int index) { return items[index]; }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override
    public ItemStack[] getContents() { return items.clone(); }

    /**
     * Slots past the given array keep their items here; Bukkit clears them.
     */
    @Override
    public void setContents(ItemStack[] contents) { System.arraycopy(contents, 0, items, 0, contents.length); }

    @Override
    public void setHelmet(ItemStack helmet) { setItem(0, helmet); }

    @Override
    public void setChestplate(ItemStack chestplate) { setItem(1, chestplate); }

    @Override
    public void setLeggings(ItemStack leggings) { setItem(2, leggings); }

    @Override
    public void setBoots(ItemStack boots) { setItem(3, boots); }

    @Override
    public void setItemInMainHand(ItemStack item) { setItem(4, item); }

    @Override
    public void setItemInOffHand(ItemStack item) { setItem(5, item); }

    @Override
    public String toString() { return Arrays.toString(items); }
}
