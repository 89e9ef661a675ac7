// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {
    GameMode getGameMode();

    InventoryView openInventory(Inventory inventory);
}
