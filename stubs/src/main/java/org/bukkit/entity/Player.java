// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.entity;

public interface Player extends HumanEntity {}
