/*
 * Logging methods whose bodies are empty, so every call returns at once and writes nothing.
 */
package com.ixdera.util;

public class DebugLog {
    public static void trace(String tag) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }
}
