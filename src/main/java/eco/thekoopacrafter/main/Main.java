/*
 * Plugin entry point that writes the default config, registers the three command executors and the
 * join listener, then connects to MySQL and makes sure the eco_tkc table exists. The static
 * helpers form the storage layer. getString maps numeric ids to config keys, createPlayer seeds a
 * row with 1000, and getMoney reads a balance. updateMoney and ecoMoney read balances and then
 * write new totals with UPDATE statements. All of these use the static mysql field, so they depend
 * on onEnable having created and connected it.
 */
package eco.thekoopacrafter.main;

import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Stays null until onEnable creates it, and every static database helper here goes through it.
	 */
	public static MySQL mysql;
	/**
	 * addDefault only supplies keys that are missing. copyDefaults(true) copies them into the live
	 * config so that saveConfig writes a full file while keeping values already set.
	 */
	public void loadConf() {
		FileConfiguration config = getConfig();
		config.options().header("Don't edit if you don't know what you are doing!");
		getConfig().addDefault("mysql.host", "localhost");
		getConfig().addDefault("mysql.user", "root");
		getConfig().addDefault("mysql.pass", "");
		getConfig().addDefault("mysql.base", "economy");
		getConfig().addDefault("prefix.main", "&8[&aEconomy&8] ");
		getConfig().addDefault("message.error.console", "&cCommand is Ingame-only!");
		getConfig().addDefault("message.error.incorrect_args", "&cUse &f&l/%COMMAND%&c!");
		getConfig().addDefault("message.error.player_not_found", "&cPlayer &e%PLAYERNAME% &cnot found!");
		getConfig().addDefault("message.error.too_small", "&cAmount %AMOUNT% too small!");
		getConfig().addDefault("message.error.cannot_pay_yourself", "&cYou can't pay yourself!");
		getConfig().addDefault("message.error.not_enough_money", "&cYou don't have enough money!");
		
		getConfig().addDefault("message.pay.payer", "&aYou payed %TARGET% %AMOUNT%$.");
		getConfig().addDefault("message.pay.reciever", "&a%PAYER% payed you %AMOUNT%$.");
		
		getConfig().addDefault("message.bal", "&aYou currently have %MONEY%$.");
		getConfig().addDefault("message.eco", "&a%TARGET%'s new money after Operation '%OPERATION%': %MONEY%$.");
		
		getConfig().addDefault("syntax.pay", "pay <Player> <amount>");
		getConfig().addDefault("syntax.eco", "eco <set|add|remove> <Player> <amount>");
		
		// Stored as strings. CMD_pay parses min_amount and max_minus as numbers and compares
		// allow_minus to "true" ignoring case.
		getConfig().addDefault("pay.min_amount", "1");
		getConfig().addDefault("pay.allow_minus", "true");
		getConfig().addDefault("pay.max_minus", "1000");
		
		config.options().copyDefaults(true);
		saveConfig();
	}
	
	public void onEnable() {
		// The config must be loaded before connecting, because MySQL builds its console messages
		// from the prefix that getString reads.
		loadConf();
		getCommand("pay").setExecutor(new CMD_pay());
		getCommand("bal").setExecutor(new CMD_bal());
		getCommand("eco").setExecutor(new CMD_eco());
		getServer().getPluginManager().registerEvents(new onFirstJoin(), this);
		String host = getConfig().getString("mysql.host");
        String user = getConfig().getString("mysql.user");
        String pass = getConfig().getString("mysql.pass");
        String base = getConfig().getString("mysql.base");
        
		mysql = new MySQL(host, user, pass, base);
        mysql.connect();
        // Each row pairs a UUID string with an integer balance. IF NOT EXISTS keeps existing rows
        // across restarts.
        mysql.createTable("eco_tkc", "`UUID` VARCHAR(64) NOT NULL , `MONEY` INTEGER NOT NULL");
	}			

	public void onDisable() {
		mysql.close();
	}

	/**
	 * Id 1 is the prefix, 10 to 16 are errors, 20 to 23 are success texts, 30 and 31 are syntax,
	 * and 100 to 102 are pay settings. Ids 15 and 16 read the same key, and any other id returns
	 * null.
	 */
	public static String getString(Integer id) {
		if(id == 1) {
			return getPlugin(Main.class).getConfig().getString("prefix.main");
		}
		if(id == 10) {
			return getPlugin(Main.class).getConfig().getString("message.error.console");
		}
		if(id == 11) {
			return getPlugin(Main.class).getConfig().getString("message.error.incorrect_args");
		}
		if(id == 12) {
			return getPlugin(Main.class).getConfig().getString("message.error.player_not_found");
		}
		if(id == 30) {
			return getPlugin(Main.class).getConfig().getString("syntax.pay");
		}
		if(id == 100) {
			return getPlugin(Main.class).getConfig().getString("pay.min_amount");
		}
		if(id == 13) {
			return getPlugin(Main.class).getConfig().getString("message.error.too_small");
		}
		if(id == 20) {
			return getPlugin(Main.class).getConfig().getString("message.pay.payer");
		}
		if(id == 21) {
			return getPlugin(Main.class).getConfig().getString("message.pay.reciever");
		}
		if(id == 22) {
			return getPlugin(Main.class).getConfig().getString("message.bal");
		}
		if(id == 31) {
			return getPlugin(Main.class).getConfig().getString("syntax.eco");
		}
		if(id == 23) {
			return getPlugin(Main.class).getConfig().getString("message.eco");
		}
		if(id == 14) {
			return getPlugin(Main.class).getConfig().getString("message.error.cannot_pay_yourself");
		}
		if(id == 101) {
			return getPlugin(Main.class).getConfig().getString("pay.allow_minus");
		}
		if(id == 102) {
			return getPlugin(Main.class).getConfig().getString("pay.max_minus");
		}
		if(id == 15) {
			return getPlugin(Main.class).getConfig().getString("message.error.not_enough_money");
		}
		if(id == 16) {
			return getPlugin(Main.class).getConfig().getString("message.error.not_enough_money");
		}
		return null;
	}
	/**
	 * True only when a row comes back with a non-null UUID column. Any exception is sent to the
	 * console and reported as false.
	 */
	public static boolean UUIDExists(UUID uuid) {
		try (ResultSet rs = mysql.getResult("SELECT * FROM `eco_tkc` WHERE UUID = \"" + uuid + "\"")) {
			if(!rs.next()) {
				return false;
			}
			if(rs.getString("UUID") != null) {
				return true;
			}
			return false;
			
		} catch(Exception e) {
			Bukkit.getConsoleSender().sendMessage("§8| §9TS§cVerify §8| §aError:" + e.getMessage() + "!");
		}
		return false;
	}
	/**
	 * The insert happens only when no row exists, so repeated joins leave an existing balance
	 * untouched.
	 */
	public static void createPlayer(UUID uuid) {
		if(!UUIDExists(uuid)) {
			mysql.update("INSERT INTO `eco_tkc`(`UUID`, `MONEY`) VALUES (" + "'" + uuid.toString() + "', 1000)");
		}
	}
	/**
	 * Parses the MONEY column into an Integer. A missing row returns 0, while any exception is
	 * logged and returns null.
	 */
	public static Integer getMoney(UUID uuid) {
				try (ResultSet rs = mysql.getResult("SELECT * FROM `eco_tkc` WHERE UUID = '" + uuid.toString() + "'" )) {
					if(rs.next()) {
						return Integer.parseInt(rs.getString("MONEY"));
					}
				} catch(Exception e) {
					Bukkit.getConsoleSender().sendMessage("§8| §9TS§cVerify §8| §aError:" + e.getMessage() + "!");
					return null;
				}
		return 0;
	}
	/**
	 * Reads both balances and then issues two separate UPDATEs. With payer 1000, receiver 200 and
	 * amount 300, the rows become 700 and 500.
	 */
	public static void updateMoney(UUID payerId, UUID receiverId, Integer amount) {
		Integer payer = getMoney(payerId);
		Integer receiver = getMoney(receiverId);
		payer = payer - amount;
		receiver = receiver + amount;
		mysql.update("UPDATE eco_tkc SET MONEY = " + payer + " WHERE UUID = '" + payerId.toString() + "'");
		mysql.update("UPDATE eco_tkc SET MONEY = " + receiver + " WHERE UUID = '" + receiverId.toString() + "'");
	}
	/**
	 * Removing 300 from 1000 stores 700. An operation word other than set, add or remove leaves
	 * the balance as read and writes it back unchanged.
	 */
	public static void ecoMoney(UUID target, Integer amount, String function) {
		Integer ptarget = getMoney(target);
		if(function.equalsIgnoreCase("set")) {
			ptarget = amount;
		} else if(function.equalsIgnoreCase("remove")) {
			ptarget = ptarget - amount;
		} else if(function.equalsIgnoreCase("add")) {
			ptarget = ptarget + amount;
		}
			System.out.println(ptarget + "\n" + target + "\n" + amount + "\n" + function);
		mysql.update("UPDATE eco_tkc SET MONEY = " + ptarget + " WHERE UUID = '" + target.toString() + "'");
	}
}
