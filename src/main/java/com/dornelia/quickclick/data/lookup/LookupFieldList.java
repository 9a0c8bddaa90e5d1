/*
 * Holds, in insertion order, the lookup fields that share one lookup dataset; LookupProcessor
 * groups fields into these lists and flattens them so same-dataset fields end up adjacent.
 */
package com.dornelia.quickclick.data.lookup;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.LookupField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list contains all lookup fields of one lookup dataset.
 */
final class LookupFieldList {

    /**
     * Keeps add order and does not filter duplicates.
     */
    private List lookupFields = new ArrayList();

    public LookupFieldList(Dataset lookupDataset) {
    }

    public final Iterator getLookupFieldIterator() {
        return lookupFields.iterator();
    }

    public final void addLookupField(LookupField field) {
        lookupFields.add(field);
    }
}
