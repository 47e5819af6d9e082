// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    String getString(String path);
}
