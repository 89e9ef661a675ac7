// Stand-in for a Minecraft server (stubs/): one world with its players and zombies in memory, a
// scheduler that runs when told to run ticks, events handed to the plug-in's listeners, and the
// plug-in loaded from plugin.yml. It has no AI, physics or combat. Its console: see the README.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/** The server, its console sender, its scheduler and its plugin manager in one. */
public class StandInServer implements CommandSender, BukkitScheduler, PluginManager {
    public static StandInServer current;

    public final World world = new World() {
        // Always spawns a zombie, so asking for a class a zombie does not implement fails the
        // cast; Bukkit spawns the requested type.
        @Override
        public <T extends Entity> T spawn(Location location, Class<T> clazz) { return clazz.cast(new StandInZombie(location)); }
    };
    public final List<StandInLiving> entities = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final PrintStream out;
    private JavaPlugin plugin;
    /** The player who types the console's lines. */
    public StandInPlayer player;
    private long currentTick;

    public StandInServer(PrintStream out) {
        this.out = out;
        current = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.handle(line.stripLeading());
            } catch (RuntimeException e) {
                server.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Loads and enables the plug-in that plugin.yml on the classpath names, then lets in one operator. */
    @SuppressWarnings("unchecked")
    public void start() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
            .forEach((name, permission) -> permissionDefaults.put(name, String.valueOf(permission.get("default"))));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Object>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand(name, plugin)));
        plugin.onEnable();
        out.println("Loaded " + yml.get("name") + " " + yml.get("version") + ". Type lines; see the README.");
        handle("join Steve");
        player.op = true;
    }

    public void stop() { plugin.onDisable(); }

    /** One console line, as the README lists them. */
    public void handle(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(player, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "console" -> dispatch(this, line.substring(7).trim());
            case "tab" -> out.println(tabComplete(line.substring(4).stripLeading().substring(1)));
            case "join" -> player = (StandInPlayer) entities.stream().filter(e -> e.getName().equals(words[1])).findFirst()
                .orElseGet(() -> new StandInPlayer(words[1], new Location(world, 0, 64, 0)));
            case "move" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                Double.parseDouble(words[3])));
            case "gamemode" -> player.gameMode = GameMode.valueOf(words[1].toUpperCase());
            case "rightclick" -> callEvent(new PlayerInteractEntityEvent(player, entity(words[1])));
            case "hit" -> callEvent(new EntityDamageByEntityEvent(player, entity(words[1])));
            case "kill" -> entity(words[1]).die();
            case "put" -> Objects.requireNonNull(player.open, "no inventory is open")
                .setItem(Integer.parseInt(words[1]), new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "close" -> player.closeInventory();
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "entities" -> entities.forEach(e -> out.println(e.describe()));
            default -> out.println("Unknown line: " + line);
        }
    }

    public StandInLiving entity(String name) {
        return entities.stream().filter(e -> e.getName().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No entity named " + name));
    }

    /** Runs a command line, typed without its slash, as the sender. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Unlike Bukkit, the command's plugin.yml permission is not checked, aliases are not
        // known, and a false return sends no usage message.
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions the plug-in offers the current player for a partial command line. */
    public List<String> tabComplete(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** Runs ticks: in each, zombies walk, then the tasks that are due run. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            entities.forEach(e -> { if (e instanceof StandInZombie zombie) zombie.step(); });
            for (Task task : List.copyOf(tasks)) {
                if (task.cancelled || task.next > currentTick) continue;
                task.next += task.period;
                task.run.run();
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable run, long delay, long period) {
        // A period below one repeats every tick here; Bukkit treats zero as one and runs a
        // negative period once.
        Task task = new Task(run, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) { listeners.add(listener); }

    /** Hands the event to every @EventHandler method of the listeners that takes its type. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public methods are found, unsorted, and cancelled events still arrive;
                // Bukkit also finds private handlers, orders them by priority and honours
                // ignoreCancelled.
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception reaches the caller here; Bukkit logs it and goes on to
                    // the next handler.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A permission's default from plugin.yml; one that it does not list is for operators. */
    boolean permits(String permission, boolean op) {
        // Bukkit also reads aliases such as notop or admin; here any other value means operators
        // only.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    void print(String to, String message) { out.println("[" + to + "] " + ChatColor.stripColor(message)); }

    @Override
    public void sendMessage(String message) { print(getName(), message); }

    /**
     * The console holds every permission here; Bukkit's console is an operator, so permissions
     * defaulting to false or not op deny it.
     */
    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public String getName() { return "console"; }

    private static final class Task implements BukkitTask {
        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }
}
