package com.dornelia.quickclick.common;

import java.sql.Connection;

/**
 * 数据操作事务接口
 */
public interface Transaction {
	/**
	 * 获得数据库连接
	 * @param database 数据库名称
	 * @return 数据库连接
	 * @throws Exception
	 */
	public Connection getConnection(String database) throws Exception;
	
	/**
	 * 是否启动了事务
	 * @return true 已经启动事务
	 */
	public boolean inTransaction();
	
	/**
	 * 事务的开始
	 */
	public void beginTransaction() throws Exception;

	/**
	 * 事务的提交
	 */
	public void commit() throws Exception;

	/**
	 * 事务的回退
	 */
	public void rollback() throws Exception;

	/**
	 * 事务的销毁处理
	 */
	public void dispose();
}
