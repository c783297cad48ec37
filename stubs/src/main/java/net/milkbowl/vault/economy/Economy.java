// Stand-in for Vault's Economy API: balances by player name.
package net.milkbowl.vault.economy;

public interface Economy {
	boolean has(String playerName, double amount);

	void withdrawPlayer(String playerName, double amount);

	void depositPlayer(String playerName, double amount);
}
