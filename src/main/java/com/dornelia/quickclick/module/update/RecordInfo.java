package com.dornelia.quickclick.module.update;

import com.dornelia.quickclick.utils.variant.VariantSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One submitted record: the dataset it belongs to, its client id, its state (1 insert, 2 delete,
 * 3 modify, 0 none), its new and old values and the records of its detail datasets.
 */
public class RecordInfo
{
    private DatasetInfo dataset;
    private long id;
    private int state;
    private VariantSet newValues;
    private VariantSet oldValues;
    private List detailRecords = new ArrayList();

    public DatasetInfo getDataset() {
        return this.dataset;
    }

    public void setDataset(final DatasetInfo dataset) {
        this.dataset = dataset;
    }

    public long getId() {
        return this.id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public int getState() {
        return this.state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public VariantSet getNewValues() {
        return this.newValues;
    }

    public void setNewValues(final VariantSet newValues) {
        this.newValues = newValues;
    }

    public VariantSet getOldValues() {
        return this.oldValues;
    }

    public void setOldValues(final VariantSet oldValues) {
        this.oldValues = oldValues;
    }

    public List getDetailRecords() {
        return this.detailRecords;
    }
}
