package org.caltavio.randomTopic;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads lang.yml from the data folder. Every message the plugin takes from it goes through getMsg.
 */
public class langFile {

    public static File langConfFile;
    public static FileConfiguration lang;


    public static void initLang() {

        langConfFile = new File(RandomTopic.getInstance().getDataFolder(), "lang.yml");

        if (!langConfFile.exists()) {
            RandomTopic.getInstance().saveResource("lang.yml", false);
        }

        lang = YamlConfiguration.loadConfiguration(langConfFile);
    }

    /**
     * Returns the message with its & colour codes turned into §.
     */
    public static String getMsg(String key) {
        return lang.getString(key).replace("&", "§");
    }
}
