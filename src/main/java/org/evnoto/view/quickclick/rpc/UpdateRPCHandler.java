/*
 * Turns the view model's datasets into DataSet trees, passes them with the call parameter to a
 * resolver bean, and then writes the resolver's changes back. Each top-level dataset becomes a
 * DataSet keyed by its id, and detail datasets are built recursively under each record's wrapper.
 * After the call, record states are mapped back onto the original QuickClick records. Each
 * top-level DataSet's parameters and properties are then copied into its view dataset before that
 * dataset's record state is reset.
 */
package org.evnoto.view.quickclick.rpc;

import com.dornelia.quickclick.data.DOUtils;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.MasterDetailLink;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.view.DataResolver;
import org.evnoto.view.DataSet;
import org.evnoto.view.RecordWrapper;
import org.evnoto.view.impl.DataSetImpl;

public class UpdateRPCHandler extends AbstractRPCHandler {
	protected Object invokeResolver(HttpServletRequest request,
			com.dornelia.quickclick.view.rpc.BaseRPCHandler handler, String beanId,
			String methodName, Object parameter) throws Exception {
		// 将需要传递的dataset转化为DataSet
		ViewModel viewModel = handler.getViewModel();
		Map dataSetMap = new HashMap();
		List detailDataSets = new ArrayList();
		Map datasetMap = viewModel.getDatasets();
		// Datasets whose master dataset is also in the view model are skipped here, because
		// createDataSet builds them as details under each master record.
		for (Iterator iter = datasetMap.values().iterator(); iter.hasNext();) {
			ViewDataset dataset = (ViewDataset) iter.next();
			MasterDetailLink masterLink = dataset.getMasterLink();
			if (masterLink != null && datasetMap.containsValue(masterLink.getMasterDataset()))
				continue;
			// Each top-level dataset gets its own context, but all of them share one list that
			// collects every detail DataSet built beneath them, at any depth.
			Map context = new HashMap();
			context.put("$detailDataSets", detailDataSets);
			DataSet dataSet = createDataSet(dataset, dataset.recordSet(),context);
			dataSetMap.put(dataset.getId(), dataSet);
		}
		
		// 调用DataResolver
		Object resolver = getBeanFactory().getBean(beanId);
		Object outParameter = doInvokeResolver(request, resolver, methodName,
				dataSetMap, parameter);
		
		//将各DataSet上的变化内容传递到DataSet中的记录中
		syncRecordState(dataSetMap);
		for (Iterator iter = detailDataSets.iterator(); iter.hasNext();) {
			syncRecordStateForDataSet((DataSet) iter.next());
		}
		
		//恢复各数据集中的变化内容
		for (Iterator iter = dataSetMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Dataset dataset = (Dataset) datasetMap.get(entry.getKey());
			DataSet dataSet = (DataSet) entry.getValue();
			DOUtils.DOToVariantSet(dataSet.getParameters(), dataset
					.parameters());
			DOUtils.DOToVariantSet(dataSet.getProperties(), dataset
					.properties());
			dataset.resetRecordsState();
		}
		return outParameter;
	}

	protected Object doInvokeResolver(HttpServletRequest request,
			Object resolver, String methodName, Map dataSetMap, Object parameter)
			throws Exception {
		Object outParameter = null;
		// As in the base handler, execute needs a DataResolver bean, and any other name needs a
		// public method taking a Map and an Object.
		if (DEFUALT_METHOD.equals(methodName)) {
			outParameter = ((DataResolver) resolver).execute(dataSetMap,
					parameter);
		} else {
			Method method = resolver.getClass().getMethod(methodName,
					Map.class, Object.class);
			outParameter = method.invoke(resolver, dataSetMap, parameter);
		}
		return outParameter;
	}

	// QuickClick记录状态转换为Ocean记录状态
	protected int QuickClickStateToOceanState(int state) {
		// Maps QuickClick state codes 1, 2 and 3 to NEW, DELETED and MODIFIED, and any other code
		// to UNCHANGE.
		switch (state) {
		case 1:
			return DataSet.NEW;
		case 2:
			return DataSet.DELETED;
		case 3:
			return DataSet.MODIFIED;
		default:
			return DataSet.UNCHANGE;
		}
	}

	// Ocean记录状态转换为QuickClick记录状态
	protected int oceanStateToQuickClickState(int state) {
		// Reverses the mapping above, so a round trip keeps the code: 3 becomes MODIFIED and then
		// 3 again, while unknown states map to 0.
		switch (state) {
		case DataSet.NEW:
			return 1;
		case DataSet.MODIFIED:
			return 3;
		case DataSet.DELETED:
			return 2;
		default:
			return 0;
		}
	}

	private void syncRecordState(Map datasetSetMap) {
		for (Iterator iter = datasetSetMap.values().iterator(); iter.hasNext();) {
			DataSet ds = (DataSet) iter.next();
			syncRecordStateForDataSet(ds);
		}
	}

	private void syncRecordStateForDataSet(DataSet ds) {
		Collection collect = ds.getRecords();
		for (Iterator iter = collect.iterator(); iter.hasNext();) {
			Object vo = iter.next();
			RecordWrapper wrapper = ds.getRecordWrapper(vo);
			// The origin data is the QuickClick Record attached in createDataSet, and its state is
			// written only when it differs.
			Record record = (Record) wrapper.getOriginData();
			int state = oceanStateToQuickClickState(wrapper.getState());
			if (record.getState() != state) {
				record.setState(state);
			}
		}
	}

	protected DataSet createDataSet(ViewDataset dataset, RecordSet recordSet,
			Map context) throws Exception {
		List detailLinks = dataset.getDetailLinks();
		DataSet ds = new DataSetImpl();
		// Walks the record set's linked wrappers from the first one, following next until it
		// reaches null.
		for (com.dornelia.quickclick.data.RecordWrapper recordWrapper = recordSet
				.getFirstWrapper(); recordWrapper != null; recordWrapper = recordWrapper
				.getNext()) {
			Record record = recordWrapper.getRecord();
			//当前记录
			Object vo = dataset.toSingleDO(record);

			//原始记录
			Object oldVo = null;
			int state = record.getState();
			// Only states 3 and 2 carry an old version, and if getOldRecord returns the same
			// record, oldVo stays null.
			if (state == 3
					|| state == 2) {
				Record oldRecord = (Record) dataset.getOldRecord(record);
				if (oldRecord != record) {
					oldVo = oldRecord.toDO();
				}
			}
			RecordWrapper wrapper = ds.addRecord(vo);
			wrapper.setState(QuickClickStateToOceanState(state));
			wrapper.setOldRecord(oldVo);
			wrapper.setOriginData(record);
			
			if(detailLinks != null &&  detailLinks.size() > 0) {
				for(Iterator iter = detailLinks.iterator(); iter.hasNext(); ) {
					MasterDetailLink mdl = (MasterDetailLink) iter.next();
					ViewDataset detailDataset = mdl.getDetailDataset();
					// Recursing with the same context means details of details are also added to
					// the shared list.
					DataSet detailDataSet = createDataSet(detailDataset, record.getDetailRecords(detailDataset.getId()), context);
					wrapper.addDetailDataSet(detailDataset.getId(), detailDataSet);
					List detailDataSets = (List) context.get("$detailDataSets");
					if (detailDataSets != null) {
						detailDataSets.add(detailDataSet);
					}
				}
			}
		}
		// Parameters and properties are cached in the context by dataset id, so every detail
		// DataSet of one dataset within a top-level tree shares the same two maps, which are built
		// on first use.
		Map parameters = (Map) context.get(dataset.getId() + ".parameters");
		if (parameters == null) {
			parameters = new HashMap();
			DOUtils.variantSetToDO(dataset.parameters(), parameters);
			context.put(dataset.getId() + ".parameters", parameters);
		}
		ds.setParameters(parameters);
		Map properties = (Map) context.get(dataset.getId() + ".properties");
		if (properties == null) {
			properties = new HashMap();
			DOUtils.variantSetToDO(dataset.properties(), properties);
			context.put(dataset.getId() + ".properties", properties);
		}
		ds.setProperties(properties);
		return ds;
	}
}
