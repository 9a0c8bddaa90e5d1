/*
 * Wraps a connection that takes part in a transaction and is handed out under a name. close does
 * not close the wrapped connection but reports this wrapper as closed. Every commit, rollback,
 * savepoint, isolation and auto-commit call throws IllegalStateException, so transaction control
 * cannot go through this wrapper.
 */
package com.dornelia.quickclick.common.ds;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * 事务类连接
 */
public class TransConnection extends AbstractConnectionDelegete {
	protected Connection connection;
	private String name;

	/**
	 * name identifies this wrapper and is only returned by getName.
	 */
	public TransConnection(String name, Connection parentConnection) {
		super(parentConnection);
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public void close() throws SQLException {
		// Passing this rather than the parent lets listeners tell which named wrapper was
		// released. This method itself does not close the parent connection.
		fireConnectionClosed(this);
	}

	@Override
	public void commit() throws SQLException {
		throw new IllegalStateException("Method \"commit()\" not supported on a connection from transaction!");
	}

	@Override
	public void rollback() throws SQLException {
		throw new IllegalStateException("Method \"rollback()\" not supported on a connection from transaction!");
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		throw new IllegalStateException("Method \"setTransactionIsolation(int)\" not supported on a connection from transaction!");
	}

	@Override
	public void setAutoCommit(boolean isAutoCommit) throws SQLException {
		throw new IllegalStateException("Method \"setAutoCommit(boolean)\" not supported on a connection from transaction!");
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		throw new IllegalStateException("Method \"setSavepoint()\" not supported on a connection from transaction!");
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new IllegalStateException("Method \"releaseSavepoint(Savepoint)\" not supported on a connection from transaction!");
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		throw new IllegalStateException("Method \"rollback(Savepoint)\" not supported on a connection from transaction!");
	}

	@Override
	public Savepoint setSavepoint(String s) throws SQLException {
		throw new IllegalStateException("Method \"setSavepoint(String)\" not supported on a connection from transaction!");
	}

}
