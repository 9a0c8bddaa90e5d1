/*
 * View dataset that mirrors a source dataset supplied by a subclass. doLoad copies the source's
 * fields, parameters, properties and paging figures, and adds one RecordReference per source
 * record. doUpdate writes this dataset's records back into a fresh source dataset in four filtered
 * passes. The passes cover deleted, modified, new and unchanged records. While doUpdate runs, the
 * records map pairs each inserted source record id with the view record it came from.
 * updateSourceDataset uses that map to copy values the source produced back into the view.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.RecordFilterFactory;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.utils.TimestampUtil;
import com.dornelia.quickclick.view.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 *Upper class of datasetReference. 
 */
public abstract class AbstractDatasetReference extends AbstractViewDataset{
	/**
	 * Source record id to view record; non-null only while doUpdate runs, so createRecords,
	 * getRecord, updateRecord and updateSourceDataset must be called from inside it.
	 */
	private Map records;
	
	public AbstractDatasetReference(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	@Override
	protected RecordFactory getRecordFactory() throws Exception {
		return new RecordReferenceFactory();
	}

	protected abstract Dataset doGetSourceDatasetForLoad(boolean loadStructure, boolean loadData)throws Exception;

	protected abstract Dataset doGetSourceDatasetForUpdate()throws Exception;

	@Override
	protected void doLoad(boolean loadStructure, boolean loadData) throws Exception {
		Dataset sourceDataset = doGetSourceDatasetForLoad(loadStructure, loadData);
		if(getObjectClazz() == null)
			setObjectClazz(sourceDataset.getObjectClazz());
		FieldSet fs = sourceDataset.fieldSet();
		int count = fs.getCount();
		for(int i = 0; i < count;i++){
			Field sourceField = fs.getField(i);
			String fieldName = sourceField.getName();
			Field field = getField(fieldName);
			// A field missing here is only created when the structure is loaded. An existing field
			// keeps its own label and default value, but its property and properties are always
			// overwritten from the source.
			if(field == null){
				if(loadStructure){
					if(sourceField instanceof DummyField){
						field = (Field)addDummyField(fieldName);
					}else
						field = (Field)addField(fieldName);
					field.setDataType(sourceField.getDataType());
					field.setLabel(sourceField.getLabel());
					field.setNullable(sourceField.isNullable());
					field.setDefaultValue(sourceField.getDefaultValue());
					field.setProperty(sourceField.getProperty());
					field.properties().assign(sourceField.properties());
				}
			}else{
				if(field.getLabel() == null)
					field.setLabel(sourceField.getLabel());
				if(field.getDefaultValue() == null)
					field.setDefaultValue(sourceField.getDefaultValue());
				field.setProperty(sourceField.getProperty());
				field.properties().assign(sourceField.properties());
			}
		}
		newRecord(sourceDataset);
		parameters().assign(sourceDataset.parameters());
		properties().assign(sourceDataset.properties());
		int pageSize = sourceDataset.getPageSize();
		int pageIndex = sourceDataset.getPageIndex();
		int recCount = sourceDataset.getRecordCount();
		int pageCount = sourceDataset.getPageCount();
		// Example: pageSize 10, pageIndex 3 equal to pageCount 3 and recCount 25 give 25 - 10 * 2
		// = 5 records on the last page; any other page counts as full.
		int pageRecCount = pageSize;
		if(pageCount == pageIndex)
			pageRecCount = recCount - pageSize * (pageIndex - 1);
		setPossibleRecordCount(pageRecCount);
		setPageCount(pageCount);
		setPageSize(pageSize);
		setPageIndex(pageIndex);
		setRecordCount(recCount);
	}
	
	private void newRecord(Dataset sourceDataset){
		RecordIterator it = sourceDataset.recordIterator();
		while(it.hasNext()){
			Record sourceRec = it.nextRecord();
			RecordReference rec;
			// The cast relies on getRecordFactory returning a RecordReferenceFactory.
			rec = (RecordReference)insertRecord();
			rec.setReferenceRecord(sourceRec);
		}
	}
	
	private void createRecords(long id, Record rec){
		records.put(new Long(id), rec);
	}
	
	private Record getRecord(long id){
		Long longId = new Long(id);
		return (Record)records.get(longId);
	}

	@Override
	protected void doUpdate()throws Exception{
		records = new HashMap();
		try{
			Dataset dataset = doGetSourceDatasetForUpdate();
			// Counted once; the detail-dataset calls in the passes below run only when this
			// dataset has detail links.
			int count = getDetailLinks().size();
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_DELETED));
			moveFirst();
			while(!isLast()){
				// For deleted records the details are updated before the record is written to the
				// source, while the other passes write first.
				if(count > 0){
					updateDetailDatasets();
				}
				updateRecord(dataset, getCurrent(), 2);
				moveNext();
			}
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_MODIFIED));
			moveFirst();
			while(!isLast()){
				updateRecord(dataset, getCurrent(), 3);
				if(count > 0){
					updateSourceDataset(dataset);
					updateDetailDatasets();
				}
				moveNext();
			}
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_NEW));
			moveFirst();
			while(!isLast()){
				// Copies the master's current key values into the new record before it is written
				// to the source.
				updateDetailKeys();
				updateRecord(dataset, getCurrent(), 1);
				if(count > 0){
					// Flushing before the details are updated copies source-side values back into
					// this record, so detail datasets read the refreshed master values.
					updateSourceDataset(dataset);
					updateDetailDatasets();
				}
				moveNext();
			}
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_NOT_CHANGED));
			moveFirst();
			while(!isLast()){
				updateRecord(dataset, getCurrent(), 0);
				if(count > 0){
					updateSourceDataset(dataset);
					updateDetailDatasets();
				}
				moveNext();
			}
			// Flushes pairs left by the unchanged pass when there are no detail links.
			if(records.size() > 0){
				updateSourceDataset(dataset);
			}
		}finally{
			setRecordFilter(RecordFilterFactory.createRecordFilter(FILTER_DEFAULT));
			// Reset in finally, so the default filter returns and the map is dropped even when a
			// pass throws.
			records = null;
		}
	}
	
	protected void updateDetailKeys() {
		MasterDetailLink masterLink = getMasterLink();
		if(masterLink == null)
			return;
		ViewDataset master = masterLink.getMasterDataset();
		// When detailKeyFields is empty the master field names are reused; otherwise it needs at
		// least as many entries as masterKeyFields.
		String[] masterKeys = masterLink.masterKeyFields();
		String[] detailKeys = masterLink.detailKeyFields();
		if(master == null || masterKeys.length <= 0
				|| master.getCurrent() == null){
			return;
		}
		if(detailKeys.length == 0){
			detailKeys = masterKeys;
		}
		for(int i = 0; i < masterKeys.length; i++){
			setString(detailKeys[i], master.getString(masterKeys[i]));
		}
	}

	protected void updateSourceDataset(Dataset dataset)throws Exception{
		FieldSet fs = fieldSet();
		int count = fs.getCount();
		// Taken before dataset.update(), so only source records stamped after this point are
		// copied back.
		long timestamp = TimestampUtil.next();
		dataset.update();
		RecordIterator it = dataset.recordIterator();
		it.setVisibility(FILTER_ALL);
		while(it.hasNext()){
			Record sourceRec = it.nextRecord();
			if(sourceRec.timestamp() <= timestamp)
				continue;
			Record rec = getRecord(sourceRec.getRecordId());
			if(rec == null)
				continue;
			for(int i = 0; i < count; i++){
				String fieldName = fs.indexToName(i);
				Field field = getField(fieldName);
				if(field == null || !(field instanceof BaseField))
					continue;
				// Only BaseField fields of this dataset receive the source value; other field
				// kinds are skipped.
				rec.setValue(fieldName, sourceRec.getValue(fieldName));
			}
		}
		// Cleared so the next flush handles only pairs added after this one.
		records.clear();
	}
	
	protected void updateRecord(Dataset dataset, Record rec, int state){
		// The old values are written while the dataset is in loading state and the current values
		// after it is ready, so each field first gets its original value and is then set to its
		// current one. Without an old record only current values are set.
		dataset.setState(Dataset.STATE_LOADING);
		Record newRec = dataset.insertRecord();
		createRecords(newRec.getRecordId(), rec);
		FieldSet fs = dataset.fieldSet();
		int count = fs.getCount();
		ReadRecord oldRec = getOldRecord(rec);
		if(oldRec != null){
			for(int i = 0; i < count; i++){
				String fieldName = fs.indexToName(i);
				Field field = dataset.getField(fieldName);
				if(field == null || !(field instanceof BaseField))
					continue;
				newRec.setValue(fieldName, oldRec.getValue(fieldName));
			}
		}
		dataset.setState(Dataset.STATE_READY);
		for(int i = 0; i < count; i++){
			String fieldName = fs.indexToName(i);
			Field field = dataset.getField(fieldName);
			if(field == null || !(field instanceof BaseField))
				continue;
			newRec.setValue(fieldName, rec.getValue(fieldName));
		}
		dataset.setRecordState(state);
	}
}
