// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    public final String name;
    public final String main;
    private final String version;
    public final Set<String> commands;

    public PluginDescriptionFile(InputStream in) {
        Map<String, Object> yaml = new Yaml().load(in);
        name = (String) yaml.get("name");
        main = (String) yaml.get("main");
        // A missing version becomes the text "null"; Bukkit rejects such a plugin.yml.
        version = String.valueOf(yaml.get("version"));
        commands = ((Map<String, ?>) yaml.get("commands")).keySet();
    }

    public String getVersion() {
        return version;
    }
}
