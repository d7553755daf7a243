// Stand-in for Bukkit's PluginLoader.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
