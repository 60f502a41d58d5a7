// Stand-in for a Bukkit server: loads the plug-in jars in plugins/, then reads lines from standard input:
// "join NAME", "op NAME", "NAME /COMMAND ARGS", "/COMMAND ARGS" (the console) and "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	public static void main(String[] args) throws Exception {
		File plugins = new File("plugins");
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()), plugins);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) {
				run(line);
			}
		}
		stop();
	}

	@SuppressWarnings("unchecked")
	public static void enable(ClassLoader loader, File plugins) {
		Server server = Bukkit.getServer();
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			Map<String, Object> description = new Yaml().load(in);
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(new File(plugins, (String) description.get("name")));
			((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, values) -> {
				PluginCommand command = new PluginCommand(name);
				server.commands.put(name, command);
				for (Object alias : (List<Object>) values.getOrDefault("aliases", List.of())) {
					server.commands.put((String) alias, command);
				}
			});
			server.plugins.add(plugin);
			plugin.onEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void run(String line) {
		Server server = Bukkit.getServer();
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("join")) {
				Player player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
				server.players.put(words[1], player);
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
				return;
			}
			boolean op = words[0].equals("op");
			int at = words[0].startsWith("/") ? 0 : 1;
			String name = words[op ? 1 : 0];
			CommandSender sender = at == 0 ? Bukkit.getConsoleSender() : server.players.get(name);
			if (sender == null) {
				System.out.println(name + " is not online.");
				return;
			}
			if (op) {
				((Player) sender).setOp(true);
				return;
			}
			PluginCommand command = words.length > at && words[at].startsWith("/") ? server.commands.get(words[at].substring(1).toLowerCase()) : null;
			if (command == null) {
				sender.sendMessage("Unknown command.");
			} else {
				// The boolean from onCommand is dropped, whereas Bukkit sends the command's usage
				// text on false; the plugin.yml permission is not checked first either.
				command.getExecutor().onCommand(sender, command, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike Bukkit, which unregisters a disabled plug-in's listeners, this stub only calls
	 * onDisable and keeps everything registered.
	 */
	public static void stop() {
		for (JavaPlugin plugin : Bukkit.getServer().plugins) {
			try {
				plugin.onDisable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
