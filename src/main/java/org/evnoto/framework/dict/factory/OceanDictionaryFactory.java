/*
 * Dictionary factory that delegates both lookups to an injected DictionaryManager and ignores the
 * account argument; the manager has to be set through setDictionaryManager before either lookup is
 * called.
 */
package org.evnoto.framework.dict.factory;

import org.evnoto.framework.dict.domain.Field;
import org.evnoto.framework.dict.domain.FieldSet;
import org.evnoto.framework.dict.manager.DictionaryManager;
import org.evnoto.framework.security.Account;

/**
 * Ocean字段定义加载工厂类
 */
public class OceanDictionaryFactory implements DictionaryFactory {
	private DictionaryManager dictionaryManager;
	
	public void setDictionaryManager(DictionaryManager dictionaryManager) {
		this.dictionaryManager = dictionaryManager;
	}

	public FieldSet getFieldSet(Account account, String fieldSetName) throws Exception {
		return dictionaryManager.getFieldSet(fieldSetName);
	}
	
	public Field getFieldSet(Account account, String fieldSetName, String fieldName)
		throws Exception {
		// Returns null when the named set has no field of that name.
		return dictionaryManager.getField(fieldSetName, fieldName);
	}

}
