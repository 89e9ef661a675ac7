// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.event;

public abstract class Event {}
