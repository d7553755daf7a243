/*
 * Plugin entry point. On enable it applies config defaults, stores itself in the static plugin
 * field, binds four command names to their executors, and loads language and bStats settings. It
 * then defers listener registration and metrics start to a scheduled task. Other classes reach
 * config and the logger through getInstance(), so the plugin field must be set before anything
 * that calls it. If bStats.yml cannot be loaded, bStatsConf disables the plugin and onEnable
 * returns before the scheduled work is queued.
 */
package org.caltavio.randomTopic;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bstats.bukkit.Metrics;
import org.caltavio.randomTopic.Events.joinEvent;
import org.caltavio.randomTopic.commands.listCmd;
import org.caltavio.randomTopic.commands.randomTopicCmd;
import org.caltavio.randomTopic.commands.reloadCmd;
import org.caltavio.randomTopic.commands.updateCheckCmd;

public final class RandomTopic extends JavaPlugin implements Listener {

    /**
     * Holds null until onEnable assigns it; getInstance() returns this field.
     */
    public static RandomTopic plugin;


/************************************************************
    // # START CONFIG VARIABLES #
 ***********************************************************/
    FileConfiguration config = getConfig();
/************************************************************
    // # END CONFIG VARIABLES #
 ***********************************************************/


    // ########################################################################################
    // ##################### ON ENABLE ########################################################
    // ########################################################################################
    @Override
    public void onEnable() {
        getLogger().info("  ");
        getLogger().info(" RandomTopic Plugin");
        getLogger().info(" Enabling...");
        getLogger().info("  ");

        /************************************************************
        # START ONENABLE VARIABLE CONFIG #
        ***********************************************************/
        config.options().copyDefaults(true);
        // Writes the bundled config.yml into the data folder only when no file exists there yet.
        saveDefaultConfig();

        // Must come before langFile.initLang and bStatsConf.initbStats, which reach the plugin
        // through getInstance().
        plugin = this;
/************************************************************
        // # END ONENABLE VARIABLE CONFIG #
        ***********************************************************/

/************************************************************
        // # START COMMANDS #
         ***********************************************************/
        this.getCommand("randomtopic-reload").setExecutor(new reloadCmd());

        // Each name must be declared as a command in the plugin descriptor, since getCommand
        // returns null for an unknown name.
        this.getCommand("randomtopic-list").setExecutor(new listCmd());

        this.getCommand("randomtopic-checkforupdates").setExecutor(new updateCheckCmd());

        this.getCommand("randomtopic").setExecutor(new randomTopicCmd());

        langFile.initLang();
        bStatsConf.initbStats();
        // False after initbStats has disabled the plugin following a failed load of bStats.yml.
        if (!isEnabled()) {
            return;
        }


/************************************************************
        // # END COMMANDS #
         ***********************************************************/
        this.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
            // Runs on the main thread once the scheduler next ticks. Creating joinEvent here
            // initialises its static flag from the config already loaded above.
            this.getServer().getPluginManager().registerEvents(new joinEvent(), this);
            if (bStatsConf.isbStatsAllowed()) {
                getLogger().info("bStats is Enabling");
                int pluginId = 29383;
                new Metrics(this, pluginId);
            } else {
                getLogger().info("bStats is disabled in config.");
            }
        });
    }
    // ########################################################################################
    // ##################### END OF ON ENABLE #################################################
    // ########################################################################################

    // ########################################################################################
    // ##################### START OF ONDISABLE ###############################################
    // ########################################################################################
    @Override
    public void onDisable() {
        getLogger().info("  ");
        getLogger().info(" RandomTopic Plugin");
        // Uses the language text loaded by initLang, so the message follows the selected language
        // file.
        getLogger().info(langFile.getMsg("disabledPlugin"));
        getLogger().info("  ");

    }

    public static RandomTopic getInstance() {
        return plugin;
    }

}
