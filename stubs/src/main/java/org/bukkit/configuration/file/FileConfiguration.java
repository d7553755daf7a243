// Stand-in for Bukkit's FileConfiguration: top-level YAML keys, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {

    private final Map<Object, Object> values = new LinkedHashMap<>();
    private final Map<Object, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            Map<?, ?> data = new Yaml().load(in);
            if (data != null) {
                values.putAll(data);
            }
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    public void save(File file) throws IOException {
        Map<Object, Object> out = new LinkedHashMap<>(options.copyDefaults ? defaults : Map.of());
        out.putAll(values);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "# " + options.header.replace("\n", "\n# ") + "\n" + new Yaml().dumpAsMap(out));
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** Takes the YAML in the stream as defaults, as JavaPlugin does with the jar's config.yml. */
    public void setDefaults(InputStream in) {
        defaults.putAll(new Yaml().load(in));
    }

    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    /**
     * Keys are top-level only: a dotted path such as a.b is looked up as one key, whereas Bukkit
     * walks nested sections.
     */
    private Object get(String path) {
        return values.getOrDefault(path, defaults.get(path));
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public long getLong(String path) {
        return get(path) instanceof Number value ? value.longValue() : 0;
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> value ? value.stream().map(String::valueOf).toList() : List.of();
    }
}
