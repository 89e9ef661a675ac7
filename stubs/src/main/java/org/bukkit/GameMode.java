// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE }
