// Stand-in for the Bukkit/Paper API, which is not served here.
package org.bukkit.command;

public abstract class Command {}
