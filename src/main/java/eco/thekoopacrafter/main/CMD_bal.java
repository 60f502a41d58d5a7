/*
 * Answers /bal with two lines of Main's messages. A sender that is not a player gets message 1
 * then message 10. A player gets message 1 then message 22, with each %MONEY% replaced by the
 * balance Main holds for the player's UUID.
 */
package eco.thekoopacrafter.main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_bal implements CommandExecutor {
	/**
	 * Fetches message id from Main and turns &-codes into colour codes, so every reply here goes
	 * through it.
	 */
	public String gS(Integer id) {
		return ChatColor.translateAlternateColorCodes('&', Main.getString(id));
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("bal")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(gS(1) + gS(10));
				return true;
			}
			Player p = (Player) sender;
			String bal = gS(22);
			bal = bal.replaceAll("%MONEY%", Main.getMoney(p.getUniqueId()).toString());
			p.sendMessage(gS(1) + bal);
			return true;
		}
		return false;
	}

}
