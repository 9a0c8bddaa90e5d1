package com.dornelia.quickclick.data.utils;

/**
 * the app wide use serial no
 */
public class SerialNoUtil {
    private static long serialNo = 0;

    /**
     * Returns 1 on the first call and one more on each call after that. The count lives only as
     * long as this class stays loaded.
     */
    public static long next() {
        return ++serialNo;
    }
}
