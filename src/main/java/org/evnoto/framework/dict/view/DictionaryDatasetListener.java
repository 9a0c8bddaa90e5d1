/*
 * Fills a dataset's fields with metadata from the field dictionary when the framework fires
 * afterCreateFields or afterLoadData. The dataset property dict.fieldSet names the set.
 * loadDictionary runs once per dataset and stores each matching dictionary field on its dataset
 * field under dict.fieldMeta. processLoadedDictionary then applies type and label and, for view
 * fields, read-only, visibility, default, tooltip, validators and drop-downs. Progress is kept in
 * the dataset properties dict.loaded, dict.baseProcessed and dict.processed, so repeated events
 * skip finished work.
 */
package org.evnoto.framework.dict.view;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;
import com.dornelia.quickclick.view.data.validate.ValidatorFactory;
import com.dornelia.quickclick.view.data.validate.impl.LengthValidator;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.evnoto.Configure;
import org.evnoto.framework.dict.domain.FieldSet;
import org.evnoto.framework.dict.factory.DictionaryFactory;
import org.evnoto.framework.security.Account;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.framework.util.DropDownInitializor;

/**
 * 字段表监听器。<br/>
 * 该类主要负责在Dataset加载数据后对Dataset进行包括字段属性信息设定、
 * 动态添加字段及属性信息设定等处理。<br/>
 * 该类采用了模板模式。<br/>
 * 在一些特殊情况下该组件不能满足要求时，可以进行扩展：<br/>
 * 	编写一个类，extends <code>DictionaryDatasetListener</code>类。
 */
public class DictionaryDatasetListener extends AbstractDatasetListener {
	private DictionaryFactory dictionaryFactory;
	/**
	 * Shared by every listener instance and built on first use in getValidatorFactory.
	 */
	private static ValidatorFactory validatorFactory;
	
	public void setDictionaryFactory(DictionaryFactory dictionaryFactory) {
		this.dictionaryFactory = dictionaryFactory;
	}
	
	/**
	 * 获取当前数据校验器工厂类，如果未定义则采用配置文件中参数定义的类
	 * @return 数据校验器工厂类
	 * @throws Exception
	 */
	protected ValidatorFactory getValidatorFactory() throws Exception {
		if (validatorFactory == null) {
			String clazz = Setting.getString("view.data.validatorFactory");
			// The class named by the view.data.validatorFactory setting needs an accessible
			// no-argument constructor, since Class.newInstance is used.
			Class cl = Class.forName(clazz);
			validatorFactory = (ValidatorFactory) cl.newInstance();
		}
		return validatorFactory;
	}
	/**
	 * 解析字段集定义信息。<br/>
	 * 该方法通过从Dataset中读取字段集信息调用<code>DictionaryFactory.getFieldSet</code>获取<br/>
	 * 字段集定义信息。<br/>
	 * 如果扩展类希望从其他渠道读取字段集定义信息，可以重载该方法实现自身定义的字段集加载。
	 * @param dataset		当前Dataset对象
	 * @return 字段集定义对象
	 * @throws Exception
	 */
	protected FieldSet getFieldSet(Dataset dataset) throws Exception {
		String fieldSetName = dataset.properties().getString("dict.fieldSet");
		FieldSet fieldSet = null;
		// With no dict.fieldSet property the method returns null, and the dataset only gets marked
		// as loaded.
		if (StringUtils.isNotEmpty(fieldSetName)) {
			Account account = SecurityUtils.getCurrentAccount();
			fieldSet = dictionaryFactory.getFieldSet(account, fieldSetName);
		}
		return fieldSet;
	}
	
	/**
	 * 根据Dataset对象获取ViewModel对象，
	 * 如果Dataset对象不是ViewDataset或ViewDataset无ViewModel绑定，
	 * 则返回null。
	 * @param dataset		当前Dataset对象
	 * @return ViewModel对象
	 */
	private ViewModel getViewModel(Dataset dataset) {
		ViewModel viewModel = null;
		if (dataset instanceof ViewDataset) {
			viewModel = ((ViewDataset) dataset).getViewModel();
		}
		return viewModel;
	}

	/**
	 * 创建字段。<br/>
	 * 该方法在Dataset中按照传入的字段名创建一个新的字段对象，
	 * 并设置相应的属性，如果Dataset中存在该字段则自动利用已存在的字段。<br/>
	 * 如果字段集中的名称与字段所在字段集名称不符，则不对该字段进行初始化。<br/>
	 * 当前在已有相应字段信息时不会重新进行创建，如果扩展类有此种需求，可以重载该方法。
	 * @param dataset		当前Dataset对象
	 * @param fieldSet   	当前字段集对象
	 * @param field			原始字段对象
	 * @return 创建的Field对象
	 */
	protected Field createField(Dataset dataset, FieldSet fieldSet,
			org.evnoto.framework.dict.domain.Field field) {
		String fieldName = field.getName();
		// An existing field is reused as it is; a new one is added only when dict.autoCreateField
		// is true, otherwise null is returned and that dictionary field is ignored.
		Field fieldControl = dataset.getField(fieldName);
		if (fieldControl == null) {
			if (dataset.properties().getBoolean("dict.autoCreateField")) {
				fieldControl = dataset.addField(fieldName);
			}
		}
		else {
			String fieldSetName = fieldControl.properties().getString("dict.fieldSet");
			// A field tagged with another set's name is left for the second pass in
			// loadDictionary. For example, with set A loaded and field code tagged B, null is
			// returned here and B's definition of code is fetched later.
			if (StringUtils.isNotEmpty(fieldSetName) && !fieldSetName.equals(fieldSet.getName())) {
				fieldControl = null;
			}
		}
		
		return fieldControl;
	}
	
	/**
	 * 初始化字段信息。<br/>
	 * 该方法根据字段类型分别调用initBaseField和initViewField。
	 * @param viewModel		当前ViewModel对象
	 * @param fieldControl	当前字段对象
	 * @param field        原始字段对象
	 * @throws Exception
	 */
	private void initField(ViewModel viewModel, Field fieldControl,
			org.evnoto.framework.dict.domain.Field field) throws Exception {
		// View fields get the full view setup; any other field receives only data type and label.
		if (fieldControl instanceof ViewField) {
			initViewField(viewModel, (ViewField) fieldControl, field);
		}
		else {
			initBaseField(fieldControl, field);
		}
	}

	/**
	 * 初始化普通字段。<br/>
	 * 该方法根据原始字段中的信息对字段进行初始化。设定EasyFox框架未包含的字段属性，
	 * 如：字段说明等。<br/>
	 * 如果扩展该类用于不适用于ViewModel和ViewField的框架，则应重载该方法对字段的初始化。
	 * @param fieldControl	当前字段对象
	 * @param field			原始字段对象
	 * @throws Exception
	 */
	protected void initBaseField(Field fieldControl,
			org.evnoto.framework.dict.domain.Field field) throws Exception {
		fieldControl.setDataType(field.getType());
		fieldControl.setLabel(field.getLabel());
	}
	
	/**
	 * 初始化具体字段。<br/>
	 * 该方法根据原始字段中的信息对字段进行初始化。设定EasyFox框架未包含的字段属性，
	 * 如：字段说明、数据校验、下拉框等设定。<br/>
	 * 如果扩展该类用于不适用于ViewModel和ViewField的框架，则应重载该方法对字段的初始化。
	 * @param viewModel		当前ViewModel对象
	 * @param viewField		当前字段对象
	 * @param field			原始字段对象
	 * @throws Exception
	 */
	protected void initViewField(ViewModel viewModel,
			ViewField viewField, org.evnoto.framework.dict.domain.Field field)
			throws Exception {
		//设定基本属性
		viewField.setDataType(field.getType());
		viewField.setLabel(field.getLabel());
		viewField.setReadOnly(field.isReadOnly());
		viewField.setVisible(field.isVisible());
		viewField.setDefaultValue(field.getDefaultValue());
		viewField.setToolTip(field.getDescription());
		
		//设定输入数据校验
		if (field.isRequired()) {
			viewField.addValidator(getValidatorFactory().createValidator("required"));
		}
		// A maxLength of zero or below adds no length check; for 50, a length validator with
		// maximum 50 is added.
		int maxLength = field.getMaxLength();
		if (maxLength > 0) {
			LengthValidator validator = (LengthValidator) getValidatorFactory().createValidator("length");
			validator.setMaxLength(maxLength);
			viewField.addValidator(validator);
		}
		
		//设定下拉框
		String dropDownType = field.getDropDownType();
		// Drop-down setup is handed to DropDownInitializor only when a drop-down type is defined,
		// passing its meta and script along.
		if (StringUtils.isNotEmpty(dropDownType)) {
			DropDownInitializor.initDropDown(viewModel, viewField, 
					dropDownType, field.getDropDownMeta(), field.getDropDownScript());
		}
	}
	
	/**
	 * 加载字典信息。<br/>
	 * 该方法在传入的Dataset中加载字段集及字段的信息，并将字段信息保存在相应的字段对象中。<br/>
	 * 注意，本方法只执行相应的数据加载，具体对于字段集及字段的处理在<code>processLoadedDictionary</code>
	 * 中进行。
	 * 
	 * @param dataset
	 * @throws Exception
	 */
	private void loadDictionary(Dataset dataset) throws Exception {
		MetaData datasetProperties = dataset.properties();
		//获取字段集定义对象
		FieldSet fieldSet = getFieldSet(dataset);
		//判断字段集是否存在,如果不存在，则不处理
		if (fieldSet != null) {
			//如果没有指定是否自动创建未定义字段信息，则使用默认值
			if (StringUtils.isEmpty(datasetProperties.getString("dict.autoCreateField"))) {
				// The dataset's own dict.autoCreateField setting takes priority; only when it is
				// empty is it set from framework.dict.defaultAutoCreateField, before createField
				// reads it.
				datasetProperties.setBoolean("dict.autoCreateField", 
						Configure.getBoolean("framework.dict.defaultAutoCreateField"));
			}
			//加载当前字段集中的字段信息
			Iterator iter = fieldSet.getFields().iterator();
			while (iter.hasNext()) {
				org.evnoto.framework.dict.domain.Field field = (org.evnoto.framework.dict.domain.Field) iter.next();
				// Each dictionary field in the set is matched to a dataset field, created if
				// allowed, and its definition is stored on that field for processLoadedDictionary.
				Field fieldControl = createField(dataset, fieldSet, field);
				if (fieldControl != null) {
					//保存字段定义信息
					fieldControl.properties().setValue("dict.fieldMeta", field);
				}
			}
			
			//从字典中获取存在于当前Dataset的包含其他字段集名称是字段信息
			Account account = SecurityUtils.getCurrentAccount();
			String defaultFieldSetName = fieldSet.getName();
			// The count is taken after the first loop, so fields created there are scanned too.
			int fieldCount = dataset.getFieldCount();
			for (int i = 0; i < fieldCount; i++) {
				Field fieldControl = dataset.getField(i);
				MetaData fieldProperties = fieldControl.properties();
				String fieldSetName = fieldProperties.getString("dict.fieldSet");
				if (StringUtils.isNotEmpty(fieldSetName) 
						&& !fieldSetName.equals(defaultFieldSetName)) {
					org.evnoto.framework.dict.domain.Field field = dictionaryFactory
							.getFieldSet(account, fieldSetName, fieldControl.getName());
					// The lookup returns null when the other set lacks this field; null is stored,
					// and the field is then skipped during processing.
					fieldProperties.setValue("dict.fieldMeta", field);
				}
			}
		}
		
		// Marked as loaded even when no field set was found, so the lookup is not repeated on the
		// next event.
		datasetProperties.setBoolean("dict.loaded", true);
	}
	
	private void processLoadedDictionary(Dataset dataset) throws Exception {
		// A view dataset is always processed; a plain dataset is processed only once, guarded by
		// dict.baseProcessed.
		if ((dataset instanceof ViewDataset) 
				|| !dataset.properties().getBoolean("dict.baseProcessed")) {
			//如果当前Dataset是ViewModel的ViewDataset视为前端显示的Dataset或此前未执行基本
			//字段处理，则执行基本字段处理。
			//对于普通的Dataset，在框架中被视为仅仅通过Dataset对象传递数据的后台处理数据结构。
			ViewModel viewModel = getViewModel(dataset);
			int fieldCount = dataset.getFieldCount();
			for (int i = 0; i < fieldCount; i++) {
				Field fieldControl = dataset.getField(i);
				org.evnoto.framework.dict.domain.Field field = (org.evnoto.framework.dict.domain.Field) fieldControl.properties().getValue("dict.fieldMeta");
				// Fields without stored dictionary metadata are left untouched.
				if (field != null) {
					initField(viewModel, fieldControl, field);
				}
			}
		}
		
		// Plain datasets never get dict.processed, so later events still enter but stop at the
		// baseProcessed check. View datasets get dict.processed, which keeps both events from
		// handling them again.
		if (!(dataset instanceof ViewDataset)) {
			dataset.properties().setBoolean("dict.baseProcessed", true);
		}
		else {
			dataset.properties().setBoolean("dict.processed", true);
		}
	}
	
	private boolean isSkipOnDesignTime(Dataset dataset) {
		String s = dataset.properties().getString("dict.skipOnDesignTime");
		// A value on the dataset overrides the global framework.dict.defaultSkipOnDesignTime,
		// which reads as false when that key is missing.
		if (StringUtils.isEmpty(s)) {
			return Configure.getBoolean("framework.dict.defaultSkipOnDesignTime");
		}
		else {
			return VariantHelper.parseBoolean(s);
		}
	}
	/**
	 * 重载AbstractDatasetListener中的方法afterCreateFields，
	 * 在dataset的afterCreateFields中填充字典
	 */
	@Override
	public void afterCreateFields(Dataset dataset) throws Exception {
		if (!isSkipOnDesignTime(dataset) 
				&& !dataset.properties().getBoolean("dict.processed")) {
			// The dictionary is loaded at most once per dataset; later events reuse the
			// dict.fieldMeta values already stored on the fields.
			if (!dataset.properties().getBoolean("dict.loaded")) {
				loadDictionary(dataset);
			}
			processLoadedDictionary(dataset);
		}
	}
	
	private boolean isSkipOnRuntime(Dataset dataset) {
		// Follows the same override rule as isSkipOnDesignTime, using dict.skipOnRuntime and
		// framework.dict.defaultSkipOnRuntime.
		String s = dataset.properties().getString("dict.skipOnRuntime");
		if (StringUtils.isEmpty(s)) {
			return Configure.getBoolean("framework.dict.defaultSkipOnRuntime");
		}
		else {
			return VariantHelper.parseBoolean(s);
		}
	}
	
	/**
	 * 重载AbstractDatasetListener中的方法afterLoadData，
	 * 在dataset的afterLoadData中填充字典（当afterCreateFields中
	 * 没有填充字典时处理）
	 */
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		// Covers datasets that afterCreateFields did not finish, for example because design-time
		// handling was skipped.
		if (!isSkipOnRuntime(dataset) 
				&& !dataset.properties().getBoolean("dict.processed")) {
			if (!dataset.properties().getBoolean("dict.loaded")) {
				loadDictionary(dataset);
			}
			processLoadedDictionary(dataset);
		}
	}
}
