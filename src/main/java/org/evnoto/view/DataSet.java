/*
 * Contract for a pageable record collection that tracks a state per record and exposes paging
 * values, query parameters and free-form properties.
 */
package org.evnoto.view;

import java.util.Collection;

public interface DataSet {
    /**
     * ALL, VISIBLE and CHANGED are filter types for getRecords(int); DataSetImpl treats CHANGED as
     * any state numerically above 20.
     */
    public final static int ALL = 0;

    public final static int VISIBLE = 10;

    public final static int CHANGED = 20;

    /**
     * Record state returned for records the set does not hold.
     */
    public final static int UNKNOWN = -1;

    /**
     * Record states; DataSetImpl starts every newly added record at UNCHANGE.
     */
    public final static int NEW = 100;

    public final static int MODIFIED = 200;

    public final static int DELETED = 300;

    public final static int UNCHANGE = 30;

    public int getPageSize();

    public void setPageSize(int pageSize);

    /**
     * Page index is one-based: DataSetImpl defaults it to 1, and callers compute offsets as
     * (pageIndex - 1) * pageSize.
     */
    public int getPageIndex();

    public void setPageIndex(int pageIndex);

    public int getPageCount();

    public void setPageCount(int pageCount);

    public int getRecordCount();

    public void setRecordCount(int recordCount);

    public Object getParameters();

    public void setProperties(Object properties);

    public Object getProperties();

    public void setParameters(Object parameters);

    public RecordWrapper addRecord(Object record) throws Exception;

    public void addRecords(Collection records) throws Exception;

    public void setRecordState(Object record, int state) throws Exception;

    public void bindOldRecord(Object record, Object oldRecord) throws Exception;

    public Collection getRecords();

    public Collection getRecords(int type);

    public Object getOldRecord(Object record);

    public int getRecordState(Object record);

    public DataSet getDetailDataSet(Object record, String detailDataSetId);

    public RecordWrapper getRecordWrapper(Object record);

}
