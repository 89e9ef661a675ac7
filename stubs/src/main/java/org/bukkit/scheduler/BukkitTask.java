// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
