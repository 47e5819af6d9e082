// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    boolean isEnabled();
}
