/*
 * Joins a string with any object's text, and starts a StringBuilder holding one character.
 */
package com.ixvonix.lib;

/** String building helpers. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static StringBuilder newBuilder(char first) {
        return new StringBuilder().append(first);
    }
}
