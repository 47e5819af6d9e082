// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {
    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
