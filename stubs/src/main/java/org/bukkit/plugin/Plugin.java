// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.plugin;

public interface Plugin {}
