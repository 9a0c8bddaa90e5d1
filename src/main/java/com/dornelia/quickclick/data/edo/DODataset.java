/*
 * Dataset that loads records from in-memory data objects and writes records back into them.
 * Loading uses the object given via setData or, if that is null, the context attribute named by
 * attribute. That object may be a List, Set, array or single object; when paging is on, only the
 * current page is converted and the page count is then set. doUpdate reads the attribute object
 * from the context and stores it in data, so a later load uses that object. Records are pushed
 * into a Collection, a DOSet along with their states and old values, or a single object.
 */
package com.dornelia.quickclick.data.edo;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.data.AbstractDataset;
import com.dornelia.quickclick.data.DOSet;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.impl.DefaultFieldFactory;
import com.dornelia.quickclick.data.impl.DefaultRecordFactory;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class DODataset extends com.dornelia.quickclick.data.AbstractDataset {
    /**
     * Name of the context attribute used as the source when data is null, and as the target in
     * doUpdate.
     */
    private String attribute;
    private boolean supportsPaging = true;
    private Object data;

    public DODataset() {
        super();
        new ArrayList<NestedDatasetInfo>();
    }

    @Override
    protected FieldFactory getFieldFactory() {
        return new DefaultFieldFactory();
    }

    @Override
    protected RecordFactory getRecordFactory() {
        return new DefaultRecordFactory();
    }

    @Override
    protected void doLoad(boolean buildFields, boolean buildData) throws Exception {
        if (buildFields) createFieldsFromObjectClazz();
        // Fields and data are built independently; with buildData false, only fields are built.
        if (!buildData) return;
        Object dataObject = getData();
        // An explicitly set data object takes precedence; with an empty attribute name the context
        // is not consulted, and a null object loads no records.
        if ((dataObject == null) && (StringHelper.isNotEmpty(attribute))){
            QuickClickContext context = QuickClickContext.getContext();
            dataObject = context.getAttribute(attribute);
        }
        fromDO(dataObject);
    }

    public boolean isSupportsPaging() {
        return supportsPaging;
    }

    public void setSupportsPaging(boolean supportsPaging) {
        this.supportsPaging = supportsPaging;
    }

    @Override
    public int fromDO(Object dataObject) throws Exception {
        return super.fromDO(dataObject);

    }

    @Override
    protected int doFromDO(Object dataObject) throws Exception {
        if (dataObject == null) return 0;
        int start = 0;
        int count = 0;
        // maxcount starts at 0, so with paging the page size is always tried first, then the
        // configured maximum (default 2000).
        int maxcount = 0;

        // calc paged params
        if (isSupportsPaging()) {
            if (maxcount <= 0) maxcount = getPageSize();
            if (maxcount <= 0) {
                maxcount = Setting.getInt("data.maxRecordCountInDataset", 2000);
            }

            // Example: page size 20 and page index 3 give start 40; page index 1 gives 0, and
            // index 0 gives -20, which is clamped to 0.
            start = maxcount * (getPageIndex() - 1);
            if (start <= 0) start = 0;
        } else {
            // Without paging, reading always starts at 0 and is capped at the configured maximum.
            maxcount = Setting.getInt("data.maxRecordCountInDataset", 2000);
        }

        // -1 means the total is unknown (single object), so no page count is set
        int recordCount = -1;
        if (dataObject instanceof List) {
            recordCount = ((List)dataObject).size();
            int end = start + maxcount;
            // end is clamped to the list size, so a page beyond the end converts nothing.
            if (end > recordCount) end = recordCount;
            for (int i = start; i < end; i++) {
                fromSingleDO(((List)dataObject).get(i), true);
                count++;
            }
        } else if (dataObject instanceof Set) {
            // A Set has no index, so every element is walked and counted for recordCount, but only
            // those in [start, end) are converted.
            int c = 0;
            int end = start + maxcount;
            for (Object o: (Set)dataObject) {
                if ((c >= start) && (c < end)) {
                    fromSingleDO(o, true);
                    count++;
                }
                c++;
            }
            recordCount = c;
        } else if (dataObject.getClass().isArray()) {
            recordCount = ((Object[])dataObject).length;
            int end = start + maxcount;
            if (end > recordCount) end = recordCount;
            for (int i = start; i < end; i++) {
                fromSingleDO(((Object[])dataObject)[i], true);
                count++;
            }
        } else {
            // A single object is always converted, whatever the page, and recordCount stays -1.
            fromSingleDO(dataObject, true);
            count++;
        }

        if (isSupportsPaging() && (recordCount >= 0)) {
            int mc = getPageSize();
            if (mc <= 0) mc = Setting.getInt("data.maxRecordCountInDataset", 2000);
            // This is the ceiling of recordCount / mc: 41 records at 20 per page give 40 / 20 + 1
            // = 3, and 0 records give -1 / 20 + 1 = 1 page.
            setPageCount((recordCount - 1) / mc + 1);
        }
        // Returns the number of records converted on this page, not the total.
        return count;
    }

    @Override
    public void doUpdate() throws Exception {
        // With no attribute name, nothing is written back.
        if (!StringHelper.isNotEmpty(attribute)) return;
        QuickClickContext context = QuickClickContext.getContext();
        data = context.getAttribute(attribute);
        if (data == null) return;

        if (data instanceof Collection) {
            toDO((Collection)data);
        }

        // This check is separate from the Collection check above, not an else branch.
        if (data instanceof DOSet) { // 传入的是个DOSet
            DOSet ds = (DOSet)data;
            RecordIterator ri = recordIterator();
            // Visibility is set to FILTER_ALL before iterating, so the walk is not limited by the
            // dataset's current filter.
            ri.setVisibility(FILTER_ALL);
            while (ri.hasNext()) {
                Record r = ri.nextRecord();
                Object o = toSingleDO(r);
                // Each object is added with its record's state, and the object built from the old
                // record is stored as its previous value.
                ds.addDO(o, r.getState());

                Record oldRecord = (Record) getOldRecord(r);
                ds.setOldDO(o, toSingleDO(oldRecord));
            }
        } else {
            // Any other target object receives the record values through toSingleDO.
            toSingleDO(data);
        }

    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
