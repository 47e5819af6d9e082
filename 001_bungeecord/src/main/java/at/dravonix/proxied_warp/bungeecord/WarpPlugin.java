/*
 * Relays warp requests between backend servers through a BungeeCord proxy. On enable it registers
 * two plugin-message channels and itself as the event listener. A warp message from a backend is
 * decoded into a player and a target server. The player is moved there if needed, and the encoded
 * request is then sent on to the player's server. Failures instead send a short status string on
 * the message channel.
 */
package at.dravonix.proxied_warp.bungeecord;

import org.bstats.bungeecord.Metrics;
import at.dravonix.proxied_warp.core.ProjectVariable;
import at.dravonix.proxied_warp.core.codec.Codec;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class WarpPlugin extends Plugin implements Listener {

    @Override
    public void onEnable() {
        new Metrics(this, ProjectVariable.BSTATS_ID_BUNGEECORD);
        ProxyServer.getInstance().registerChannel("proxied_warp:warp");
        ProxyServer.getInstance().registerChannel("proxied_warp:message");
        ProxyServer.getInstance().getPluginManager().registerListener(this, this);
    }

    @EventHandler
    public void onPluginMessageEvent(PluginMessageEvent event) {
        if (!event.getTag().equals("proxied_warp:warp")) {
            return;
        }

        // Messages that do not come from a backend server, such as ones from a player's client,
        // are cancelled and ignored.
        if (!(event.getSender() instanceof Server)) {
            event.setCancelled(true);
            return;
        }

        Codec codec = Codec.decode(event.getData());

        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(codec.player());
        if (player == null) {
            getLogger().warning("Player " + codec.player() + " not found!");
            return;
        }

        ServerInfo server = ProxyServer.getInstance().getServerInfo(codec.server());
        if (server == null) {
            getLogger().warning("Server " + codec.server() + " not found!");
            // Status strings are the player's name, a space, then a keyword.
            sendPluginMessage(player, "proxied_warp:message", player.getName() + " server-not-found");
            return;
        }

        // The player only connects when on another server. The request is re-sent only after the
        // connect callback reports success, so the target server gets it once the player is there.
        if (!player.getServer().getInfo().getName().equals(server.getName())) {
            player.connect(server, (result, throwable) -> {
                if (result) {
                    sendPluginMessage(player, "proxied_warp:warp", codec.encode());
                } else {
                    getLogger().warning("Player " + player.getName() + " failed to connect to server " + server.getName());
                    sendPluginMessage(player, "proxied_warp:message", player.getName() + " connection-failed");
                }
            });
        } else {
            sendPluginMessage(player, "proxied_warp:warp", codec.encode());
        }
    }

    /**
     * Writes the text with writeUTF, which gives a length-prefixed string. If the player has no
     * server connection, nothing is sent.
     */
    private void sendPluginMessage(ProxiedPlayer player, String channel, String message) {
        ByteArrayDataOutput output = ByteStreams.newDataOutput();
        output.writeUTF(message);
        if (player.getServer() != null) {
            player.getServer().sendData(channel, output.toByteArray());
        }
    }
}
