// Stand-in for Bukkit's Player, and for the console: prints what it is sent with its name, and
// keeps it.
package org.bukkit.entity;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public final String name;
    /** Null for the console, which has every permission. */
    private final Set<String> permissions;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }
}
