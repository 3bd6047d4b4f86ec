// Stand-in for a Minecraft server, written for this project: it is not Bukkit's or Spigot's code.
// It loads the plugin from its plugin.yml, keeps the worlds, players, entities and tasks, ticks
// them, fires the events a server fires, and takes one console action a line (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    public static PrintStream out = System.out;
    public static final CommandSender console = message -> out.println("[console] " + message);
    public static final List<World> worlds = new ArrayList<>();
    public static final List<Player> players = new ArrayList<>();
    /** Every entity, players included. */
    public static final List<Entity> entities = new ArrayList<>();
    public static final List<Listener> listeners = new ArrayList<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    public static File dataFolder;
    /** Each task's next tick and its period (below 0: once). */
    private static final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private static final Set<String> playedBefore = new HashSet<>();
    private static File folder;
    private static JavaPlugin plugin;
    private static long tick;
    private static boolean running;

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        load(new File(args.length > 0 ? args[0] : "server"));
        enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; running && (line = in.readLine()) != null;)
            try {
                exec(line);
            } catch (RuntimeException e) {
                out.println("[console] " + e);
            }
        stop();
    }

    /** A new server in that folder, with its main world and nothing else. */
    public static void load(File serverFolder) {
        Arrays.asList(worlds, players, entities, listeners).forEach(List::clear);
        commands.clear();
        tasks.clear();
        playedBefore.clear();
        folder = serverFolder;
        tick = 0;
        running = true;
        Bukkit.createWorld(new WorldCreator("world"));
    }

    public static void enable() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        dataFolder = new File(folder, "plugins/" + description.get("name"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
            commands.put((String) name, new PluginCommand());
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void stop() {
        if (running) {
            running = false;
            plugin.onDisable();
            out.println("[console] Server stopped");
        }
    }

    public static void exec(String line) {
        String[] words = line.trim().split(" +");
        Player player = null;
        for (Player online : players)
            if (words.length > 1 && online.getName().equals(words[1]))
                player = online;
        switch (words[0]) {
        case "join":
            player = new Player(words[1], new Location(worlds.get(0), 0.5, 64, 0.5), playedBefore.contains(words[1]));
            players.add(player);
            entities.add(player);
            broadcast(call(new PlayerJoinEvent(player, words[1] + " joined the game")).getJoinMessage());
            playedBefore.add(words[1]);
            break;
        case "kick":
            // The kick goes ahead even if a handler cancels the event, unlike Bukkit, where a
            // cancelled PlayerKickEvent keeps the player online.
            broadcast(call(new PlayerKickEvent(player, words[1] + " left the game")).getLeaveMessage());
            // a kicked player then leaves, as one that quits
        case "quit":
            PlayerQuitEvent quit = call(new PlayerQuitEvent(player, words[1] + " left the game"));
            players.remove(player);
            entities.remove(player);
            broadcast(quit.getQuitMessage());
            break;
        case "move":
            Location location = player.getLocation();
            // The move is made before the event and stays if a handler cancels it, unlike a Bukkit
            // server, which sends the player back to the event's from location.
            player.teleport(location.add(Double.parseDouble(words[2]) - location.getX(),
                    Double.parseDouble(words[3]) - location.getY(), Double.parseDouble(words[4]) - location.getZ()));
            call(new PlayerMoveEvent(player));
            break;
        case "fly":
            if (player.getAllowFlight()) {
                PlayerToggleFlightEvent toggle = call(new PlayerToggleFlightEvent(player, !player.isFlying()));
                if (!toggle.isCancelled())
                    player.setFlying(toggle.isFlying());
            }
            break;
        case "chat":
            // The event is called on the console thread, where Bukkit usually fires it off the
            // main thread, and the broadcast line is built as "<name> message" without reading any
            // format from the event.
            AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(player, line.trim().split(" +", 3)[2]));
            if (!chat.isCancelled())
                broadcast("<" + words[1] + "> " + chat.getMessage());
            break;
        case "cmd":
            dispatch(player, line.trim().split(" +", 3)[2]);
            break;
        case "console":
            dispatch(console, line.trim().split(" +", 2)[1]);
            break;
        case "ping":
            out.println(call(new ServerListPingEvent(words.length > 1 ? line.trim().split(" +", 2)[1]
                    : "A Minecraft Server")).getMotd());
            break;
        case "tick":
            for (int i = Integer.parseInt(words[1]); i > 0 && running; i--)
                tick();
            break;
        case "show":
            out.println(player);
            break;
        case "block":
            out.println(worlds.get(0).getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])).getType());
            break;
        case "entities":
            for (Entity entity : entities)
                if (!(entity instanceof Player))
                    out.println(entity);
            break;
        case "stop":
            stop();
            break;
        default:
            out.println("actions: join quit kick move fly chat cmd console ping tick show block entities stop");
        }
    }

    /** A plugin command goes to its executor; any other line is shown as run. */
    public static void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" +");
        // Only the names under commands in plugin.yml are found, not their aliases, which Bukkit
        // also registers.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null)
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        else
            sender.sendMessage("/" + line);
    }

    /** Calls every @EventHandler method of the listeners that takes this event; a handler's error is shown. */
    public static <T> T call(T event) {
        // Handlers run in listener order and then getMethods order, with no EventPriority sorting
        // and no ignoreCancelled check, unlike Bukkit.
        for (Listener listener : new ArrayList<>(listeners))
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        report(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
        return event;
    }

    public static void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] { tick + Math.max(delay, 1), period });
    }

    public static void cancel(Runnable task) {
        tasks.remove(task);
    }

    /** One tick: the void hurts who is below the world, then the tasks that are due run. */
    private static void tick() {
        tick++;
        for (Player player : new ArrayList<>(players))
            if (player.getLocation().getY() < 0
                    && !call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.VOID)).isCancelled())
                player.damage(4);
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] time = task.getValue();
            if (!running || tasks.get(task.getKey()) != time || time[0] > tick)
                continue;
            if (time[1] < 0)
                tasks.remove(task.getKey());
            else
                time[0] += Math.max(time[1], 1);
            try {
                task.getKey().run();
            } catch (RuntimeException e) {
                report(e);
            }
        }
    }

    private static void report(Throwable error) {
        out.println("[console] error: " + error + " at " + error.getStackTrace()[0]);
    }

    private static void broadcast(String message) {
        if (message != null)
            for (Player player : players)
                player.sendMessage(message);
    }
}
