// Stand-in for Bukkit's ChatColor: the colours the plug-in names, as '§' and their code.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GOLD('6'), RED('c'), GREEN('a');

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = '\u00A7';
			}
		}
		return new String(chars);
	}
}
