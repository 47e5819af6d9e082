// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/**
 * An adventure Audience, as on Paper.
 */
public interface CommandSender extends Audience {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
