// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.command;

public abstract class Command {}
