/*
 * Opens one connection per data source name through ConnectionHelper, wraps it in a
 * TransConnection, and commits or rolls back all held connections together. While a transaction is
 * open, every held connection has auto-commit off; outside one, auto-commit is on. Wrappers report
 * closes through connectionClosed, which releases a connection only outside a transaction. A
 * connection closed inside a transaction stays in the map and is handed out again.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.common.ds.ConnectionDelegeteListener;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.ds.TransConnection;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class JDBCTransaction implements Transaction,ConnectionDelegeteListener{

    /**
     * True from beginTransaction until the next successful commit or rollback.
     */
    private boolean boolInTransaction;
    
    protected Map<String,TransConnection> connections=new HashMap<String,TransConnection>();
	
	public Connection getConnection(String dataSourceName) throws Exception{
		if(StringHelper.isEmpty(dataSourceName))
			dataSourceName=Setting.getString("common.defaultDataSource");
		TransConnection delegeteConnection=connections.get(dataSourceName);
		if(delegeteConnection==null){
			Connection d_con=ConnectionHelper.getConnection(dataSourceName);
			// A connection opened during a transaction joins it with auto-commit off.
			d_con.setAutoCommit(!boolInTransaction);
			delegeteConnection=new TransConnection(dataSourceName,d_con);
			// Registers for close notifications, so a wrapper closed outside a transaction is
			// dropped from the map.
			delegeteConnection.addConnectionListener(this);
			connections.put(dataSourceName,delegeteConnection);
		}
		return delegeteConnection;
	}

	public boolean inTransaction(){
		return boolInTransaction;
	}
	
    private void setAutoCommit(boolean autoCommit) throws Exception{
    	Object[] cons=connections.values().toArray();
    	for(int i=0;i<cons.length;i++){
    		((TransConnection)cons[i]).getConnection().setAutoCommit(autoCommit);
    	}
	}
    
	public void beginTransaction()throws Exception{
		// Any open transaction is rolled back first, so beginning again discards work that was not
		// committed.
		rollback();
		setAutoCommit(false);
		boolInTransaction=true;
	}

	public void commit()throws Exception{
		// Outside a transaction, commit and rollback do nothing.
		if(!boolInTransaction)
			return;
    	Object[] cons=connections.values().toArray();
    	for(int i=0;i<cons.length;i++)
    		((TransConnection)cons[i]).getConnection().commit();
    	setAutoCommit(true);
		boolInTransaction=false;
	}

	public void rollback()throws Exception{
		if(!boolInTransaction)
			return;
    	Object[] cons=connections.values().toArray();
    	for(int i=0;i<cons.length;i++)
    		((TransConnection)cons[i]).getConnection().rollback();
    	setAutoCommit(true);
    	boolInTransaction=false;
	}
	
	public void dispose(){
		try {
    		// Failures are printed and do not stop the attempt to close the connections.
    		rollback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
        	Object[] cons=connections.values().toArray();
        	for(int i=0;i<cons.length;i++)
        		((TransConnection)cons[i]).getConnection().close();
        	connections.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void connectionClosed(Connection connection) {
		if(boolInTransaction)
			return;
		TransConnection delegeteConnection=(TransConnection)connection;
		String name=delegeteConnection.getName();
		// Removes the entry only when the map still holds this same wrapper under its name.
		if(connections.get(name)==connection)
			connections.remove(name);
		try{
			// Once the wrapper is released, the underlying connection is closed if it is still
			// open.
			if(!delegeteConnection.getConnection().isClosed())
				delegeteConnection.getConnection().close();
		}catch(SQLException sex){
			Log.error(sex);
		}			
	}
	
}
