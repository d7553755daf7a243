/*
 * Picks one topic at random from config. It logs the pick to the console and sends it to every
 * online player. When global-cooldown is exactly "enabled", a timestamp field rate-limits use. A
 * call within global-cooldown-time seconds of the last accepted call gets the cooldown message
 * with the whole seconds remaining. The timestamp lives on the single executor bound in onEnable,
 * so all senders share one cooldown.
 */
package org.caltavio.randomTopic.commands;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.caltavio.randomTopic.RandomTopic;
import org.caltavio.randomTopic.langFile;

public class randomTopicCmd implements CommandExecutor {

    /**
     * Starting at 0, the first call passes unless the cooldown is longer than the current epoch
     * time in milliseconds.
     */
    public long cooldownLastUsed = 0;

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        String pluginPrefix = RandomTopic.getInstance().getConfig().getString("commandprefix");
        String msgNoPerm = RandomTopic.getInstance().getConfig().getString("nopermsmsg");
        String cooldownStatus = RandomTopic.getInstance().getConfig().getString("global-cooldown");

        if (commandSender instanceof CommandExecutor || commandSender.hasPermission("randomtopic.usecommand")) {

            String msgCooldown = RandomTopic.getInstance().getConfig().getString("cooldown-message");
            long currentTime = System.currentTimeMillis();
            // Config holds seconds; a value of 30 becomes 30000 ms here.
            long globalCooldownTime = RandomTopic.getInstance().getConfig().getLong("global-cooldown-time") * 1000;

            if (Objects.equals(cooldownStatus, "enabled")) {

                // Example: last use at 100000, a cooldown of 30000 and now at 110000 give 10000
                // elapsed, which is below 30000, so the call is refused with timeLeft 20000. The
                // message shows 20, and integer division would turn 20500 into 20 as well.
                long timeLeft = cooldownLastUsed + globalCooldownTime - currentTime;
                if (currentTime - cooldownLastUsed < globalCooldownTime) {
                    // Replacing & with § turns colour codes written in the config message into
                    // active formatting.
                    commandSender.sendMessage(pluginPrefix + " " + msgCooldown.replace("%time-remaining%", String.valueOf(timeLeft/1000)).replace("&", "§"));
                    return true;
                } else {
                    // Only accepted calls move the timestamp, so refused attempts do not extend
                    // the wait. It is set before the topic list is checked, so a call on an empty
                    // list still starts the cooldown.
                    cooldownLastUsed = currentTime;
                }
            }

            List<String> topicList = RandomTopic.getInstance().getConfig().getStringList("randomTopicList");
            commandSender.sendMessage(pluginPrefix + " " + langFile.getMsg("selectingTopic"));

            if (topicList.isEmpty()) {
                commandSender.sendMessage(pluginPrefix + " " + langFile.getMsg("topicConfigError"));
            } else {
                Random rand = new Random();
                // nextInt(size) gives an index from 0 to size-1; the isEmpty guard above avoids
                // nextInt(0), which throws. With three topics, the index is 0, 1 or 2.
                String randomItem = topicList.get(rand.nextInt(topicList.size()));
                RandomTopic.getInstance().getLogger().info("-----------------------------");
                // stripColor removes colour codes, so the console line shows plain text.
                RandomTopic.getInstance().getLogger().info(ChatColor.stripColor(pluginPrefix) + " " + ChatColor.stripColor(randomItem));
                RandomTopic.getInstance().getLogger().info("-----------------------------");
                for (final Player player : Bukkit.getOnlinePlayers()) {
                    // The surrounding newlines frame the topic with blank chat lines on each
                    // player's screen.
                    player.sendMessage("§8\n" + pluginPrefix + " §f" + randomItem + "§7\n");
                }
            }

        } else {
            assert msgNoPerm != null;
            commandSender.sendMessage(msgNoPerm);
        }

        return true;
    }
}
