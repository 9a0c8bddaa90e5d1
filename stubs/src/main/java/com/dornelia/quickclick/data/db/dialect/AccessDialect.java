/*
 * Stand-in for the dialect of the Microsoft Access export database (AccessDataset, AccessStatement),
 * whose driver is the stand-in sun.jdbc.odbc.JdbcOdbcDriver over an H2 file database: SQL as the
 * default dialect writes it, and text passed as it is, since H2 keeps Unicode and needs none of the
 * code-page translation that the Access driver's byte strings did.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AccessDialect extends DefaultDialect {

	protected void loadFieldData(ResultSet rs, Record record, String name, int type, String sourceCharset, String targetCharset) throws SQLException, UnsupportedEncodingException {
		super.loadFieldData(rs, record, name, type, null, null);
	}

	public void resolveFieldData(PreparedStatement stmt, int index, ReadRecord record, DBField dbField, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException {
		super.resolveFieldData(stmt, index, record, dbField, null, null);
	}

	protected void doResolveParameter(PreparedStatement stmt, String[] params, VariantSet parameters, String targetCharset, String sourceCharset)
			throws SQLException, UnsupportedEncodingException {
		super.doResolveParameter(stmt, params, parameters, null, null);
	}
}
