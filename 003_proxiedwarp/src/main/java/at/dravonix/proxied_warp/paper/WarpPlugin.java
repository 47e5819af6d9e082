/*
 * Paper entry point that hands the inherited BukkitPlugin logic its JavaPlugin instance and
 * default message texts, and shows messages to command senders. On enable it runs the inherited
 * enable() first, then starts bStats metrics under the project's Bukkit id. Each default text is a
 * MiniMessage string.
 */
package at.dravonix.proxied_warp.paper;

import at.dravonix.proxied_warp.core.ProjectVariable;
import at.dravonix.proxied_warp.core.bukkit.BukkitPlugin;
import org.bstats.bukkit.Metrics;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WarpPlugin extends JavaPlugin implements BukkitPlugin {

    @Override
    public void onEnable() {
        enable();

        new Metrics(this, ProjectVariable.BSTATS_ID_BUKKIT);
    }

    @Override
    public JavaPlugin getPlugin() {
        return this;
    }

    /**
     * The message getters return MiniMessage markup; the sendMessage methods parse text into
     * components only when it is sent.
     */
    @Override
    public String getMessageUsage() {
        return "<red>Usage:</red> /proxiedwarp <server/alias> [<warp>]";
    }

    @Override
    public String getMessageUsageOther() {
        return "<red>Usage:</red> /proxiedwarpother <player> <server/alias> [<warp>]";
    }

    @Override
    public String getMessagePermission() {
        return "<red>You do not have permission to do that!";
    }

    @Override
    public String getMessageServerNotWhitelisted() {
        return "<red>This server is not whitelisted!";
    }

    @Override
    public String getMessageWarpNotWhitelisted() {
        return "<red>This warp is not whitelisted!";
    }

    @Override
    public String getMessagePlayerNotOnline() {
        return "<red>Player is not online!";
    }

    @Override
    public String getMessageKeyNotFound() {
        // The <key> tag here is filled in only by the one-argument sendMessage, which binds it to
        // the missing key.
        return "<red>Key <gray>'<key>'</gray> not found!";
    }
    @Override
    public String getMessageServerNotFound() {
        return "<red>Server not found!";
    }

    @Override
    public String getMessageConnectionFailed() {
        return "<red>Connection failed!";
    }

    @Override
    public void sendMessage(CommandSender sender, String key, String fallback) {
        // No placeholders are bound here, so any <key> tag in the resolved text stays unresolved,
        // unlike the overload below.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(getMessage(key, fallback)));
    }

    @Override
    public void sendMessage(CommandSender sender, String key) {
        // The "key" placeholder is resolved in whichever text getMessage returns, so both the
        // configured message and the key-not-found text can show the key. It is inserted with
        // Placeholder.parsed, so any MiniMessage tags inside the key are rendered as tags.
        sender.sendMessage(MiniMessage.miniMessage().deserialize(getMessage(key, getMessage("key-not-found", getMessageKeyNotFound())), Placeholder.parsed("key", key)));
    }
}
