/*
 * Thin wrapper over one JDBC connection to a MySQL server on port 3306. connect opens the
 * connection once, and close closes it and clears it. createTable, update and getResult each run a
 * plain SQL string only while connected. SQLExceptions are reported to the console with the
 * configured prefix instead of being thrown, so callers see either no effect or a null ResultSet.
 */
package eco.thekoopacrafter.main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class MySQL {
 
    String host = "";
    String name = "";
    String password = "";
    String database = "";
    /**
     * Static, so every MySQL instance shares one connection. Null means not connected, which is
     * the only test isConnected makes.
     */
    public static Connection con;
 
    public MySQL(String host, String name, String password, String database) {
        this.host = host;
        this.name = name;
        this.password = password;
        this.database = database;
    }
 
    public void connect() {
        if (!isConnected()) {
            try {
                // autoReconnect=true is a MySQL driver URL option that asks the driver to reopen a
                // dropped link.
                con = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/"
                        + database + "?" + "autoReconnect=true", name, password);
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Connected!");
            } catch (SQLException e) {
            	// On failure con stays null, so later calls do nothing.
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Error:" + e.getMessage() + "!");
            }
        }
    }
 
    public void close() {
        if (isConnected()) {
            try {
                con.close();
                // Cleared only after close succeeds, so isConnected turns false and a later
                // connect can open a new link.
                con = null;
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Disconnected!");
            } catch (SQLException e) {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Error:" + e.getMessage() + "!");
            }
        }
    }
    public boolean isConnected() {
        if (con != null) {
            return true;
        }
        return false;
    }
    
    public void createTable(String TableName, String TableColumns) {
        if (isConnected()) {
            try (Statement st = con.createStatement()) {
                // Name and columns are pasted into the text as given, producing CREATE TABLE IF
                // NOT EXISTS name(columns).
                st.executeUpdate("CREATE TABLE IF NOT EXISTS " + TableName + "(" + TableColumns + ")");
            } catch (SQLException e) {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Error:" + e.getMessage() + "!");
            }
        }
    }
    public void update(String qry) {
        if (isConnected()) {
            try (Statement st = con.createStatement()) {
                st.executeUpdate(qry);
            } catch (SQLException e) {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Error:" + e.getMessage() + "!");
            }
        }
    }
 
    /**
     * The Statement is left open here. closeOnCompletion makes JDBC close it once the returned
     * ResultSet is closed, which is why callers wrap the result in try-with-resources. Returns
     * null when not connected or when the query fails.
     */
    public ResultSet getResult(String qry) {
        if (isConnected()) {
            try {
                Statement st = con.createStatement();
                st.closeOnCompletion();
                return st.executeQuery(qry);
            } catch (SQLException e) {
            	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getString(1)) + " §aMySQL: Error:" + e.getMessage() + "!");
            }
        }
        return null;
    }
}
