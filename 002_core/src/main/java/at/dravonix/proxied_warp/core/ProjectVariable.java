/*
 * Holds shared constants: two plugin-message channel names, one for warp requests and one for
 * relayed messages, plus three numeric IDs.
 */
package at.dravonix.proxied_warp.core;

public class ProjectVariable {
    public static final int BSTATS_ID_BUKKIT = 32759;
    public static final int BSTATS_ID_VELOCITY = 32758;
    public static final int BSTATS_ID_BUNGEECORD = 33239;
    public static final String CHANNEL = "proxied_warp:warp";
    public static final String CHANNEL_MESSAGE = "proxied_warp:message";
}
