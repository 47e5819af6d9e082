/*
 * Runs end-to-end checks of the built plugins. Each test writes hub's ProxiedWarp config.yml into
 * a fresh directory, starts network.Network in a child JVM with the proxy, hub and lobby jars,
 * feeds it script lines and then looks for substrings in its combined output. The script lines
 * either join players, grant permissions, run or tab-complete a player's command, send a raw
 * plugin message, or run a console command on a named server.
 */
package network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the README's network from the built jars, with hub's config.yml written first.
 */
class NetworkTest {
    /**
     * JUnit gives each test its own directory, so one test's configs never reach another.
     */
    @TempDir
    Path dir;

    private String play(String hubConfig, String... lines) throws Exception {
        // Written before the child starts, so hub's plugin loads it at startup, while lobby starts
        // without one.
        Files.writeString(Files.createDirectories(dir.resolve("run/hub/plugins/ProxiedWarp")).resolve("config.yml"), hubConfig);
        // redirectErrorStream merges stderr, so logged SEVERE and WARNING lines can be matched
        // too; survival is named without a jar.
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "network.Network",
            "proxy=" + jar("001_bungeecord/target/ProxiedWarp-BungeeCord"), "hub=" + jar("003_proxiedwarp/target/ProxiedWarp-Paper"),
            "lobby=" + jar("004_spigot/target/ProxiedWarp-Spigot"), "survival").directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing the writer after the last line ends the child's input.
        try (Writer input = process.outputWriter()) {
            input.write(String.join("\n", lines) + "\n");
        }
        // readAllBytes blocks until the child closes its output, so the whole run is returned.
        return new String(process.getInputStream().readAllBytes());
    }

    private static String jar(String path) {
        // Resolved against the test's working directory, two levels up, where the module targets
        // sit.
        return new File("../../" + path + ".jar").getAbsolutePath();
    }

    private static void has(String output, String... parts) {
        // Each part fails on its own, with the full output in the message.
        for (String part : parts) assertTrue(output.contains(part), part + " is not in:\n" + output);
    }

    @Test
    void thePlugInsStartAndFillInOnlyTheMissingSettings() throws Exception {
        has(play("command-prefix: go\n"), "channel proxied_warp:warp", "channel proxied_warp:message", "Enabled plugin ProxiedWarp");
        has(Files.readString(dir.resolve("run/hub/plugins/ProxiedWarp/config.yml")), "# ProxiedWarp by warpmaker", "command-prefix: go");
        // Lobby had no config, so every default is written, in order.
        has(Files.readString(dir.resolve("run/lobby/plugins/ProxiedWarp/config.yml")), "warp\nneed-permission: false\nwhitelisted-servers: []\nwhitelisted-warps: []\naliases: null\nmessage:\n  usage: '&c");
    }

    @Test
    void aPlayerWarpsHimselfByServerAndWarpOrByAlias() throws Exception {
        // "sPAWN" still matches alias Spawn and sends "Spawn"; no argument or an unknown one gets
        // the usage text.
        has(play("aliases:\n  Spawn: lobby\n", "join Steve hub", "Steve /proxiedwarp lobby spawn",
                "join Alex hub", "Alex /proxiedwarp", "Alex /proxiedwarp nope", "Alex /proxiedwarp sPAWN"),
            "Steve moves to lobby\n[lobby] Steve runs /warp spawn",
            "/proxiedwarp\n[hub] to Alex: §cUsage:", "nope\n[hub] to Alex: §cUsage:", "Alex moves to lobby\n[lobby] Alex runs /warp Spawn");
    }

    @Test
    void permissionsAndWhitelistsAreChecked() throws Exception {
        // Bob fails on permission, then on the server whitelist, then on the warp whitelist;
        // proxiedwarpother needs its own node; "SPAWN" passes the whitelist and is sent unchanged.
        has(play("need-permission: true\nwhitelisted-servers: [lobby]\nwhitelisted-warps: [spawn]\n", "join Bob hub", "Bob /proxiedwarp lobby spawn",
                "perm Bob proxiedwarp.warp.spawn", "Bob /proxiedwarp survival spawn", "perm Bob proxiedwarp.warp.*", "Bob /proxiedwarp lobby shop",
                "Bob /proxiedwarpother Bob lobby spawn", "Bob /proxiedwarp lobby SPAWN"),
            "spawn\n[hub] to Bob: §cYou do not have permission", "server is not whitelisted", "warp is not whitelisted",
            "other Bob lobby spawn\n[hub] to Bob: §cYou do not have permission", "Bob moves to lobby\n[lobby] Bob runs /warp SPAWN");
    }

    @Test
    void theConsoleWarpsAnotherPlayer() throws Exception {
        // "Bea spawn" resolves the alias to reach lobby.
        has(play("aliases:\n  Spawn: lobby\n", "join Alex hub", "join Bea hub", "hub proxiedwarpother", "hub proxiedwarpother Nobody lobby spawn",
                "hub proxiedwarpother Alex lobby spawn", "hub proxiedwarpother Bea spawn"),
            "to console: §cUsage:§r /proxiedwarpother", "to console: §cPlayer is not online!",
            "Alex moves to lobby\n[lobby] Alex runs /warp spawn", "Bea moves to lobby\n[lobby] Bea runs /warp Spawn");
    }

    @Test
    void bothCommandsComplete() throws Exception {
        // Prefixes match ignoring case; the trailing space leaves an empty prefix, offering every
        // whitelisted warp.
        has(play("whitelisted-servers: [lobby]\nwhitelisted-warps: [spawn, shop]\naliases:\n  Survival: survival\n", "join Steve hub", "join Sam hub",
                "Steve tab /proxiedwarp S", "Steve tab /proxiedwarp lobby SH", "Steve tab /proxiedwarpother s", "Steve tab /proxiedwarpother Sam l",
                "Steve tab /proxiedwarpother Sam lobby "),
            "[spawn, shop, Survival]\n[hub] completions: [shop]\n[hub] completions: [Sam, Steve]\n[hub] completions: [lobby]\n[hub] completions: [spawn, shop]");
    }

    @Test
    void requestsThatCannotBeMetOrComeFromAClientAreNotRun() throws Exception {
        // Covers an unknown server, an unreachable one, a message sent by a client, hub as its own
        // target (run locally as /go spawn) and a tab inside a warp name.
        String output = play("command-prefix: go\n", "join Steve hub", "Steve /proxiedwarp nowhere spawn", "Steve /proxiedwarp survival spawn",
            "Steve send proxied_warp:warp Steve lobby spawn", "Steve /proxiedwarp hub spawn", "Steve /proxiedwarp lobby sp\tawn");
        has(output, "Server nowhere not found!\n[hub] to Steve: §cServer not found!", "cannot reach survival", "[hub] to Steve: §cConnection failed!",
            "/proxiedwarp hub spawn\n[hub] Steve runs /go spawn", "[lobby] SEVERE Invalid warp name: sp\tawn");
        assertFalse(output.contains("runs /warp"), output);
    }

    @Test
    void repliesShowTheirConfiguredText() throws Exception {
        // "#" addresses the console; hub substitutes <key> into its configured text, while lobby
        // shows its default.
        has(play("message:\n  key-not-found: <red>Missing <key>\n", "join Steve hub", "join Lisa lobby", "Steve send proxied_warp:message # server-not-found",
                "Steve send proxied_warp:message Steve nokey", "Steve send proxied_warp:message Nobody nokey", "Lisa send proxied_warp:message Lisa nokey"),
            "to console: §cServer not found!", "to Steve: §cMissing nokey", "WARNING Player not found: Nobody", "to Lisa: §cKey §f'nokey' §cnot found!");
    }
}
