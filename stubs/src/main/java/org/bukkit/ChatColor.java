// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-FK-ORa-fk-or])").matcher(text)
				.replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
	}
}
