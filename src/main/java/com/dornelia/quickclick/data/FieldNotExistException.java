/*
 * Runtime error for a missing field whose message quotes the given name verbatim.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

public class FieldNotExistException extends QuickClickRuntimeException {
    public FieldNotExistException(String fieldName) {
        super("Field '" + fieldName + "' does not exist!");
    }
}
