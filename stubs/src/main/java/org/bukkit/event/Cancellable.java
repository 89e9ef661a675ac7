// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
