/*
 * Warns players with update rights, as they join, when the version reported by UpdateChecker
 * differs from the running plugin's version. Two gates come first: the cached join-alert flag,
 * then the randomtopic.updatecheck permission. The flag is a static field, read from config when
 * the class is initialised and rewritten by reloadCmd after a config reload.
 */
package org.caltavio.randomTopic.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.caltavio.randomTopic.RandomTopic;
import org.caltavio.randomTopic.UpdateChecker;
import org.caltavio.randomTopic.langFile;

public class joinEvent implements Listener {

    /**
     * Read once, at class initialisation, so RandomTopic.getInstance() must already be set; later
     * config edits reach it only when reloadCmd reassigns it.
     */
    public static Boolean configJoinAlert = RandomTopic.getInstance().getConfig().getBoolean("check-for-updates-on-join");

    // ########################################################################################
    // ##################### JOIN ALERT #######################################################
    // ########################################################################################
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if (!configJoinAlert) {
            return;
        }

        if (!e.getPlayer().hasPermission("randomtopic.updatecheck")) {
            return;
        }

        final Player p = e.getPlayer();

        // The version arrives through a callback, so the player is captured in a final local. A
        // plain string comparison means any mismatch triggers the notice, including an older
        // remote version.
        new UpdateChecker(RandomTopic.getInstance(), 0).getVersion(version -> {
            if (!RandomTopic.getInstance().getDescription().getVersion().equals(version)) {
                p.sendMessage(langFile.getMsg("checkForUpdatesHeader"));
                p.sendMessage(langFile.getMsg("updateCheckAvailable"));
                p.sendMessage(langFile.getMsg("updateDetails"));
                p.sendMessage(langFile.getMsg("updateNewestVer") + version);
                p.sendMessage(langFile.getMsg("updateLink"));
            }
        });

    }
    // ########################################################################################
    // ##################### END OF JOIN ALERT ################################################
    // ########################################################################################
}
