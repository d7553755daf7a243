// Stand-in for Bukkit's PluginManager and plug-in loader: loads, enables and disables plug-ins,
// and calls their listeners' @EventHandler methods, joins being the only event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager implements PluginLoader {

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** Enables the plug-in at url: a jar, or a folder such as target/classes. */
    public void load(URL url) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        for (String command : description.commands) {
            Bukkit.getServer().commands.put(command, new PluginCommand());
        }
        JavaPlugin.loading = description;
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.main).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public void disablePlugins() {
        plugins.forEach(this::disablePlugin);
    }

    /**
     * The plug-in is ignored, so disabling it leaves the listener registered, unlike Bukkit.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void join(Player player) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    // Every public @EventHandler method gets the join event whatever its parameter
                    // type, whereas Bukkit matches handlers to the event class.
                    method.invoke(listener, new PlayerJoinEvent(player));
                }
            }
        }
    }
}
