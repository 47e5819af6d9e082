// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Set<List<Object>> outgoing = new HashSet<>();
    private final List<PluginMessageListenerRegistration> incoming = new ArrayList<>();

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(List.of(plugin, channel));
    }

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        // Bukkit's checks the channel name and repeated registrations and throws; here nothing is
        // checked.
        PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(plugin, channel, listener);
        incoming.add(registration);
        return registration;
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(List.of(plugin, channel));
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListenerRegistration registration : incoming) {
            // A listener's exception reaches the caller; Bukkit's logs it and goes on.
            if (registration.channel().equals(channel)) registration.listener().onPluginMessageReceived(channel, source, message);
        }
    }
}
