// Stand-in for a Paper or Spigot server, which is not served here: it loads one plug-in jar in a
// class loader of its own and does the host's part for its players, commands and console.
package network;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.yaml.snakeyaml.Yaml;

final class Backend implements Server {
    private final String name;
    private final Logger logger;
    private final StandardMessenger messenger = new StandardMessenger();
    private final Map<String, PluginCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Named "console" here; Bukkit's console sender is named CONSOLE.
     */
    private final ConsoleCommandSender console = new Sender("console", null);

    Backend(String name, File jar) throws Exception {
        this.name = name;
        this.logger = Network.logger(name);
        run(() -> {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Backend.class.getClassLoader());
            Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
            ((Map<String, ?>) description.get("commands")).keySet().forEach(command -> commands.put(command, plugin.getCommand(command)));
            plugin.setEnabled(true);
            return null;
        });
    }

    /**
     * Runs the action with the org.bukkit statics answering for this server.
     */
    private <T> T run(Callable<T> action) throws Exception {
        Server previous = Bukkit.getServer();
        Bukkit.setServer(this);
        try {
            return action.call();
        } finally {
            Bukkit.setServer(previous);
        }
    }

    void print(String line) {
        System.out.println("[" + name + "] " + line);
    }

    void join(String player) {
        players.put(player, new Sender(player, Network.permissions(player)));
    }

    void quit(String player) {
        players.remove(player);
    }

    void command(CommandSender sender, String commandLine) throws Exception {
        run(() -> dispatchCommand(sender, commandLine));
    }

    List<String> tabComplete(CommandSender sender, String commandLine) throws Exception {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : run(() -> command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
    }

    Object deliver(String player, String channel, byte[] data) throws Exception {
        return run(() -> {
            messenger.dispatchIncomingMessage(players.get(player), channel, data);
            return null;
        });
    }

    @Override
    public Player getPlayer(String name) {
        // Exact names only, in any case; Bukkit's getPlayer also falls back to the online player
        // whose name best starts with the given text.
        return players.get(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " runs /" + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public File getPluginsFolder() {
        return new File("run/" + name + "/plugins");
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * The console (no permissions set) has every permission; a player those granted, in any case.
     */
    private final class Sender implements Player, ConsoleCommandSender {
        private final String name;
        private final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            print("to " + name + ": " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            // Bukkit also applies permission defaults, so there a player can pass a check without
            // a grant and the console fails a permission that defaults to false; here neither
            // happens.
            return permissions == null || permissions.contains(permission.toLowerCase());
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendPluginMessage(Plugin source, String channel, byte[] message) {
            // Throws IllegalArgumentException where Bukkit throws its
            // ChannelNotRegisteredException, and the message size is not checked as Bukkit does.
            if (!messenger.isOutgoingChannelRegistered(source, channel)) throw new IllegalArgumentException("Channel not registered: " + channel);
            Network.fromBackend(name, channel, message);
        }
    }
}
