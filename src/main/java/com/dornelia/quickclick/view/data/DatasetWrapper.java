/*
 * Builds a view dataset that delegates to an inner dataset whose kind comes from the "wrappedType"
 * attribute of its XML node. init creates the inner dataset through a factory shared by all
 * instances, gives it this component's id, lets it read the same node, and then connects each of
 * its lookup fields to a dataset fetched from a module. Before a load or an update, the wrapper
 * pushes its page settings, parameters and properties into the inner dataset and returns that
 * dataset as the source. So init must run before either source method.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.module.Module;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.HashMap;

/**
 * 包装其他Dataset的视图数据集
 *
 */
public class DatasetWrapper
	extends AbstractDatasetReference
{
	/**
	 * Shared by every instance. It is created on the first init from the class named by the
	 * "data.datasetFactory" setting and reused afterwards.
	 */
	private static com.dornelia.quickclick.data.DatasetFactory datasetFactory;
	private Dataset dataset;
	public DatasetWrapper
		(ViewModel owner, String id)
	{
		super(owner, id);
	}

    public String getType()
    {
    	return "wrapper";
    }
    
	protected void initListener(XmlNode node){}
	
    /**
	 * 根据Xml元素配置初始化构件
	 * @param context QuickClick环境
	 * @param node Xml元素
	 * @throws Exception
	 */
	public void init(QuickClickContext context, XmlNode node)
		throws Exception
	{
		super.init(context, node);

		String wrappedType = node.getAttribute("wrappedType");

		// Only the first init builds the factory. The named class needs a public no-argument
		// constructor, otherwise newInstance throws and init fails.
		if(datasetFactory == null)
		{
			String datasetFactoryClassName = Setting.getString("data.datasetFactory");
			Class datasetFactoryClass = Class.forName(datasetFactoryClassName);
			datasetFactory = (com.dornelia.quickclick.data.DatasetFactory)datasetFactoryClass.newInstance();
		}
		
		dataset = datasetFactory.createDataset(wrappedType);
		// The inner dataset takes the wrapper's id before it initialises from the same XML node
		// the wrapper was given.
		dataset.setId(getId());

		dataset.init(context, node);
		initLookupFields(dataset);
		
	}

	/**
	 * Joins each lookup field of the wrapped dataset to the dataset named by its "lookupModule"
	 * and "lookupDataset" properties. A local map keyed on the pair of names means fields that
	 * name the same pair share one fetched dataset; for example, two fields on module "m" and
	 * dataset "d" cause one getDataset call. A failure for one field is logged and that field is
	 * skipped while the loop goes on.
	 */
	protected void initLookupFields(Dataset wrapped)
	{
		HashMap datasetsByKey = new HashMap();
        int size = wrapped.getFieldCount();
        for (int i = 0; i < size; i++)
        {
        	Field field;
            field = wrapped.getField(i);
            if (field instanceof LookupField)
            {
                try
                {
                	MetaData properties = field.properties();
                	String moduleName = properties.getString("lookupModule");
                	String datasetName = properties.getString("lookupDataset");
                	String key = HashKeyUtil.arrayToStringKey(new Object[]{moduleName, datasetName});
                	Dataset lookupDataset;
                	lookupDataset = (Dataset)datasetsByKey.get(key);
                	if(lookupDataset == null)
                	{
    					Module module = null;
                		if(StringHelper.isNotEmpty(moduleName))
                		{
                			module = ModuleManager.getModule(moduleName);
                		}
                		else
                		{
                			// An empty module name aborts only the current field, because the
                			// catch below logs the exception.
                			throw new IllegalArgumentException("\"LookupModule\" is undefined!");
                		}
                		lookupDataset = module.getDataset(datasetName, true);
                    	datasetsByKey.put(key, lookupDataset);
                	}
                	((LookupField)field).setLookupDataset(lookupDataset);

                }
                catch
                (Exception e)
                {
                    Log.error((Object)e);
                }
            }
        }
	}

	/**
	 * 根据Xml元素配置创建构件段
	 * @param context QuickClick环境
	 * @param node Xml元素
	 * @return 数据集中的数据字段
	 * @throws LoadXmlPropertyException
	 */
	protected Field createFieldByNode(QuickClickContext context, XmlNode node)
        throws LoadXmlPropertyException
	{
		String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
		String type = XmlConfigUtils.getNodeAttribute(node, "type", context);
		ViewField viewField;
		
		// The type match ignores case, so "dummy" and "DUMMY" also produce a dummy field.
		if("Dummy".equalsIgnoreCase(type))
		{
			viewField = (ViewField)addDummyField(name);
		}
		else
		{
			viewField = (ViewField)addField(name);
		}
		viewField.setDataType(XmlConfigUtils.getNodeAttribute(node, "dataType", context));

		//加载静态属性
		XmlConfigUtils.loadAttributies(node, viewField, context, new String[]{"name", "type", "dataType"});
		
		//加载验证器
		XmlNode[] validatorNodes = node.getNodesByXPath("Validator");
		// Each child Validator element yields one validator, built from its "type" attribute and
		// attached to the field in document order.
		for(int i =0; i < validatorNodes.length; i++)
		{
			XmlNode validatorNode = validatorNodes[i];
			String validatorType = validatorNode.getAttribute("type");
			Validator validator = getValidatorFactory().createValidator(validatorType);
			initValidator(validator, validatorNode);
			viewField.addValidator(validator);
		}

		//加载自定义属性
		MetaData properties = viewField.properties();
		XmlNode[] propertyNodes = node.getNodesByXPath("Properties/Property");
		for(int i =0; i < propertyNodes.length; i++)
		{
			String propertyName = XmlConfigUtils
				.getNodeAttribute(propertyNodes[i], "name", context);

			String propertyValue = XmlConfigUtils
				.getNodeAttribute(propertyNodes[i], "value", context);
			
			// Property entries with an empty name are skipped, while an empty value is still
			// stored.
			if(StringHelper.isNotEmpty(propertyName))
			{
				properties.setString(propertyName, propertyValue);
			}
		}
		return viewField;
	}

	public Dataset getWrappedDataset()
		throws Exception
	{
		return dataset;
	}

	public void processLookup(){}
	
	/**
	 * Copies paging, parameters and properties into the wrapped dataset and clears it on every
	 * call, so rows from an earlier use are dropped. With load true the wrapped dataset loads and
	 * resolves its lookups. Otherwise it only builds fields, and only when createFields is true.
	 */
	protected Dataset doGetSourceDatasetForLoad
		(boolean createFields, boolean load)
		throws Exception
	{
		ParameterSet parameterSet = parameters();

		dataset.setPageSize(this.getPageSize());
		dataset.setPageIndex(this.getPageIndex());
		dataset.parameters().assign(parameterSet);
		dataset.properties().assign(properties());
		dataset.clear();
		if(load)
		{
			dataset.load();
			dataset.processLookup();
		}
		else
		{
			if(createFields) dataset.createFields();
		}
		int recordCount = getRecordCount();
		// When the wrapper reports zero records, the count comes from the wrapped dataset instead:
		// its actual record count for the one class named here, and its possible record count for
		// every other class.
		if(recordCount == 0)
		{
			if(dataset.getClass().getName().equals("org.evnoto.view.quickclick.OceanDataset"))
			{
				recordCount = dataset.getRecordCount();
			}
			else
			{
				recordCount = dataset.getPossibleRecordCount();
			}
		}
		dataset.setRecordCount(recordCount);
		return dataset;
	}

	protected Dataset doGetSourceDatasetForUpdate()
		throws Exception
	{
		// Updates need only the field definitions, so fields are created without clearing or
		// loading the wrapped dataset.
		dataset.createFields();
		return dataset;
	}

} //end of class
