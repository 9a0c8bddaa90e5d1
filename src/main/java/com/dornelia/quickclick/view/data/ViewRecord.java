/*
 * Runs each validator registered on every ViewField of the record's field set against that field's
 * current value, in field order, and stops at the first failure.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.DORecord;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.view.data.validate.IllegalValueException;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * <p>扩展{@link com.dornelia.quickclick.data.DORecord}
 * ,增加用于web mvc模式的视图层相关内容
 *
 */
public class ViewRecord extends DORecord {

	/**
	 * <p>校验本记录中所有的字段.
	 * 
	 * @throws IllegalValueException 字段验证没有通过时将抛出异常
	 */
	public void validate() {
		// validate record
		Field field = null;
		try {
			FieldSet fs = getFieldSet();
			int len = fs.getCount();
			for( int i = 0; i < len; i++) {
				field = fs.getField(i);
				if(field instanceof ViewField){
					ViewField viewField = (ViewField) field;
					//validate field
					List vlist = viewField.getValidators();
					int vLen = vlist.size();
					Validator v = null;
					for( int j = 0; j < vLen; j++) {
						v = (Validator) vlist.get(j);
						// The value is fetched by field name, so all validators of one field check
						// the same value.
						v.validate(getValue(field.getName()));
					}
				}
			}
		}
		catch( IllegalValueException e) {
			String message = e.getMessage();
			if( field != null && message != null) {
				// field still refers to the field whose validator failed, so its label replaces
				// the ${field} placeholder; when there is no message the original exception is
				// rethrown unchanged.
				message = StringUtils.replace(message, "${field}", field.getLabel());
				throw new IllegalValueException(message);
			} else {
				throw e;
			}
		}
	}
}
