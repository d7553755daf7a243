/*
 * Reloads config.yml, re-runs langFile.initLang and refreshes the join-alert flag cached in
 * joinEvent, messaging the sender before and after. The first message uses the prefix read before
 * the reload. The closing one reads the prefix again, so a changed prefix appears at once.
 */
package org.caltavio.randomTopic.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.caltavio.randomTopic.Events.joinEvent;
import org.caltavio.randomTopic.RandomTopic;
import org.caltavio.randomTopic.langFile;

public class reloadCmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        String pluginPrefix = RandomTopic.getInstance().getConfig().getString("commandprefix");
        String msgNoPerm = RandomTopic.getInstance().getConfig().getString("nopermsmsg");

        if (commandSender instanceof CommandExecutor || commandSender.hasPermission("randomtopic.reload")) {
            commandSender.sendMessage(pluginPrefix + " " + langFile.getMsg("reloadConfig"));
            RandomTopic.getInstance().reloadConfig();
            langFile.initLang();
            // The flag is a cached static field, so without this line a reload would not change
            // join alerts.
            joinEvent.configJoinAlert = RandomTopic.getInstance().getConfig().getBoolean("check-for-updates-on-join");
            String pluginPrefixReloaded = RandomTopic.getInstance().getConfig().getString("commandprefix");
            commandSender.sendMessage(pluginPrefixReloaded + " " + langFile.getMsg("reloadedConfig"));
        } else {
            assert msgNoPerm != null;
            commandSender.sendMessage(msgNoPerm);
        }

        return true;
    }
}
