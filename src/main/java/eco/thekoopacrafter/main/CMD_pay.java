/*
 * Handles the pay command, which moves an integer amount from the sending player to another online
 * player. onCommand finds the target by name and rejects paying oneself, non-integer amounts,
 * payments that would leave the balance below the allowed floor, and amounts under the configured
 * minimum. It then calls Main.updateMoney and messages both players. Texts and settings come from
 * Main.getString ids.
 */
package eco.thekoopacrafter.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_pay implements CommandExecutor {
	public String gS(Integer id) {
		return ChatColor.translateAlternateColorCodes('&', Main.getString(id));
	}
	public static boolean isInt(String s) {
	    try {
	        Integer.parseInt(s);
	    } catch(NumberFormatException nfe) {
	    	return false;
	    }
	    return true;
	}
	/**
	 * Set by the name lookup and used later in the same call as the recipient.
	 */
	private static Player target;
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("pay")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(gS(1) + gS(10));
				return true;
			}
			Player p = (Player) sender;
			if(args.length == 2) {
				Boolean found = false;
				for(Player t : Bukkit.getOnlinePlayers()) {
					if(args[0].equalsIgnoreCase(t.getName())) {
						found = true;
						target = t;
					}
				}
				if(found == false) {
					String pnf = gS(12);
					pnf = pnf.replaceAll("%PLAYERNAME%", args[0]);
					p.sendMessage(gS(1) + pnf);
					return true;
				}
				// Compared by UUID, so a name typed in different case still counts as the sender.
				if(target.getUniqueId().equals(p.getUniqueId())) {
					p.sendMessage(gS(1) + gS(14));
					return true;
				}
				if(isInt(args[1])) {
				} else {
					String ia = gS(11);
					ia = ia.replaceAll("%COMMAND%", gS(30));
					p.sendMessage(gS(1) + ia);
					return true;
				}
					// The balance is widened to long before the amount is subtracted, so the
					// difference cannot wrap. With 50 in the account and 200 paid, mon is -150.
					long mon = (long) Main.getMoney(p.getUniqueId()) - Integer.parseInt(args[1]);
					// When allow_minus is "true", the payer may go down to minus max_minus, so
					// with the defaults -150 passes and -1001 is refused. Otherwise any result
					// below zero is refused.
					if(gS(101).equalsIgnoreCase("true")) {
						if(mon < -Long.parseLong(gS(102))) {
							p.sendMessage(gS(1) + gS(15));
							return true;
						}
					} else if(mon < 0) {
						p.sendMessage(gS(1) + gS(15));
						return true;
					}
				// Runs after the balance check, so a too-small amount the payer cannot afford gets
				// the not-enough-money message. A negative amount such as -5 is below the default
				// minimum of 1 and is refused here.
				if(Integer.parseInt(args[1]) < Integer.parseInt(gS(100))) {
					String ts = gS(13);
					ts = ts.replaceAll("%AMOUNT%", args[1]);
					p.sendMessage(gS(1) + ts);
					return true;
				}
				Main.updateMoney(p.getUniqueId(), target.getUniqueId(), Integer.parseInt(args[1]));
				String pp = gS(20);
				pp = pp.replaceAll("%AMOUNT%", args[1]); 
				pp = pp.replaceAll("%TARGET%", args[0]); 
				String pr = gS(21);
				pr = pr.replaceAll("%AMOUNT%", args[1]); 
				pr = pr.replaceAll("%PAYER%", p.getName()); 
				p.sendMessage(gS(1) + pp);
				target.sendMessage(gS(1) + pr);
				return true;
			}
			// Reached for any argument count other than two.
			String ia = gS(11);
			ia = ia.replaceAll("%COMMAND%", gS(30));
			p.sendMessage(gS(1) + ia);
			return true;
		}
		// Returning false tells Bukkit the command was not handled.
		return false;
	}

}
