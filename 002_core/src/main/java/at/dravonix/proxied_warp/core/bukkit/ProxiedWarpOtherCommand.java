/*
 * Command that warps another player. The first argument names the target, followed by either an
 * alias or a server and a warp. It reuses the base class checks with permission prefix
 * proxiedwarp.warp.other. and the usage-other message.
 */
package at.dravonix.proxied_warp.core.bukkit;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ProxiedWarpOtherCommand extends AbstractProxiedWarpCommand {
    public ProxiedWarpOtherCommand(BukkitPlugin plugin) {
        super(plugin, "proxiedwarp.warp.other.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String playerName = null;
        // With no arguments playerName stays null, and the base checks report usage.
        if (args.length > 0) playerName = args[0];
        makeChecksThenSendPluginMessage(sender, getWarpInfo(true, playerName, args));
        // Returns true in every case; failures are reported by the checks' own messages.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Completion follows argument position: online player names first, then warps, servers and
        // aliases, then whitelisted warps after a server name.
        if (args.length == 1) return filterSuggestions(args[0], Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
        if (args.length == 2) return filterSuggestions(args[1], getFirstArgSuggestions());
        if (args.length == 3) return filterSuggestions(args[2], getStringList("whitelisted-warps"));
        return List.of();
    }

    @Override
    protected Usage getUsage() {
        return new Usage("usage-other", plugin.getMessageUsageOther());
    }
}
