/*
 * Base class for the warp commands. It parses command arguments into a WarpInfo of warp, server
 * and target player, then runs a chain of checks. Each check messages the sender when it fails. If
 * every check passes, it sends an encoded Codec request through the target player on the warp
 * channel. Subclasses supply the permission prefix and the usage message. Config keys drive
 * aliases, whitelists and whether permissions are needed, and the tab-completion helpers build
 * suggestions from those same keys.
 */
package at.dravonix.proxied_warp.core.bukkit;

import at.dravonix.proxied_warp.core.ProjectVariable;
import at.dravonix.proxied_warp.core.codec.Codec;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public abstract class AbstractProxiedWarpCommand implements CommandExecutor, TabCompleter {
    protected final BukkitPlugin plugin;
    private final String permissionPrefix;

    protected AbstractProxiedWarpCommand(BukkitPlugin plugin, String permissionPrefix) {
        this.plugin = plugin;
        this.permissionPrefix = permissionPrefix;
    }

    protected abstract Usage getUsage();

    /**
     * Immutable request data; any field may be null when parsing failed or no player name was
     * given.
     */
    protected record WarpInfo(String warp, String server, String player) {
        public boolean isEmptyThenSendMessage(AbstractProxiedWarpCommand command, CommandSender sender) {
            // Any null field means the arguments did not fit a known form, so the subclass's usage
            // message is sent.
            boolean is = warp == null || server == null || player == null;
            if (is) command.plugin.sendMessage(sender, command.getUsage().key(), command.getUsage().fallback());
            return is;
        }

        public boolean checkPlayerOrEmptyThenSendMessage(AbstractProxiedWarpCommand command, CommandSender sender) {
            // Fails both when no name was given and when the name matches no online player.
            boolean is = (player == null || getPlayer() == null);
            if (is) command.plugin.sendMessage(sender, "player-not-online", command.plugin.getMessagePlayerNotOnline());
            return is;
        }

        public Player getPlayer() {
            return Bukkit.getPlayer(player);
        }
    }

    protected record Usage(String key, String fallback) {}

    /**
     * With other set, args[0] is the target player, so each expected length grows by one. A single
     * trailing argument is matched case-insensitively against the alias keys; the warp takes the
     * key's configured spelling and the server takes its value. Two trailing arguments are read as
     * server then warp, so other=false with [lobby, spawn] gives server lobby and warp spawn. An
     * unknown alias or any other argument count returns null warp and server.
     */
    protected WarpInfo getWarpInfo(boolean other, String player, String[] args) {
        if (args.length == (other ? 2 : 1)) {
            ConfigurationSection section = plugin.getConfig().getConfigurationSection("aliases");
            if (section != null) {
                for (String key : section.getKeys(false)) {
                    if (key.equalsIgnoreCase(args[args.length - 1])) {
                        return new WarpInfo(key, section.getString(key), player);
                    }
                }
            }
        } else if (args.length == (other ? 3 : 2)) {
            return new WarpInfo(args[args.length - 1], args[args.length - 2], player);
        }
        return new WarpInfo(null, null, player);
    }

    protected boolean isServerWhitelistedOrSendMessage(String server, CommandSender sender) {
        List<String> list = plugin.getConfig().getStringList("whitelisted-servers");
        // An empty whitelist allows every server; otherwise the name must equal an entry, ignoring
        // case.
        boolean is = list.isEmpty() || list.stream().anyMatch(server::equalsIgnoreCase);
        if (!is) plugin.sendMessage(sender, "server-not-whitelisted", plugin.getMessageServerNotWhitelisted());
        return is;
    }

    protected boolean isWarpWhitelistedOrSendMessage(String warp, CommandSender sender) {
        List<String> list = plugin.getConfig().getStringList("whitelisted-warps");
        // Same rule as the server whitelist, applied to warp names.
        boolean is = list.isEmpty() || list.stream().anyMatch(warp::equalsIgnoreCase);
        if (!is) plugin.sendMessage(sender, "warp-not-whitelisted", plugin.getMessageWarpNotWhitelisted());
        return is;
    }

    protected boolean hasPermissionOrSendMessage(String warp, CommandSender sender) {
        // Permissions are checked only when need-permission is true. The prefix plus * grants all
        // warps, and the prefix plus the warp name grants one, e.g. proxiedwarp.warp.other.spawn.
        if (!plugin.getConfig().getBoolean("need-permission")) return true;
        if (sender.hasPermission(this.permissionPrefix + "*")) return true;
        if (sender.hasPermission(this.permissionPrefix + warp)) return true;
        plugin.sendMessage(sender, "permission", plugin.getMessagePermission());
        return false;
    }

    /**
     * Checks stop at the first failure, so the sender gets at most one message. The empty check
     * must come first because later checks read the fields. The online check must come before
     * getPlayer below, which would otherwise return null.
     */
    protected void makeChecksThenSendPluginMessage(CommandSender sender, WarpInfo warpInfo) {
        if (warpInfo.isEmptyThenSendMessage(this, sender)) return;
        if (!hasPermissionOrSendMessage(warpInfo.warp, sender)) return;
        if (warpInfo.checkPlayerOrEmptyThenSendMessage(this, sender)) return;
        if (!isServerWhitelistedOrSendMessage(warpInfo.server, sender)) return;
        if (!isWarpWhitelistedOrSendMessage(warpInfo.warp, sender)) return;
        // The payload carries player, server and warp, and it is sent over the target player's own
        // connection.
        warpInfo.getPlayer().sendPluginMessage(
            this.plugin.getPlugin(),
            ProjectVariable.CHANNEL,
            new Codec(warpInfo.player, warpInfo.server, warpInfo.warp).write()
        );
    }

    /**
     * Destination suggestions mix warp names, server names and alias keys, so one list serves both
     * the alias form and the server-then-warp form.
     */
    protected List<String> getFirstArgSuggestions() {
        List<String> list = new ArrayList<>();
        list.addAll(getStringList("whitelisted-warps"));
        list.addAll(getStringList("whitelisted-servers"));
        ConfigurationSection aliasesSection = plugin.getConfig().getConfigurationSection("aliases");
        if (aliasesSection != null) list.addAll(aliasesSection.getKeys(false));
        return list;
    }

    protected List<String> getStringList(String path) {
        return plugin.getConfig().getStringList(path);
    }

    /**
     * Case-insensitive prefix match; an empty input keeps every option.
     */
    protected List<String> filterSuggestions(String input, List<String> options) {
        String lower = input.toLowerCase();
        return options.stream()
            .filter(s -> s.toLowerCase().startsWith(lower))
            .toList();
    }
}
