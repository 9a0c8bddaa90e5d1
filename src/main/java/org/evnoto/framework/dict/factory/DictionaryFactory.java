package org.evnoto.framework.dict.factory;

import org.evnoto.framework.dict.domain.Field;
import org.evnoto.framework.dict.domain.FieldSet;
import org.evnoto.framework.security.Account;

/**
 * 字段定义加载工厂类接口，
 * 编写此类用于从各个未知或环境加载字段定义信息
 */
public interface DictionaryFactory {
	/**
	 * 根据字段集名称获取字段集信息
	 * @param account		当前账号
	 * @param fieldSetName	字段集名称
	 * @return 字段集对象，如果未找到则返回null
	 * @throws Exception
	 */
	public FieldSet getFieldSet(Account account, String fieldSetName) throws Exception;
	
	/**
	 * 根据字段集名称及字段名称获取字段信息
	 * @param account		当前账号
	 * @param fieldSetName	字段集名称
	 * @param fieldName     字段名
	 * @return 字段信息，如果未找到则返回null
	 * @throws Exception
	 */
	public Field getFieldSet(Account account, String fieldSetName, String fieldName) throws Exception;
}
