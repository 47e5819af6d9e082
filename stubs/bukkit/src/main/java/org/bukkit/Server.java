// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Declares only seven of the many methods of Bukkit's Server interface, so code built against this
 * stub can call no others.
 */
public interface Server {
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    Messenger getMessenger();

    File getPluginsFolder();

    Logger getLogger();
}
