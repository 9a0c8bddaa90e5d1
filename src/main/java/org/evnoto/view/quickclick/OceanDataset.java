/*
 * Loads records by looking up a Spring bean named by dataProvider and calling a method on it with
 * a DataSet. That DataSet carries the page index, page size, parameters and properties. doLoad
 * builds the DataSet, hands it to invokeProvider, copies parameter and property changes back,
 * works out the record and page counts, and stores the records. The provider method is called
 * through the DataProvider interface when method is "execute", and by reflection otherwise.
 * doUpdate does nothing.
 */
package org.evnoto.view.quickclick;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.AbstractDataset;
import com.dornelia.quickclick.data.DOUtils;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.RecordFactory;
import com.dornelia.quickclick.data.impl.DefaultFieldFactory;
import com.dornelia.quickclick.data.impl.DefaultRecordFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.evnoto.utils.SpringUtils;
import org.evnoto.view.DataProvider;
import org.evnoto.view.DataSet;
import org.evnoto.view.impl.DataSetImpl;
import org.springframework.beans.factory.BeanFactory;

/**
 * 
 * 使用<code>DataProvider</code>结合Spring的数据现实的方式.<br>
 * 
 */
public class OceanDataset extends AbstractDataset {

	private static final long serialVersionUID = -8277360573967188598L;
	private static final String DEFAULT_METHOD = "execute"; // dataProvider里的数据处理方法

	/**
	 * Spring bean name of the provider; loading data while it is null throws
	 * IllegalArgumentException.
	 */
	private String dataProvider;
	/**
	 * Name of a public provider method taking one DataSet; for any name but "execute" it is looked
	 * up by reflection.
	 */
	private String method = DEFAULT_METHOD; // dataProvider里的数据处理方法

	/**
	 * 获取Spring的工厂类
	 * 
	 * @return Spring的工厂类.
	 */
	protected BeanFactory getBeanFactory() {
		return SpringUtils.getBeanFactory();
	}

	/*
	 * 实现具体的加载数据工作
	 */
	@Override
	protected void doLoad(boolean createFields, boolean loadData) throws Exception {
		try {
			if (createFields)
				createFieldsFromObjectClazz();
			if (loadData) {
				// 当必须加载数据时，检测其参数设置
				if (dataProvider == null)
					throw new IllegalArgumentException("\"dataProvider\" undefined");

				int pageSize = getPageSize();

				// 构造`dataSet`并赋值分页信息、参数和属性
				DataSet dataSet = new DataSetImpl();
				dataSet.setPageIndex(getPageIndex());
				dataSet.setPageSize(pageSize);

				Map parameters = new HashMap();
				// Parameters go to the provider as a plain map and are copied back after the call.
				DOUtils.variantSetToDO(parameters(), parameters);
				dataSet.setParameters(parameters);

				Map properties = new HashMap();
				DOUtils.variantSetToDO(properties(), properties);
				dataSet.setProperties(properties);

				// 从Spring中取得数据提供者并调用它加载数据
				Object provider = getBeanFactory().getBean(dataProvider);

				invokeProvider(provider, dataSet);

				// 回写`parameter`和`properties`的改变
				DOUtils.DOToVariantSet(parameters, parameters());
				DOUtils.DOToVariantSet(properties, properties());

				// 检查数据的完整性
				if (dataSet.getRecordCount() == 0)
					dataSet.setRecordCount(dataSet.getRecords().size());
				// A record count of 0 was replaced by the number of returned records above; -1
				// stands for unknown.
				int recordCount = dataSet.getRecordCount();
				int pageCount = dataSet.getPageCount();
				// Derive pages when the provider gave none: 25 records at page size 10 give
				// (24)/10+1 = 3; 0 records give (-1)/10+1 = 1.
				if (pageCount == 0 && recordCount >= 0) {
					if (pageSize > 0)
						pageCount = (recordCount - 1) / pageSize + 1;
					else
						pageCount = 1;
				} else if (recordCount == -1 || pageCount == -1) {
					// An unknown count on either side makes both unknown; this also catches
					// pageCount 0 with recordCount -1.
					recordCount = pageCount = -1;
				}

				// 把记录存回对象中
				fromDO(dataSet.getRecords());

				// 记录其它信息
				setPageCount(pageCount);
				// Possible count is the number of records actually returned for this page.
				setPossibleRecordCount(dataSet.getRecords().size());
				setRecordCount(recordCount);

			}
		} catch (InvocationTargetException ex) {
			// Reflective calls wrap the provider's exception; unwrapping lets callers see the
			// provider's own exception.
			Throwable cause = ex.getCause();
			Log.error(cause);
			throw (Exception) cause;
		} catch (Exception ex) {
			Log.error(ex);
			throw ex;
		}
	}

	protected void invokeProvider(Object provider, DataSet dataSet) throws Exception {
		if (DEFAULT_METHOD.equals(method)) // 如果方法是默认的，则直接使用接口访问，否则使用反射
			((DataProvider) provider).execute(dataSet);
		else {
			// getMethod finds only public methods, inherited ones included, and throws
			// NoSuchMethodException when none matches.
			Method methodhandle = provider.getClass().getMethod(method, new Class[] { DataSet.class });
			methodhandle.invoke(provider, new Object[] { dataSet });
		}
	}

	@Override
	protected void doUpdate() throws Exception {
	}

	@Override
	protected FieldFactory getFieldFactory() throws Exception {
		return new DefaultFieldFactory();
	}

	@Override
	protected RecordFactory getRecordFactory() throws Exception {
		return new DefaultRecordFactory();
	}

	public String getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(String dataProvider) {
		this.dataProvider = dataProvider;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
