// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
