// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    @Override
    public YamlConfigurationOptions header(String header) {
        super.header(header);
        return this;
    }

    @Override
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        super.copyDefaults(copyDefaults);
        return this;
    }
}
