/*
 * Hands out increasing counter values, starting at 1, under a class-wide lock.
 */
package com.dornelia.quickclick.data.utils;

public final class TimestampUtil {
    private static long timestamp = 0;

    public final static synchronized long next() {
        return ++timestamp;
    }
}
