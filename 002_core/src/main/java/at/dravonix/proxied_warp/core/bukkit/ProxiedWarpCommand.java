package at.dravonix.proxied_warp.core.bukkit;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ProxiedWarpCommand extends AbstractProxiedWarpCommand {
    public ProxiedWarpCommand(BukkitPlugin plugin) {
        // Nodes look like "proxiedwarp.warp.spawn" or "proxiedwarp.warp.*".
        super(plugin, "proxiedwarp.warp.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The sender warps himself, so the request travels over his own connection.
        makeChecksThenSendPluginMessage(sender, getWarpInfo(false, sender.getName(), args));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Completes a warp, server or alias first, then a warp.
        if (args.length == 1) return filterSuggestions(args[0], getFirstArgSuggestions());
        if (args.length == 2) return filterSuggestions(args[1], getStringList("whitelisted-warps"));
        return List.of();
    }

    @Override
    protected Usage getUsage() {
        return new Usage("usage", plugin.getMessageUsage());
    }
}
