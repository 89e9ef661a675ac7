// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);

    void setItemInMainHand(ItemStack item);

    void setItemInOffHand(ItemStack item);
}
