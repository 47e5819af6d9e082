// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration kept as YAML in a file. A path that the file does not set reads its default.
 */
public abstract class FileConfiguration extends MemorySection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options;

    protected FileConfiguration(Map<String, Object> map, FileConfigurationOptions options) {
        super(map);
        this.options = options;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        new MemorySection(defaults).set(path, value);
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null ? new MemorySection(defaults).get(path) : value;
    }

    public boolean isSet(String path) {
        return super.get(path) != null;
    }

    /**
     * With copyDefaults, the defaults of the paths that are not set are written too.
     */
    public void save(File file) throws IOException {
        if (options.copyDefaults) copyMissing(defaults, map);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(map));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!(value instanceof Map)) {
                to.putIfAbsent(key, value);
            } else if (to.computeIfAbsent(key, k -> new LinkedHashMap<>()) instanceof Map<?, ?> section) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) section);
            }
        });
    }
}
