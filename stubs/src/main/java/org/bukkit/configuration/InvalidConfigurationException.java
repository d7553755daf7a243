// Stand-in for Bukkit's InvalidConfigurationException: a YAML file that can't be parsed.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
