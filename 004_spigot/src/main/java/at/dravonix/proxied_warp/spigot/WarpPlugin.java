/*
 * Spigot plugin entry that runs the shared enable() step from BukkitPlugin on startup and then
 * registers bStats metrics under the project's Bukkit id. It supplies default English message
 * texts using & color codes. Its sendMessage overloads look up a message by key through
 * getMessage, fall back to a default, and turn every & into § before sending.
 */
package at.dravonix.proxied_warp.spigot;

import at.dravonix.proxied_warp.core.ProjectVariable;
import at.dravonix.proxied_warp.core.bukkit.BukkitPlugin;
import org.bstats.bukkit.Metrics;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WarpPlugin extends JavaPlugin implements BukkitPlugin {

    /**
     * enable() runs before metrics are registered.
     */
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
     * The & codes in these defaults become § color codes only when the text goes through one of
     * the sendMessage methods.
     */
    @Override
    public String getMessagePermission() {
        return "&cYou do not have permission to do that!";
    }

    @Override
    public String getMessageUsage() {
        return "&cUsage:&r /proxiedwarp <server/alias> [<warp>]";
    }

    @Override
    public String getMessageUsageOther() {
        return "&cUsage:&r /proxiedwarpother <player> <server/alias> [<warp>]";
    }

    @Override
    public String getMessageServerNotWhitelisted() {
        return "&cThis server is not whitelisted!";
    }

    @Override
    public String getMessageWarpNotWhitelisted() {
        return "&cThis warp is not whitelisted!";
    }

    @Override
    public String getMessagePlayerNotOnline() {
        return "&cPlayer is not online!";
    }

    /**
     * The two-argument sendMessage fills the %s with the missing key.
     */
    @Override
    public String getMessageKeyNotFound() {
        return "&cKey &f'%s' &cnot found!";
    }

    @Override
    public String getMessageServerNotFound() {
        return "&cServer not found!";
    }

    @Override
    public String getMessageConnectionFailed() {
        return "&cConnection failed!";
    }

    /**
     * Every & is replaced, including literal ones, so a fallback of "&cNo" is sent as "§cNo".
     */
    @Override
    public void sendMessage(CommandSender sender, String key, String fallback) {
        sender.sendMessage(this.getMessage(key, fallback).replace("&", "§"));
    }

    @Override
    public void sendMessage(CommandSender sender, String key) {
        // When the key has no message, the fallback is the configured key-not-found text with the
        // key filled into its %s. It is built on every call, even when the key exists.
        sender.sendMessage(this.getMessage(key, this.getMessage("key-not-found", this.getMessageKeyNotFound()).formatted(key)).replace("&", "§"));
    }

}
