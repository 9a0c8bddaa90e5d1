/*
 * Collects the datasets and records of one update request, together with its parameters and view
 * properties, and replays a record into live datasets. update picks the target Dataset by the
 * record's dataset id and inserts a row. It fills that row with the old values, or with the new
 * values when there are no old ones, while the dataset is in the loading state. It then writes the
 * new values in the ready state, recurses into detail records, and finally sets the record state
 * from the record's numeric state code. The dataset's previous state is restored in a finally
 * block, even when a step throws.
 */
package com.dornelia.quickclick.module.update;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateBatch
{
    /**
     * Keyed by each DatasetInfo id, so getDataset finds what addDataset stored under that id.
     */
    private ObjectCollection datasets;
    /**
     * Kept in insertion order; getRecords returns this list itself.
     */
    private List records;
    private ParameterSet parameters;
    private MetaData viewProperties;
    
    public UpdateBatch() {
        super();
        this.datasets = new ObjectList();
        this.records = new ArrayList();
        this.parameters = new ParameterSet();
        this.viewProperties = new MetaData();
    }
    
    public void addDataset(final DatasetInfo datasetInfo) {
        this.datasets.add(datasetInfo.getId(), datasetInfo);
    }
    
    public DatasetInfo getDataset(final String datasetId) {
        return (DatasetInfo)this.datasets.get(datasetId);
    }
    
    public Map getDatasets() {
        return this.datasets.map();
    }
    
    public void addRecord(final RecordInfo recordInfo) {
        this.records.add(recordInfo);
    }
    
    public List getRecords() {
        return this.records;
    }
    
    public ParameterSet parameters() {
        return this.parameters;
    }
    
    public MetaData viewProperties() {
        return this.viewProperties;
    }
    
    public void update(final Map datasetMap, final RecordInfo record) {
        // datasetMap must hold a Dataset under the record's dataset id. Otherwise dataset is null
        // and the next line throws NullPointerException.
        final Dataset dataset = (Dataset)datasetMap.get(record.getDataset().getId());
        final int originalState = dataset.getState();
        // The state is switched before insertRecord, so the row insertion and the first pass of
        // values both run in the loading state.
        dataset.setState(Dataset.STATE_LOADING);
        try {
            dataset.insertRecord();
            VariantSet values = record.getOldValues();
            if (values == null) {
                values = record.getNewValues();
            }
            if (values != null) {
                for (int count = values.count(), i = 0; i < count; ++i) {
                    final String fieldName = values.indexToName(i);
                    // Fields that the dataset does not have are skipped in both passes, so a
                    // record may carry extra values without causing an error.
                    if (dataset.getField(fieldName) != null) {
                        dataset.setValue(fieldName, values.getValue(i));
                    }
                }
            }
            // Only this second pass of new values runs in the ready state.
            dataset.setState(Dataset.STATE_READY);
            values = record.getNewValues();
            if (values != null) {
                for (int count = values.count(), i = 0; i < count; ++i) {
                    final String fieldName = values.indexToName(i);
                    if (dataset.getField(fieldName) != null) {
                        dataset.setValue(values.indexToName(i), values.getValue(i));
                    }
                }
            }
            final List detailRecords = record.getDetailRecords();
            // Each detail record goes through this same method, into the dataset named by its own
            // DatasetInfo, before this record's state is set. Each recursive call restores its own
            // dataset's state.
            for (int j = 0, count = detailRecords.size(); j < count; ++j) {
                final RecordInfo detailRecord = (RecordInfo)detailRecords.get(j);
                this.update(datasetMap, detailRecord);
            }
            // Codes 1, 2 and 3 map to new, deleted and modified; for example, state 3 gives
            // STATE_MODIFIED. Any other value, including 0, sets STATE_NONE.
            switch (record.getState()) {
                case 1: {
                    dataset.setRecordState(Record.STATE_NEW);
                    break;
                }
                case 2: {
                    dataset.setRecordState(Record.STATE_DELETED);
                    break;
                }
                case 3: {
                    dataset.setRecordState(Record.STATE_MODIFIED);
                    break;
                }
                default: {
                    dataset.setRecordState(Record.STATE_NONE);
                    break;
                }
            }
        }
        finally {
            // Restores the caller's dataset state whether or not an exception occurred; the record
            // state set above is kept.
            dataset.setState(originalState);
        }
    }
}
