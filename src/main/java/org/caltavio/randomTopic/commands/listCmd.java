/*
 * Lists every entry of randomTopicList from config to a sender who passes the access check: a
 * header, then one line per topic, or a no-topics message when the list is empty. Other senders
 * get the configured no-permission text. Config is read on each call, so a reload takes effect on
 * the next use.
 */
package org.caltavio.randomTopic.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.caltavio.randomTopic.RandomTopic;
import org.caltavio.randomTopic.langFile;

public class listCmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        String msgNoPerm = RandomTopic.getInstance().getConfig().getString("nopermsmsg");
        List<String> randomtopiclist = RandomTopic.getInstance().getConfig().getStringList("randomTopicList");

        // Access is granted when the sender is itself a CommandExecutor or holds randomtopic.list.
        if (commandSender instanceof CommandExecutor || commandSender.hasPermission("randomtopic.list")) {
            commandSender.sendMessage(langFile.getMsg("listTopicsHeader"));

            if (randomtopiclist.isEmpty()) {
                commandSender.sendMessage(langFile.getMsg("noTopicsFound"));
            } else {
                for (String topic : randomtopiclist) {
                    // §7 colours the dash grey and §f shows the topic in white.
                    commandSender.sendMessage(" §7- §f" + topic);
                }
            }

        } else {
            assert msgNoPerm != null;
            commandSender.sendMessage(msgNoPerm);
        }

        return true;
    }
}
