/*
 * Builds string keys from several values, so records or variant sets can be matched on a group of
 * fields at once. Values are read field by field, in the given order, and joined with SEPARATOR;
 * null values are written as NULL.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.utils.variant.VariantSet;

import org.apache.commons.lang.ObjectUtils;

public final class HashKeyUtil {

	public final static String SEPARATOR="";
	public final static String NULL="";
	public final static String EMPTY="";
	
	public final static String arrayToStringKey(Object[] datavalues){
		// A null or empty array returns EMPTY without building a buffer.
		if(datavalues==null||datavalues.length<=0) 
			return HashKeyUtil.EMPTY;
		StringBuffer keybuffer=new StringBuffer();
		for(int i=0;i<datavalues.length;i++){
			if(i>0) keybuffer.append(SEPARATOR);
			// ObjectUtils.toString returns NULL for a null value and the value's toString
			// otherwise.
			keybuffer.append(ObjectUtils.toString(datavalues[i],HashKeyUtil.NULL));
		}
		return keybuffer.toString();
	}
	
	public final static String extractRecordKey(ReadRecord record,String[] fields){
		// Values are placed in the key in the same order as the field names.
		Object[] datavalues=new Object[fields.length];
		for(int i=0;i<datavalues.length;i++)
			datavalues[i]=record.getValue(fields[i]);
		return arrayToStringKey(datavalues);
	}
	
	public final static String extractVariantsKey(VariantSet var,String[] fields){
		Object[] datavalues=new Object[fields.length];
		for(int i=0;i<datavalues.length;i++)
			datavalues[i]=var.getValue(fields[i]);
		return arrayToStringKey(datavalues);
	}
}
