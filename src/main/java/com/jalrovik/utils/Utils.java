package com.jalrovik.utils;

public class Utils {

    private Utils() {
        //to hide the implicit public one
    }

    /**
     * Returns what follows {@code key=} on the line of a reader console reply
     * that starts with it (quotes kept, line end and white space stripped), or
     * null when no line does.
     */
    public static String extractPropertyValue(String message, String key) {
        // A null message throws NullPointerException. Lines are trimmed, which also removes a
        // trailing \r. Only the first line starting with key= is used, so "UptimeSecondsX=" never
        // matches.
        for (String line : message.split("\n")) {
            line = line.trim();
            if (line.startsWith(key + "=")) {
                return line.substring(key.length() + 1);
            }
        }
        return null;
    }

}
