/*
 * Commons Pool factory that produces prepared statements keyed by their SQL text, all on the one
 * connection passed in at construction. A pool built on it keeps statements per SQL string and
 * closes each one when the pool destroys it.
 */
package com.dornelia.quickclick.data.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.pool.KeyedPoolableObjectFactory;

public class PoolableUpdateStatementFacotry implements KeyedPoolableObjectFactory {
    private Connection conn;
    public PoolableUpdateStatementFacotry(Connection conn) {
        this.conn = conn;
    }

    /**
     * The key must be the SQL string, since it is cast to String and prepared as is.
     */
    public Object makeObject(Object key) throws SQLException {
        return conn.prepareStatement((String)key);
    }

    public void destroyObject(Object key, Object obj) throws SQLException {
        ((PreparedStatement)obj).close();

    }

    /**
     * Every pooled statement passes validation, and activation and passivation do nothing.
     */
    public boolean validateObject(Object o, Object o1) {
        return true;
    }

    public void activateObject(Object o, Object obj) {
    }

    public void passivateObject(Object o, Object o1) {

    }
}
