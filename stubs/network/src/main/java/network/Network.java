// Stand-in for a BungeeCord network, which is not served here: the proxy loads its plug-in through
// bungeecord-api's PluginManager, the backends are Backend, and standard input gives the console
// lines of the README. Members that nothing calls throw.
package network;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.PluginManager;

import org.bukkit.entity.Player;

public final class Network {
    private static final Map<String, Backend> backends = new HashMap<>();
    private static final Map<String, ServerInfo> servers = new HashMap<>();
    private static final Map<String, ProxiedPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final Map<String, String> serverOf = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final Map<String, Set<String>> permissions = new HashMap<>();
    private static final Logger logger = logger("proxy");
    private static final File pluginsFolder = new File("run/proxy/plugins");
    private static PluginManager pluginManager;

    /**
     * Hosts are "proxy=JAR", "NAME=JAR" for a running backend server and a bare "NAME" for a
     * server that the proxy lists but that is down. Then one action a line of standard input.
     */
    public static void main(String[] hosts) throws Exception {
        File jar = null;
        for (String host : hosts) {
            String[] parts = host.split("=", 2);
            if (parts[0].equals("proxy")) {
                jar = new File(parts[1]);
                continue;
            }
            // Every ServerInfo method but toString answers with the server's name, so only getName
            // behaves as in BungeeCord; a method with any other return type throws
            // ClassCastException.
            servers.put(parts[0], stub(ServerInfo.class, (self, method, args) -> parts[0]));
            if (parts.length == 2) backends.put(parts[0], new Backend(parts[0], new File(parts[1])));
        }
        ProxyServer proxy = new ByteBuddy().subclass(ProxyServer.class)
            .method(ElementMatchers.isAbstract()).intercept(InvocationHandlerAdapter.of(Network::proxyServer))
            .make().load(ProxyServer.class.getClassLoader()).getLoaded().getConstructor().newInstance();
        ProxyServer.setInstance(proxy);
        pluginsFolder.mkdirs();
        Files.copy(jar.toPath(), pluginsFolder.toPath().resolve(jar.getName()), StandardCopyOption.REPLACE_EXISTING);
        pluginManager = new PluginManager(proxy);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line);
            } catch (Exception e) {
                System.out.println("[network] cannot run '" + line + "': " + e);
            }
        }
    }

    private static void handle(String line) throws Exception {
        String[] words = line.split(" ", 3);
        if (words.length < 2) return;
        String rest = line.substring(words[0].length() + 1);
        Backend backend = backends.get(words[0]);
        if (words[0].equals("join")) {
            join(words[1], words[2]);
        } else if (words[0].equals("perm")) {
            permissions(words[1]).add(words[2].toLowerCase());
        } else if (backend != null) {
            backend.command(backend.getConsoleSender(), rest);
        } else {
            backend = backends.get(serverOf.get(words[0]));
            Player player = backend.getPlayer(words[0]);
            if (words[1].startsWith("/")) {
                backend.command(player, rest.substring(1));
            } else if (words[1].equals("tab")) {
                backend.print("completions: " + backend.tabComplete(player, words[2].substring(1)));
            } else if (words[1].equals("send")) {
                String[] message = words[2].split(" ", 2);
                fromClient(words[0], message[0], message[1]);
            } else {
                throw new IllegalArgumentException("no such action");
            }
        }
    }

    static Set<String> permissions(String player) {
        return permissions.computeIfAbsent(player.toLowerCase(), name -> new HashSet<>());
    }

    /**
     * Prints each record as "[host] LEVEL message".
     */
    static Logger logger(String host) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + host + "] " + record.getLevel() + " " + new SimpleFormatter().formatMessage(record) + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }
        });
        return logger;
    }

    /**
     * The abstract ProxyServer members that the plug-in and the PluginManager call.
     */
    private static Object proxyServer(Object self, Method method, Object[] args) {
        return switch (method.getName()) {
            case "getLogger" -> logger;
            case "getPlayer" -> players.get((String) args[0]);
            case "getServerInfo" -> servers.get((String) args[0]);
            case "getPluginManager" -> pluginManager;
            case "getPluginsFolder" -> pluginsFolder;
            // Only logged here; BungeeCord keeps the channel in its registered set, which
            // getChannels returns, while this stub keeps nothing.
            case "registerChannel" -> {
                logger.info("Registered channel " + args[0]);
                yield null;
            }
            default -> throw new UnsupportedOperationException(method.getName());
        };
    }

    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
            (self, method, args) -> method.getName().equals("toString") ? type.getSimpleName() : handler.invoke(self, method, args)));
    }

    private static void join(String name, String server) {
        backends.get(server).join(name);
        serverOf.put(name, server);
        players.put(name, stub(ProxiedPlayer.class, (self, method, args) -> switch (method.getName()) {
            case "getName" -> name;
            case "getServer" -> connection(name);
            case "connect" -> connect(name, (ServerInfo) args[0], (Callback<Boolean>) args[1]);
            default -> throw new UnsupportedOperationException(method.getName());
        }));
    }

    /**
     * The player's connection to his current server: sendData delivers to that backend.
     */
    private static Server connection(String player) {
        String server = serverOf.get(player);
        return stub(Server.class, (self, method, args) -> switch (method.getName()) {
            case "getInfo" -> servers.get(server);
            case "sendData" -> backends.get(server).deliver(player, (String) args[0], (byte[]) args[1]);
            default -> throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Fails for a server that is down.
     */
    private static Object connect(String player, ServerInfo target, Callback<Boolean> callback) {
        Backend backend = backends.get(target.getName());
        if (backend == null) {
            System.out.println("[proxy] " + player + " cannot reach " + target.getName());
            callback.done(false, new IllegalStateException("down"));
            return null;
        }
        // Unlike BungeeCord, which refuses a move to the server the player is already on, this
        // goes through: he leaves and rejoins it.
        backends.get(serverOf.get(player)).quit(player);
        serverOf.put(player, target.getName());
        backend.join(player);
        System.out.println("[proxy] " + player + " moves to " + target.getName());
        // The callback runs before connect returns; BungeeCord calls it later, once the connection
        // attempt ends.
        callback.done(true, null);
        return null;
    }

    /**
     * A plugin message from the player's backend, over his connection.
     */
    static void fromBackend(String player, String channel, byte[] data) {
        // The event is fired and its outcome dropped; BungeeCord forwards an uncancelled message
        // to the player's client, and no client exists here.
        pluginManager.callEvent(new PluginMessageEvent(connection(player), players.get(player), channel, data));
    }

    /**
     * A plugin message from the player's client reaches his backend unless a listener cancels it.
     */
    private static void fromClient(String player, String channel, String text) {
        ByteArrayDataOutput output = ByteStreams.newDataOutput();
        output.writeUTF(text);
        Server server = connection(player);
        PluginMessageEvent event = pluginManager.callEvent(new PluginMessageEvent(players.get(player), server, channel, output.toByteArray()));
        if (!event.isCancelled()) server.sendData(channel, event.getData());
    }
}
