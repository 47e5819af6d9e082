package at.dravonix.proxied_warp.core.bukkit;

import at.dravonix.proxied_warp.core.codec.Codec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jspecify.annotations.NonNull;

public class BukkitPluginMessageListener implements PluginMessageListener {

    private final BukkitPlugin plugin;

    public BukkitPluginMessageListener(BukkitPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Receiving a plugin messages from the server's we are connected to and generating the commands
     * @param channel     The channel of the message
     * @param player    The player that sent the message
     * @param data    The data of the message
     */
    @Override
    public void onPluginMessageReceived(@NonNull String channel, @NonNull Player player, byte @NonNull [] data) {
        Codec codec = Codec.decode(data);

        Player targetPlayer = Bukkit.getPlayer(codec.player());

        if(targetPlayer == null) {
            plugin.getPlugin().getLogger().severe("Player not found: " + codec.player() + " (Message: " + codec.encode() + ")");
            return;
        }

        Bukkit.dispatchCommand(targetPlayer, plugin.getConfig().getString("command-prefix") + " " + codec.warp());
    }
}
