/*
 * Receives text on the message channel and shows it to a player or to the console. The payload is
 * one UTF string split on spaces: the first word names the recipient and the second is passed to
 * sendMessage as a message key.
 */
package at.dravonix.proxied_warp.core.bukkit;

import com.google.common.io.ByteStreams;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class BukkitMessagePluginMessageListener implements PluginMessageListener {
    private final BukkitPlugin plugin;

    public BukkitMessagePluginMessageListener(BukkitPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] data) {
        // Only the first two words are used; anything after the second is ignored.
        final String[] message = ByteStreams.newDataInput(data).readUTF().split(" ");
        CommandSender commandSender = null;
        // "#" addresses the console instead of a player
        if (message[0].equalsIgnoreCase("#")) commandSender = Bukkit.getConsoleSender();
        else commandSender = Bukkit.getPlayer(message[0]);
        // An unknown or offline recipient name is logged and the message is dropped.
        if (commandSender == null) {
            plugin.getPlugin().getLogger().warning("Player not found: " + message[0]);
            return;
        }
        this.plugin.sendMessage(commandSender, message[1]);
    }
}
