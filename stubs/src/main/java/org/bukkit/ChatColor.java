// Stand-in (stubs/) for the Bukkit API: see the README.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    public static String stripColor(String input) { return input.replaceAll("\u00a7[0-9a-fk-or]", ""); }
}
