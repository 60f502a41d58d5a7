// Stand-in for the Bukkit API: the static entry point to the server, its players and its console.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	private static final Server SERVER = new Server();
	private static final CommandSender CONSOLE = message -> System.out.println(message);

	public static Server getServer() {
		return SERVER;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return SERVER.players.values();
	}

	public static CommandSender getConsoleSender() {
		return CONSOLE;
	}
}
