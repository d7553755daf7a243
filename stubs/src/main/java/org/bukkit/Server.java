// Stand-in for a Bukkit server. Run in a folder whose plugins/ holds plug-in jars, it enables them,
// then reads console lines: COMMAND [ARGS...] as the console, which has every permission;
// join NAME [PERMISSION...]; as NAME COMMAND [ARGS...]; stop. All runs on one server thread.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;

public class Server implements BukkitScheduler {

    public final File plugins;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final Player console = new Player("CONSOLE", null);
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public Server(File folder) {
        plugins = new File(folder, "plugins");
        Bukkit.server = this;
    }

    /** Enables the plug-in at url, a jar or a folder, and returns after the first tick. */
    public void load(URL url) throws Exception {
        thread.submit(() -> {
            pluginManager.load(url);
            return null;
        }).get();
        thread.submit(() -> null).get();
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split(" +");
        thread.submit(() -> {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                    players.add(player);
                    pluginManager.join(player);
                }
                case "as" -> dispatch(getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "stop" -> pluginManager.disablePlugins();
                default -> dispatch(console, words);
            }
            return null;
        }).get();
    }

    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            // onCommand's result is ignored, whereas Bukkit sends the command's usage message when
            // it returns false.
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Player getPlayer(String name) {
        // Throws when no name matches exactly, whereas Bukkit returns null.
        return players.stream().filter(player -> player.name.equals(name)).findFirst().orElseThrow();
    }

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * Returns a fixed 0, whereas Bukkit returns the new task's id.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        runTask(plugin, task);
        return 0;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        thread.execute(() -> {
            // The task is skipped if the plug-in is disabled by the time it runs, whereas Bukkit
            // throws when a disabled plug-in schedules a task.
            if (plugin.isEnabled()) {
                task.run();
            }
        });
        return new BukkitTask() {};
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        CompletableFuture.runAsync(task);
        return new BukkitTask() {};
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        for (File jar : server.plugins.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.load(jar.toURI().toURL());
        }
        Scanner in = new Scanner(System.in);
        String line;
        do {
            line = in.hasNextLine() ? in.nextLine() : "stop";
            try {
                server.console(line);
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        } while (!line.equals("stop"));
        System.exit(0);
    }
}
