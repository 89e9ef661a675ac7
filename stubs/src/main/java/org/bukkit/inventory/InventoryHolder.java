// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.inventory;

public interface InventoryHolder {}
