// Stand-in (stubs/): a player who types what the stand-in server's console or a test gives it.
package standin;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer extends StandInLiving implements Player {
    public GameMode gameMode = GameMode.SURVIVAL;
    /** The inventory open in front of the player, or null. */
    public Inventory open;

    public StandInPlayer(String name, Location location) { super(name, location); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        open = inventory;
        return () -> inventory;
    }

    public void closeInventory() {
        Inventory closed = open;
        open = null;
        if (closed != null) StandInServer.current.callEvent(new InventoryCloseEvent(() -> closed));
    }

    @Override
    public String describe() { return "player " + super.describe() + " " + gameMode; }
}
