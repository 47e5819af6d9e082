/*
 * Handles warp requests arriving on the warp channel. It decodes the Codec payload, finds the
 * named player on this server and makes that player run the configured warp command. The player
 * the message arrived through is not used; the target comes from the payload.
 */
package at.dravonix.proxied_warp.core.bukkit;

import at.dravonix.proxied_warp.core.codec.Codec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jspecify.annotations.NonNull;

public class BukkitWarpPluginMessageListener implements PluginMessageListener {
    private final BukkitPlugin plugin;

    public BukkitWarpPluginMessageListener(BukkitPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPluginMessageReceived(@NonNull String channel, @NonNull Player player, byte @NonNull [] data) {
        Codec codec = Codec.decode(data);
        Player target = Bukkit.getPlayer(codec.player());
        if (target == null) {
            this.plugin.getPlugin().getLogger().severe("Player not found: " + codec.player() + " (Message: " + codec.encode() + ")");
            return;
        }
        String warp = codec.warp();
        // The warp name is appended to a command line, so empty names and names containing
        // whitespace are rejected before dispatch, which keeps the warp a single argument.
        if (warp == null || warp.isEmpty() || warp.chars().anyMatch(Character::isWhitespace)) {
            this.plugin.getPlugin().getLogger().severe("Invalid warp name: " + warp + " (Message: " + codec.encode() + ")");
            return;
        }
        // With command-prefix warp and warp spawn, the target runs "warp spawn" as if they typed
        // it, so that command's own permission checks apply to the target.
        Bukkit.dispatchCommand(target, this.plugin.getConfig().getString("command-prefix") + " " + warp);
    }
}
