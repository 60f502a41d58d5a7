/*
 * Handles the eco and economy commands, which let a player with the eco.* permission set, add to
 * or remove from an online player's balance. onCommand checks the sender, the permission, the
 * argument count and the operation word. It then finds the target by name and checks that the
 * amount is an integer. It passes the change to Main.ecoMoney and reports the balance that
 * Main.getMoney reads back.
 */
package eco.thekoopacrafter.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_eco implements CommandExecutor {
	/**
	 * Fetches a text from Main.getString by id and turns its & colour codes into Bukkit colour
	 * codes.
	 */
	public String gS(Integer id) {
		return ChatColor.translateAlternateColorCodes('&', Main.getString(id));
	}
	/**
	 * Only values in int range pass, so 3000000000 counts as not numeric.
	 */
	public static boolean isInt(String s) {
	    try {
	        Integer.parseInt(s);
	    } catch(NumberFormatException nfe) {
	    	return false;
	    }
	    return true;
	}
	/**
	 * Written by the name lookup in onCommand and read later in the same call.
	 */
	public static Player target;
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("eco") || cmd.getName().equalsIgnoreCase("economy")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(gS(1) + gS(10));
				return true;
			}
			Player p = (Player) sender;
			if(!p.hasPermission("eco.*")) {
				p.sendMessage("perm?");
				return true;
			}
			// Any other argument count falls through and returns true with no reply.
			if(args.length == 3) {
				if(args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
					Boolean found = false;
					// The loop does not stop at a match, so if several names match ignoring case,
					// the last one wins.
					for(Player t : Bukkit.getOnlinePlayers()) {
						if(t.getName().equalsIgnoreCase(args[1])) {
							found = true;
							target = t;
						}
					}
					if(found == false) {
						String pnf = gS(12);
						pnf = pnf.replaceAll("%PLAYERNAME%", args[1]);
						p.sendMessage(gS(1) + pnf);
						return true;
					}
					if(isInt(args[2])) {
					} else {
						String ia = gS(11);
						ia = ia.replaceAll("%COMMAND%", gS(31));
						p.sendMessage(gS(1) + ia);
						return true;
					}
					// The operation word is passed as typed, and ecoMoney compares it ignoring
					// case.
					Main.ecoMoney(target.getUniqueId(), Integer.parseInt(args[2]), args[0]);
						String me = gS(23);
						me = me.replaceAll("%TARGET%", target.getName());
						// The balance is read again after the write, so with 1000 stored and add
						// 250 the reply shows 1250.
						me = me.replaceAll("%MONEY%", Main.getMoney(target.getUniqueId()).toString());
						me = me.replaceAll("%OPERATION%", args[0]);
						p.sendMessage(gS(1) + me);
				} else {
					String ia = gS(11);
					ia = ia.replaceAll("%COMMAND%", gS(31));
					p.sendMessage(gS(1) + ia);
					return true;
				}
			}
			
		}
			return true;
		}
	
	}
