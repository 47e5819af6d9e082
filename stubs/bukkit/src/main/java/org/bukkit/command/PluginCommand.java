// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.command;

import java.util.List;

/**
 * A command declared in plugin.yml.
 */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /**
     * Completes through the executor when it is a TabCompleter, and offers nothing otherwise.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : List.of();
    }
}
