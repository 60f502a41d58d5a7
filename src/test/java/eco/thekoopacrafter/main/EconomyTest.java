/*
 * Runs the economy plug-in end to end. Setup makes a temporary plugins folder holding a partial
 * config, enables the plug-in through StandInServer and empties eco_tkc. Each test then types
 * lines as players or the console and compares the captured output and the balances Main reports.
 * All tests share one server and one database, so each uses its own player names. Only the disable
 * test has an order: it runs last because it stops the plug-in.
 */
package eco.thekoopacrafter.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.StandInServer;

// Loads the plug-in as the stand-in server does, against the database economy, and types as players and the console.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EconomyTest {
	static Path config;

	@BeforeAll
	static void enable() throws Exception {
		Path plugins = Files.createTempDirectory("plugins");
		config = plugins.resolve("Economy/config.yml");
		Files.createDirectories(config.getParent());
		// Only the main prefix is written, so the enable test can check that the plug-in fills in
		// the other defaults while keeping '[T] '.
		Files.writeString(config, "prefix:\n  main: '[T] '\n");
		StandInServer.enable(EconomyTest.class.getClassLoader(), plugins.toFile());
		// Emptying the table keeps rows from earlier runs out of the balances checked here.
		MySQL.con.createStatement().executeUpdate("DELETE FROM eco_tkc");
	}

	/**
	 * Player and console messages are printed to System.out, so it is swapped for a buffer while
	 * the lines run and restored before the captured text is returned; "stop" disables the
	 * plug-ins instead of being typed.
	 */
	static String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		for (String line : lines) {
			if (line.equals("stop")) {
				StandInServer.stop();
			} else {
				StandInServer.run(line);
			}
		}
		System.setOut(out);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	static int money(String name) {
		// The player must have joined first, or the map lookup gives null and this throws.
		return Main.getMoney(Bukkit.getServer().players.get(name).getUniqueId());
	}

	static void setConfig(String path, String value) {
		// Changes the plug-in's in-memory config without saving it to the file.
		Main.getPlugin(Main.class).getConfig().set(path, value);
	}

	@Test
	void enableWritesDefaultsAndKeepsEditedValues() throws Exception {
		String text = Files.readString(config);
		assertTrue(text.startsWith("# Don't edit if you don't know what you are doing!\n"));
		assertTrue(text.contains("mysql:\n  host: localhost\n") && text.contains("max_minus: '1000'"));
		assertTrue(text.contains("main: '[T] '"));
		// Enabling must also have created the eco_tkc table in the economy database.
		assertTrue(MySQL.con.getMetaData().getTables("economy", null, "eco_tkc", null).next());
	}

	@Test
	void joinGivesThousandOnce() {
		run("join Jo");
		assertEquals(1000, money("Jo"));
		// Setting 7 and then joining again checks that a second join keeps the stored balance.
		Main.ecoMoney(Bukkit.getServer().players.get("Jo").getUniqueId(), 7, "set");
		run("join Jo");
		assertEquals(7, money("Jo"));
	}

	@Test
	void balShowsOwnMoneyAndRefusesTheConsole() {
		// Each reply is the player's name tag, then the [T] prefix from the config, then the
		// coloured message.
		assertEquals("[Bea] [T] \u00a7aYou currently have 1000$.\n", run("join Bea", "Bea /bal"));
		assertEquals("[T] \u00a7cCommand is Ingame-only!\n", run("/bal"));
	}

	@Test
	void payMovesMoneyAndTellsBoth() {
		assertEquals("[Pa] [T] \u00a7aYou payed Pb 100$.\n[Pb] [T] \u00a7aPa payed you 100$.\n", run("join Pa", "join Pb", "Pa /pay Pb 100"));
		assertEquals(900, money("Pa"));
		assertEquals(1100, money("Pb"));
	}

	@Test
	void payRefusals() {
		run("join Pc", "join Pd");
		String syntax = "[Pc] [T] \u00a7cUse \u00a7f\u00a7l/pay <Player> <amount>\u00a7c!\n";
		assertEquals("[Pc] [T] \u00a7cPlayer \u00a7eNobody \u00a7cnot found!\n", run("Pc /pay Nobody 5"));
		// "pc" is refused as self-payment for Pc, so the target name is matched regardless of
		// case.
		assertEquals("[Pc] [T] \u00a7cYou can't pay yourself!\n", run("Pc /pay pc 5"));
		assertEquals(syntax, run("Pc /pay Pd x"));
		assertEquals(syntax, run("Pc /pay Pd"));
		assertEquals("[Pc] [T] \u00a7cAmount 0 too small!\n", run("Pc /pay Pd 0"));
		String poor = "[Pc] [T] \u00a7cYou don't have enough money!\n";
		// Pc has 1000. 2001 would leave -1001, beyond max_minus 1000, so it is refused. With
		// allow_minus false, even 1001 is refused. With it back on true, 2000 leaves exactly
		// -1000, and Pd goes from 1000 to 3000.
		assertEquals(poor, run("Pc /pay Pd 2001"));
		setConfig("pay.allow_minus", "false");
		assertEquals(poor, run("Pc /pay Pd 1001"));
		setConfig("pay.allow_minus", "true");
		run("Pc /pay Pd 2000");
		assertEquals(-1000, money("Pc"));
		assertEquals(3000, money("Pd"));
	}

	@Test
	void ecoSetsAddsAndRemoves() throws Exception {
		run("join Eo", "join Ea", "op Eo");
		assertTrue(run("Eo /eco set Ea 50").endsWith("[Eo] [T] \u00a7aEa's new money after Operation 'set': 50$.\n"));
		assertTrue(run("Eo /economy add Ea 5").endsWith("'add': 55$.\n"));
		assertTrue(run("Eo /eco remove Ea 10").endsWith("'remove': 45$.\n"));
		assertEquals(45, money("Ea"));
		// A 1-second wait_timeout and a 2-second sleep make the database drop this session; the
		// add after that must leave the balance at 45.
		MySQL.con.createStatement().execute("SET SESSION wait_timeout=1");
		Thread.sleep(2000);
		run("Eo /eco add Ea 5");
		assertEquals(45, money("Ea"));
	}

	@Test
	void ecoRefusals() {
		run("join Ex", "join Ey", "op Ey");
		// Ex is not op, so it lacks the permission and gets a bare perm? line with no prefix.
		assertEquals("[Ex] perm?\n", run("Ex /eco add Ex 5"));
		assertEquals("[T] \u00a7cCommand is Ingame-only!\n", run("/eco add Ex 5"));
		String syntax = "[Ey] [T] \u00a7cUse \u00a7f\u00a7l/eco <set|add|remove> <Player> <amount>\u00a7c!\n";
		assertEquals(syntax, run("Ey /eco give Ex 5"));
		assertEquals(syntax, run("Ey /eco add Ex x"));
		assertEquals("[Ey] [T] \u00a7cPlayer \u00a7eNobody \u00a7cnot found!\n", run("Ey /eco add Nobody 5"));
		// None of the refused commands changed Ex's starting 1000.
		assertEquals(1000, money("Ex"));
	}

	/**
	 * Stop must print the disconnect line and close the connection Main held. Enabling again must
	 * reconnect and still find Bea's 1000.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void disableClosesTheConnectionAndEnableOpensItAgain() throws Exception {
		Connection con = MySQL.con;
		assertEquals("[T]  \u00a7aMySQL: Disconnected!\n", run("stop"));
		assertTrue(con.isClosed());
		Main.getPlugin(Main.class).onEnable();
		assertEquals(1000, money("Bea"));
	}
}
