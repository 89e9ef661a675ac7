// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    void setRemoveWhenFarAway(boolean remove);

    EntityEquipment getEquipment();
}
