/*
 * Listens for every player join and calls Main.createPlayer, which seeds a balance row only for a
 * UUID that has none.
 */
package eco.thekoopacrafter.main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onFirstJoin implements Listener {
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Main.createPlayer(e.getPlayer().getUniqueId());
	}
}
