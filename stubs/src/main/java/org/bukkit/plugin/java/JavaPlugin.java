// Stand-in for the Bukkit API: the base of a plug-in, given its data folder by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;

	public final void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return getServer().commands.get(name);
	}

	/**
	 * Unlike Bukkit, which also takes defaults from the jar's config.yml, this stub only loads the
	 * data-folder file if it exists.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			File file = new File(dataFolder, "config.yml");
			try {
				if (file.exists()) {
					config.load(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		for (JavaPlugin plugin : Bukkit.getServer().plugins) {
			if (type.isInstance(plugin)) {
				return type.cast(plugin);
			}
		}
		return null;
	}
}
