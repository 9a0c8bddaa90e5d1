/*
 * Handles an update call. init parses the request's XML into an UpdateBatch, copies its parameters
 * onto the handler, and replays every record into the datasets of a request-scoped view model, so
 * that each record carries its original values plus an insert, modify or delete state.
 * internalExecute then runs the model's handleUpdate for the requested method, inside a
 * transaction chosen by the root element's transaction attribute. init must therefore run before
 * internalExecute. Applied records are kept in returnRecords unless the rri attribute asks for
 * reduced return information.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.Transaction;
import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.KeyGenerator;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.module.update.DatasetInfo;
import com.dornelia.quickclick.module.update.RecordInfo;
import com.dornelia.quickclick.module.update.UpdateBatch;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.ViewModelSupport;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class UpdateDataRPCHandler extends BaseRPCHandler {

    /**
     * Static, so one generator instance is shared by every handler. It is created from the
     * data.keyGenerator setting the first time a new record has a field with a keyGenerator
     * property.
     */
    private static KeyGenerator keyGenerator;

    private int transactionMode;
    private boolean reduceReturnInfo;
    private UpdateBatch updateBatch;
    private List<Record> returnRecords = new ArrayList<Record>();

    @Override
    public void init(HttpServletRequest request) throws Exception {
        super.init(request);
        XmlDocument doc = getXmlDocument();
        XmlNode parent = doc.getRootNode();

        // A missing transaction attribute gives 10, which internalExecute handles in its default
        // branch: join an open transaction or begin one.
        transactionMode = parent.getAttributeInt("transaction", 10);
        reduceReturnInfo = parent.getAttributeBoolean("rri");
        updateBatch = UpdateBatchParser.parse(doc);
        parameters().assign(updateBatch.parameters());
        ViewModel model = getViewModel();
        applyUpdateBatch(model, updateBatch);
    }

    @Override
    protected ViewModel doGetViewModel(ViewModelCacheInfo cacheInfo)
            throws Exception {
        ViewModel model = ViewModelManager.getViewModel(cacheInfo.getClazz(),
                cacheInfo.getConfig(), cacheInfo.getNamespace(), "request");
        model.init(3);
        return model;
    }

    @Override
    protected void internalExecute() throws Exception {
        // isNewTransaction is true only when this call began the transaction, and only then does
        // it commit on success or roll back on failure. A transaction found already open is left
        // to its owner, and with no Transaction at all the update runs without any.
        boolean isNewTransaction = false;
        Transaction transaction = TransactionManager.getTransaction();
        if (transaction != null) {
            switch (transactionMode) {
            case 5:
                // leave the current transaction as it is
                break;
            // Covers 10 and every value other than 5, 20 and 1, even though it is written between
            // the other cases.
            default:
                // join the current transaction or start a new one
                if (!transaction.inTransaction()) {
                    transaction.beginTransaction();
                    isNewTransaction = true;
                }
                break;
            case 20:
                // commit the current transaction and start a new one
                if (transaction.inTransaction()) {
                    transaction.commit();
                }
                transaction.beginTransaction();
                isNewTransaction = true;
                break;
            // Mode 1 leaves no transaction open, so handleUpdate runs outside one and nothing is
            // committed or rolled back afterwards.
            case 1:
                // commit the current transaction and run without one
                if (transaction.inTransaction()) {
                    transaction.commit();
                }
                break;
            }
        }
        try {
            getViewModel().handleUpdate(getMethod(), parameters(),
                    outParameters());
            if (isNewTransaction && transaction != null) {
                transaction.commit();
            }
        } catch (Exception ex) {
            if (isNewTransaction && transaction != null) {
                transaction.rollback();
            }
            throw ex;
        }
    }

    /**
     * Only ViewModelSupport implementations are accepted. Any other model gets an
     * UnsupportedClassVersionError, which is an Error and so passes through catch (Exception)
     * blocks.
     */
    public void applyUpdateBatch(ViewModel viewModel, UpdateBatch updateBatch)
            throws Exception {
        if (viewModel instanceof ViewModelSupport) {
            analyzeViewDataset(viewModel, updateBatch);
        } else {
            throw new UnsupportedClassVersionError(
                    "Unsupported ViewModel implementation.");
        }
    }

    /**
     * Runs in two passes. First, every dataset named in the batch is found or created as a custom
     * dataset and given any update or key fields it lacks, typed from the definition;
     * prepareDatasets runs once all of them exist. Then each top-level record is applied, with its
     * detail records handled inside that call.
     */
    private void analyzeViewDataset(ViewModel viewModel,
            UpdateBatch updateBatch) throws Exception {
        Collection dsInfos = updateBatch.getDatasets().values();
        for (Iterator iterator = dsInfos.iterator(); iterator.hasNext();) {
            DatasetInfo dsInfo = (DatasetInfo) iterator.next();
            ViewDataset ds = viewModel.getDataset(dsInfo.getId());
            if (ds == null) {
                ds = viewModel.createDataset("custom", dsInfo.getId());
            }
            ds.parameters().assign(dsInfo.parameters());
            String[] updFields = dsInfo.getUpdateFieldsAsArray();
            for (int i = 0; i < updFields.length; i++) {
                String fld = updFields[i];
                if (ds.getField(fld) == null) {
                    ds.addField(fld).setDataType(dsInfo.getDataType(fld));
                }
            }
            String[] keyFields = dsInfo.getKeyFieldsAsArray();
            for (int i = 0; i < keyFields.length; i++) {
                String fld = keyFields[i];
                if (ds.getField(fld) == null) {
                    ds.addField(fld).setDataType(dsInfo.getDataType(fld));
                }
            }
        }
        viewModel.prepareDatasets();
        List records = updateBatch.getRecords();
        for (int i = 0, n = records.size();i < n; i++) {
            RecordInfo r = (RecordInfo) records.get(i);
            analyzeViewDataset(viewModel, r);
        }
    }

    /**
     * Replays one record into its dataset in three steps. It inserts a record in READY state,
     * loads old values in LOADING state and marks the record unchanged so those values are its
     * baseline, then writes the new values for the update fields in READY state. Detail records
     * are applied before this record's final state is set. The dataset's entry state is restored
     * in finally, even on failure.
     */
    private void analyzeViewDataset(ViewModel viewModel, RecordInfo recordInfo)
            throws Exception {
        ViewDataset ds = viewModel.getDataset(recordInfo.getDataset().getId());
        int dsState = ds.getState();
        try {
            ds.setState(Dataset.STATE_READY);
            Record record;
            record = ds.insertRecord();
            record.setRecordId(recordInfo.getId());
            if (!reduceReturnInfo) {
                returnRecords.add(record);
            }
            ds.setState(Dataset.STATE_LOADING);
            // load the old values first so the record keeps them as its original state
            VariantSet values;
            values = recordInfo.getOldValues();
            // With no o element, the new values are loaded as the baseline instead.
            if (values == null) {
                values = recordInfo.getNewValues();
            }
            if (values != null) {
                // Only names that exist as fields of the dataset are loaded; values for other
                // names are dropped.
                for (int m = 0, n = values.count();m < n; m++) {
                    String fld = values.indexToName(m);
                    if (ds.getField(fld) != null) {
                        ds.setValue(fld, values.getValue(m));
                    }
                }
            }
            ds.setRecordState(Record.STATE_NONE);
            String[] updateFields = recordInfo.getDataset()
                    .getUpdateFieldsAsArray();
            ds.setState(Dataset.STATE_READY);
            values = recordInfo.getNewValues();
            if (values != null) {
                for (int m = 0; m < updateFields.length; m++) {
                    String fld = updateFields[m];
                    if (ds.getField(fld) != null) {
                        ds.setValue(fld, values.getValue(fld));
                    }
                }
            }

            // Each detail record is applied recursively into the dataset named in its own
            // RecordInfo, and its Record is added to returnRecords after this parent's.
            List details = recordInfo.getDetailRecords();
            for (int i = 0, j = details.size();i < j; i++) {
                RecordInfo detailRecord = (RecordInfo) details.get(i);
                analyzeViewDataset(viewModel, detailRecord);
            }
            switch (recordInfo.getState()) {
            case Record.STATE_DELETED:
                // delete
                ds.setRecordState(Record.STATE_DELETED);
                break;
            case Record.STATE_MODIFIED:
                // modify
                ds.setRecordState(Record.STATE_MODIFIED);
                break;
            case Record.STATE_NEW:
                // insert
                ds.setRecordState(Record.STATE_NEW);
                // For a new record, every field with a keyGenerator property gets a key from the
                // shared generator, which receives the property's value as its third argument. If
                // the data.keyGenerator setting is empty, no generator is ever created and such
                // fields keep their loaded values.
                for (int i = 0, n = ds.getFieldCount(); i < n; i++) {
                    Field fld = ds.getField(i);
                    if (fld.properties().exists("keyGenerator")) {
                        String generatorName = Setting
                                .getString("data.keyGenerator");
                        if (keyGenerator == null
                                && StringUtils.isNotEmpty(generatorName)) {
                            keyGenerator = (KeyGenerator) ClassHelper
                                    .newInstance(generatorName);
                        }
                        if (keyGenerator != null) {
                            ds.setValue(fld.getName(), keyGenerator.getKey(ds,
                                    record, fld.properties().getString(
                                            "keyGenerator")));
                        }
                    }
                }
                break;
            // Any state matching none of the three constants leaves the record marked unchanged.
            default:
                ds.setRecordState(Record.STATE_NONE);
                break;
            }
        } finally {
            // Restores the state the dataset had on entry, so a failure partway through does not
            // leave it in LOADING.
            ds.setState(dsState);
        }
    }

    public int getTransactionMode() {
        return this.transactionMode;
    }

    public boolean isReduceReturnInfo() {
        return this.reduceReturnInfo;
    }

    public ViewDataset getViewDataset(String id) {
        return getViewModel().getDataset(id);
    }

    /**
     * Returns the handler's own list, filled while init applies the batch; it stays empty when rri
     * was set.
     */
    public List getReturnRecords() {
        return returnRecords;
    }

    /**
     * Only read while records are applied, so a change made after init does not alter
     * returnRecords.
     */
    public void setReduceReturnInfo(boolean reduceReturnInfo) {
        this.reduceReturnInfo = reduceReturnInfo;
    }

    /**
     * Overrides the value init read from the request; internalExecute uses whatever value is set
     * when it runs.
     */
    public void setTransactionMode(int transactionMode) {
        this.transactionMode = transactionMode;
    }
}
