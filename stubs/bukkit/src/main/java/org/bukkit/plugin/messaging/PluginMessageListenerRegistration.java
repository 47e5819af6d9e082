// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public record PluginMessageListenerRegistration(Plugin plugin, String channel, PluginMessageListener listener) {}
