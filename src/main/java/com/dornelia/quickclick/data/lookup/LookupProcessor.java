package com.dornelia.quickclick.data.lookup;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Index;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.collection.ObjectList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;

/**
 * A helper used to process lookup fields.
 * Key values are looked up in the lookup dataset through an Index, and the
 * matched record's value is copied into the lookup field.
 */
public final class LookupProcessor {

    /**
     * Receive a FieldSet, collecting all LookupField in this FieldSet, grouped
     * by their lookup dataset.
     * 
     * @param parent The FieldSet which contains some LookupFields.
     * @return the collected LookupField.
     */
    private static List collectLookupFields(FieldSet parent) {
        // Keyed by lookup dataset, so fields sharing a dataset end up adjacent in the result,
        // which lets processDataset reuse one index for them.
        ObjectList lookupFieldLists = new ObjectList();

        int count = parent.getCount();
        for (int i = 0; i < count; i++) {
            Field field = parent.getField(i);
            if (field instanceof LookupField) {
                LookupField lkf = (LookupField)field;
                Dataset lookupDataset = lkf.getLookupDataset();
                LookupFieldList list = (LookupFieldList)lookupFieldLists.get(lookupDataset);
                if (list == null) {
                    list = new LookupFieldList(lookupDataset);
                    lookupFieldLists.add(lookupDataset, list);
                }
                list.addLookupField(lkf);
            }
        }

        // Flattening keeps groups in first-seen dataset order and fields in parent order within
        // each group.
        List list = new ArrayList();
        for (int i = 0, n = lookupFieldLists.size(); i < n; i++) {
            LookupFieldList lookupFieldList = (LookupFieldList)lookupFieldLists.get(i);
            Iterator iter = lookupFieldList.getLookupFieldIterator();
            while (iter.hasNext()) {
                list.add(iter.next());
            }
        }
        return list;
    }

    /**
     * Prepare a list which was composed of some <tt>LookupFieldInfo</tt>
     * for a given FieldSet. All lookup fields in this fieldSet will add to
     * this list.
     * 
     * @param parent The FieldSet which contains some LookupFields.
     * 
     * @return All lookup fields information.
     */
    public static final List prepareLookupInfos(FieldSet parent) {
        // LookupFieldInfo throws if any lookup field has empty or unknown key fields, so
        // validation happens once, before any processing.
        List list = new ArrayList();
        List lookupFields = collectLookupFields(parent);
        for (int i = 0, n = lookupFields.size(); i < n; i++) {
            LookupFieldInfo info = new LookupFieldInfo(parent, (LookupField)lookupFields.get(i));
            list.add(info);
        }
        return list;
    }

    /**
     * Using lookup information to process the given dataset, find records
     * matched with lookup keys from lookup dataset.
     * 
     * @param dataset The dataset will process.
     * @param infos The information of all lookup fields in this dataset.
     */
    public static final void processDataset(Dataset dataset, List infos) {
        int count = infos.size();

        Index index = null;

        // The current record is saved and restored in finally, so callers see the cursor unchanged
        // even if a lookup throws.
        Record c = dataset.getCurrent();

        try {
            dataset.moveFirst();
            while (!dataset.isLast()) {
                // These reset for every record, so an index or match is reused only between
                // consecutive infos of the same record.
                Dataset lastLookupDataset = null;
                Record record = null;
                String[] lastKeyFields = null;
                String[] lastLookupKeyFields = null;
                for (int i = 0; i < count; i++) {
                    LookupFieldInfo info;
                    LookupField field = (info = (LookupFieldInfo)infos.get(i)).getField();
                    Dataset lookupDataset = field.getLookupDataset();

                    String[] keyFields = info.getKeyFields();
                    String[] lookupKeyFields = info.getLookupKeyFields();

                    if (lookupDataset == null) {
                        throw new NullPointerException("Lookup Dataset can not be null!");
                    }
                    // A different lookup dataset or key set needs a new index and a new search.
                    if (!ObjectUtils.equals(lastLookupDataset, lookupDataset)
                        || !ArrayUtils.isEquals(lastLookupKeyFields, lookupKeyFields)) {
                        lastLookupDataset = lookupDataset;
                        // Clearing these forces the key search below to run against the new index.
                        lastKeyFields = null;
                        lastLookupKeyFields = null;
                        index = lookupDataset.getIndex(lookupKeyFields);
                    }

                    // Consecutive fields with the same key pair reuse the previous match, e.g.
                    // custName and custPhone both keyed on custId cost one search.
                    if (!ArrayUtils.isEquals(lastKeyFields, keyFields)
                        || !ArrayUtils.isEquals(lastLookupKeyFields, lookupKeyFields)) {
                        lastKeyFields = keyFields;
                        lastLookupKeyFields = lookupKeyFields;

                        Object[] keys = new Object[keyFields.length];
                        for (int j = 0; j < keyFields.length; j++) {
                            keys[j] = dataset.getValue(keyFields[j]);
                        }
                        // A null result leaves the lookup field as it was, and that null is kept
                        // for following fields with the same keys.
                        record = index.find(keys);
                    }

                    // Copy the looked-up value into the lookup field.
                    if (record != null) {
                        dataset.setValue(field.getName(), record.getValue(info.getLookupField()));
                    }
                }
                dataset.moveNext();
            }

        }
        finally {
            dataset.setCurrent(c);
        }
    }

    /**
     * Using lookup information to process the current record of the given dataset,
     * find records matched with lookup keys from lookup dataset.
     * 
     * @param dataset The dataset will process.
     * @param infos The information of all lookup fields in this dataset.
     */
    public static final void processCurrent(Dataset dataset, List infos) {
        // Unlike processDataset, this builds an index and searches again for every field, with no
        // reuse between fields.
        int count = infos.size();

        for (int i = 0; i < count; i++) {
            LookupFieldInfo info;
            LookupField field = (info = (LookupFieldInfo)infos.get(i)).getField();
            Dataset lookupDataset = field.getLookupDataset();

            String[] keyFields = info.getKeyFields();
            String[] lookupKeyFields = info.getLookupKeyFields();

            // Example case: Product.custId -> Customer.custId, we will process the Product dataset.
            Index index = lookupDataset.getIndex(lookupKeyFields);
            Object[] keys = new Object[keyFields.length];
            for (int j = 0; j < keyFields.length; j++) {
                keys[j] = dataset.getValue(keyFields[j]);
            }
            Record record = index.find(keys);
            if (record != null) {
                // Product.custName = Customer{custId==Product.custId}.custName
                dataset.setValue(field.getName(), record.getValue(info.getLookupField()));
            }
        }
    }

}
