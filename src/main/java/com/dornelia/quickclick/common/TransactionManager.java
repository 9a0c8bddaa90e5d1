/*
 * Keeps one Transaction per thread in a ThreadLocal. getTransaction creates it on first use by
 * reflection from the class named by the setting "common.transactionHandler", or JDBCTransaction
 * when that key is absent. disposeTransaction ends that instance so the thread's next call builds
 * a fresh one.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 数据操作事务管理类
 */
public final class TransactionManager {
	/**
	 * 不支持事务处理
	 */
	public static final int TRANSACTION_NOT_SUPPORTED = 1;
	
	/**
	 * 支持事务处理
	 */
	public static final int TRANSACTION_SUPPORTS = 5;
	
	/**
	 * 必需进行处理
	 */
	public static final int TRANSACTION_REQUIRED = 10;
	
	/**
	 * 另开启一个新的事务处理后再进行处理
	 */
	public static final int TRANSACTION_REQUIRES_NEW = 20;
	
	/**
	 * 当前线程的事务处理实例
	 */
	private static ThreadLocal<Transaction> thread = new ThreadLocal<Transaction>();
	
	/**
	 * 取得事务处理实例
	 * @return 事务处理实例
	 * @throws Exception
	 */
	public static final Transaction getTransaction() throws Exception {
		Transaction transaction;
		transaction = thread.get();
		if (transaction == null) {
			transaction = getDefaultTransaction();
			// A null result from an empty configured name is not cached, so each call retries the
			// lookup.
			if (transaction != null) {
				thread.set(transaction);
			}
		}
		return transaction;
	}

	/**
	 * 取得默认的事务处理实例
	 * @return 事务处理实例
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	private static Transaction getDefaultTransaction() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		String transactionName = Setting.getString("common.transactionHandler", "com.dornelia.quickclick.common.JDBCTransaction");
		if (StringHelper.isNotEmpty(transactionName)) {
			return (Transaction) ClassHelper.newInstance(transactionName);
		}
		return null;
	}

	/**
	 * 注销当前线程的事务处理实例
	 */
	public static final void disposeTransaction(){
		Transaction transaction;
		transaction = thread.get();
		if (transaction == null) {
			return;
		}
		transaction.dispose();
		// Clearing the slot keeps a disposed instance from being returned again.
		thread.set(null);
	}
}
