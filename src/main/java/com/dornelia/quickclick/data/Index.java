/*
 * Maps a key string, built from a fixed list of field values in each record, to the records that
 * share it, so a dataset can be searched by those fields without a full scan. The constructor runs
 * rebuild. That method checks each field exists and is not a lookup field, indexes every record
 * from the dataset's iterator and then takes a new stamp from TimestampUtil. update adds only
 * records stamped after that stamp. The find methods return only listed records stamped before it
 * that are not deleted.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.data.utils.TimestampUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Index {
    private Dataset dataset;
    private String[] fields;
    /**
     * Key string to list of records; one key holds several records when their indexed values
     * coincide.
     */
    private Map records;
    /**
     * Stamp taken at the end of the last rebuild or update; it decides which records update adds
     * and which findAll returns.
     */
    private transient long ts;

    public Index(Dataset dataset, String[] fields) {
        this.dataset = dataset;
        this.fields = fields;
        this.records = new HashMap();

        rebuild();
    }

    public static Index build(Dataset dataset, String field) {
        return new Index(dataset, new String[]{field});
    }

    public static Index build(Dataset dataset, String[] fields) {
        return new Index(dataset, fields);
    }

    public Dataset getDataset() {
        return dataset;
    }

    public void rebuild() {
        // Cleared first so that records indexed earlier are not listed twice.
        records.clear();

        int fcnt = fields.length;
        for (int i = 0; i < fcnt; i++) {
            String fldName = fields[i];
            Field field = dataset.getField(fldName);
            if (field == null) {
                throw new FieldNotExistException(fldName);
            }

            if (field instanceof LookupField) {
                throw new IllegalArgumentException("Can not build index on LookupField '" + fldName + "'!");
            }
        }

        RecordIterator iter = dataset.recordIterator();
        while (iter.hasNext()) {
            Record rec = iter.nextRecord();
            addRecord(rec);
        }

        nextTimestamp();
    }

    public void update() {
        RecordIterator iter = dataset.recordIterator();
        while (iter.hasNext()) {
            Record rec = iter.nextRecord();
            // Records stamped at or before ts are skipped as already indexed.
            if (rec.timestamp() <= ts) {
                continue;
            } else {
                addRecord(rec);
            }
        }

        nextTimestamp();
    }

    private void addRecord(Record rec) {
        String recKey = extractRecordKey(rec);

        List list = addRecord(recKey);
        list.add(rec);
    }

    private List addRecord(String recKey) {
        ArrayList arr = (ArrayList) records.get(recKey);
        if (arr == null) {
            arr = new ArrayList();
            records.put(recKey, arr);
        }

        return arr;
    }


    private String extractRecordKey(Record rec) {
        return HashKeyUtil.extractRecordKey(rec, fields);
    }

    public Record[] findAll(Object hashKey) {
        List list = (List) records.get(hashKey);
        if (list != null) {
            ArrayList tmp = new ArrayList();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                Record rec = (Record) list.get(i);
                // Example: with ts at 100, a record stamped 99 is returned unless it is deleted,
                // while one stamped 100 or later is left out.
                if (rec.timestamp() < ts) {
                    if (!rec.isDeleted()) {
                        tmp.add(rec);
                    }
                }
            }

            Record[] result = new Record[tmp.size()];
            tmp.toArray(result);
            return result;
        } else {
            return new Record[0];
        }
    }

    /**
     * Joins the values into one string key with HashKeyUtil before the lookup.
     */
    public Record[] findAll(Object[] hashKeys) {
        String hashKey = HashKeyUtil.arrayToStringKey(hashKeys);

        return findAll(hashKey);
    }

    /**
     * Returns the first visible match in the order records were added, or null when none
     * qualifies.
     */
    public Record find(Object hashKey) {
        Record[] recs = findAll(hashKey);
        if (recs.length > 0) {
            return recs[0];
        } else {
            return null;
        }
    }

    public Record find(Object[] hashKeys) {
        String hashKey = HashKeyUtil.arrayToStringKey(hashKeys);

        return find(hashKey);
    }

    public String[] getFields() {
        return fields;
    }

    private void nextTimestamp() {
        ts = TimestampUtil.next();
    }

    public long timestamp() {
        return ts;
    }

}
