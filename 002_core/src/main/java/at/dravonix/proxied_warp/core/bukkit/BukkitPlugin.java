/*
 * Contract a platform plugin implements so the shared command and listener code can reach its
 * JavaPlugin, config and message sending. The enable method wires everything together: it
 * registers the warp channel both ways and the message channel inbound, binds the two commands,
 * and writes config defaults. Message text is read from message.<key> in the config, with a
 * built-in fallback.
 */
package at.dravonix.proxied_warp.core.bukkit;

import at.dravonix.proxied_warp.core.ProjectVariable;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public interface BukkitPlugin {
    default void enable() {
        Messenger messenger = getPlugin().getServer().getMessenger();
        messenger.registerOutgoingPluginChannel(getPlugin(), ProjectVariable.CHANNEL);
        // Each incoming channel gets its own listener, so warp requests and relayed messages are
        // handled separately.
        messenger.registerIncomingPluginChannel(getPlugin(), ProjectVariable.CHANNEL, new BukkitWarpPluginMessageListener(this));
        messenger.registerIncomingPluginChannel(getPlugin(), ProjectVariable.CHANNEL_MESSAGE, new BukkitMessagePluginMessageListener(this));
        getCommand("proxiedwarp").setExecutor(new ProxiedWarpCommand(this));
        getCommand("proxiedwarpother").setExecutor(new ProxiedWarpOtherCommand(this));
        getConfig().options().header("ProxiedWarp by warpmaker - https://warpmaker.example/proxied_warp");
        getConfig().addDefault("command-prefix", "warp");
        getConfig().addDefault("need-permission", false);
        getConfig().addDefault("whitelisted-servers", new String[]{});
        getConfig().addDefault("whitelisted-warps", new String[]{});
        getConfig().addDefault("aliases", null);
        // Message defaults come from the getMessage methods, so the implementation's built-in text
        // seeds the config file.
        getConfig().addDefault("message.usage", getMessageUsage());
        getConfig().addDefault("message.usage-other", getMessageUsageOther());
        getConfig().addDefault("message.permission", getMessagePermission());
        getConfig().addDefault("message.server-not-whitelisted", getMessageServerNotWhitelisted());
        getConfig().addDefault("message.warp-not-whitelisted", getMessageWarpNotWhitelisted());
        getConfig().addDefault("message.player-not-online", getMessagePlayerNotOnline());
        getConfig().addDefault("message.key-not-found", getMessageKeyNotFound());
        getConfig().addDefault("message.server-not-found", getMessageServerNotFound());
        getConfig().addDefault("message.connection-failed", getMessageConnectionFailed());
        // Defaults are added and copyDefaults is enabled before saveConfig, so missing keys are
        // written to the file and existing values stay as they are.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    JavaPlugin getPlugin();

    PluginCommand getCommand(String name);

    FileConfiguration getConfig();

    void saveConfig();

    /**
     * Built-in message text, used both as config defaults and as fallbacks when a key is missing.
     */
    String getMessageUsage();
    String getMessageUsageOther();
    String getMessagePermission();
    String getMessageServerNotWhitelisted();
    String getMessageWarpNotWhitelisted();
    String getMessagePlayerNotOnline();
    String getMessageKeyNotFound();
    String getMessageServerNotFound();
    String getMessageConnectionFailed();

    /**
     * Returns the fallback only when message.<key> gives null, e.g. key permission reads
     * message.permission.
     */
    default String getMessage(String key, String fallback) {
        String message = getConfig().getString("message." + key);
        return message == null ? fallback : message;
    }

    void sendMessage(CommandSender commandSender, String key, String fallback);
    void sendMessage(CommandSender commandSender, String key);
}
