/*
 * Fills a view dataset from the parameters of the current HTTP request. One pass builds fields
 * from the parameter names. The other inserts a single record from the parameter values, validates
 * it, and can forward its values as parameters of another dataset named in the request. The
 * context must be an HTTP context, because the request is taken from it by a cast.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.http.RequestHelper;
import com.dornelia.quickclick.view.ViewModel;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * 从Web请求的表单参数自动匹配创建数据集
 *
 */
public class FormDataset
	extends AbstractViewDataset
{
	/**
	 * Parameters whose names begin with this prefix never become fields; this includes the target
	 * dataset parameter below.
	 */
	private static String prefix = "__";
	private static String datasetParameter = "__qd";
	public FormDataset
		(ViewModel owner, String id)
	{
		super(owner, id);
		// Every form dataset starts with insert-on-empty turned on.
		setInsertOnEmpty(true);
	}

    public String getType()
    {
    	return "form";
    }
    

	protected void doLoad(boolean initFields, boolean insert)
		throws Exception
	{
		QuickClickContext context = QuickClickContext.getContext();
		HttpServletRequest request = ((HttpQuickClickContext)context).getRequest();
		Enumeration names = request.getParameterNames();
		
		boolean hasValues = false;
		if(initFields)
		{
			createFieldsFromObjectClazz();
			
			while(names.hasMoreElements())
			{
				String name;
				name = (String) names.nextElement();
				if(name.startsWith(prefix)) continue;
				Field field = getField(name);
				if(field == null)
				{
					// An unknown parameter becomes a field only when automatic creation is on or
					// the dataset has no fields yet. Otherwise it is ignored.
					if(isAutoCreateFields() || getFieldCount() == 0)
					{
						this.addField(name);
						hasValues = true;
					}
					else
					{
						hasValues = true;
					}
				}
			}
		}
		else
		{
			int count = this.getFieldCount();
			for(int i=0; i <count; i++)
			{
				Field field = getField(i);
				// Only fields of this class are checked. Finding one with a request value is
				// enough to allow the insert.
				if(field instanceof ViewBaseField)
				{
					String input = request.getParameter(field.getName());
					if(input != null)
					{
						hasValues = true;
						break;
					}
				}
			}
			
			if(insert && hasValues)
			{
				RequestHelper requestHelper = new RequestHelper(request); 
				insertRecord();
	
				int fieldCount = getFieldCount();
				for (int i = 0; i < fieldCount; i++)
				{
					String fieldName = getField(i).getName();
					setString(fieldName, requestHelper.getString(fieldName));
				}
	
				//检查验证器
				getCurrent().validate();
				
				// When "__qd" names another dataset of the view model, each field value is copied
				// into that dataset's parameters unless a parameter of that name already exists,
				// so values already set win. A name that matches no dataset throws.
				String targetDatasetId = request.getParameter(datasetParameter);
				if(targetDatasetId == null) return;
				Object targetDataset = getViewModel().getDataset(targetDatasetId);
				if(targetDataset == null)
				{
					throw new IllegalArgumentException
					(
						"Can not find a Dataset named \"" 
						+targetDatasetId
						+ "\"!"
					);
				}
				if(getCurrent() == null) return;
				ParameterSet parameters = ((ViewDataset)targetDataset).parameters();
				int fieldTotal = getFieldCount();
				for (int i = 0; i < fieldTotal; i++)
				{
					Field field;
					field = getField(i);
					String name;
					name = field.getName();
					if(!parameters.exists(name)) parameters.setString(name, getString(name));
				}
			}
		}
	}
} //end of class
