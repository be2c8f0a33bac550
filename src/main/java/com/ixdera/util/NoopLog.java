/*
 * Log methods with empty bodies; calling them has no effect.
 */
package com.ixdera.util;

public class NoopLog {

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }
}
