/*
 * Loads bStats.yml from the plugin data folder into a static YamlConfiguration, first copying the
 * bundled resource if the file is missing. isbStatsAllowed then reads the allowed key. initbStats
 * must run first, or isbStatsAllowed dereferences a null field.
 */
package org.caltavio.randomTopic;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class bStatsConf {

    public static File bStatsFile;
    public static FileConfiguration bStats;


    public static void initbStats() {

        bStatsFile = new File(RandomTopic.getInstance().getDataFolder(), "bStats.yml");

        if (!bStatsFile.exists()) {
            // Creates the data folder, so that saveResource can write the bundled file into it.
            bStatsFile.getParentFile().mkdirs();
            bStatsFile = new File(RandomTopic.getInstance().getDataFolder(), "bStats.yml");
            RandomTopic.getInstance().saveResource("bStats.yml", false);
        }

        bStats = new YamlConfiguration();
        try {
            bStats.load(bStatsFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            // On a read or parse failure the plugin is disabled, and onEnable stops there.
            RandomTopic.getInstance().getPluginLoader().disablePlugin(RandomTopic.plugin);
        }

    }

    public static Boolean isbStatsAllowed() {
        // Bukkit's getBoolean yields false when the key is absent, so a file without allowed turns
        // metrics off.
        return bStats.getBoolean("allowed");
    }
}
