/*
 * Runs an update check on demand. It asks UpdateChecker for a version and, through the callback,
 * tells the sender either that the plugin is current or gives the update notice with the fetched
 * version. Access follows the same gate as the other commands, using randomtopic.updatecheck.
 * Unlike the join alert, it replies in both cases and ignores check-for-updates-on-join.
 */
package org.caltavio.randomTopic.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.caltavio.randomTopic.RandomTopic;
import org.caltavio.randomTopic.UpdateChecker;
import org.caltavio.randomTopic.langFile;

public class updateCheckCmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {


        String msgNoPerm = RandomTopic.getInstance().getConfig().getString("nopermsmsg");

        if (commandSender instanceof CommandExecutor || commandSender.hasPermission("randomtopic.updatecheck")) {
            // The reply is sent from the callback, so the sender is captured by the lambda.
            // Equality is a plain string comparison, so any difference counts as an available
            // update.
            new UpdateChecker(RandomTopic.getInstance(), 0).getVersion(version -> {
                if (RandomTopic.getInstance().getDescription().getVersion().equals(version)) {
                    commandSender.sendMessage(langFile.getMsg("checkForUpdatesHeader"));
                    commandSender.sendMessage(langFile.getMsg("updateCheckLatest"));
                } else {
                    commandSender.sendMessage(langFile.getMsg("checkForUpdatesHeader"));
                    commandSender.sendMessage(langFile.getMsg("updateCheckAvailable"));
                    commandSender.sendMessage(langFile.getMsg("updateDetails"));
                    commandSender.sendMessage(langFile.getMsg("updateNewestVer") + version);
                    commandSender.sendMessage(langFile.getMsg("updateLink"));
                }
            });
        } else {
                assert msgNoPerm != null;
                commandSender.sendMessage(msgNoPerm);
        }

        return true;
    }
}
