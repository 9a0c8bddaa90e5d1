/*
 * Unchecked error with a fixed message, for when no current record exists.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

public class NoCurrentRecordException extends QuickClickRuntimeException {
    public NoCurrentRecordException() {
        super("No current record found!");
    }
}
