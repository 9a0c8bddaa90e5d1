/*
 * Stand-in for Microsoft SQL Server (see TsqlDriver): SQL Server stores '' given for a numeric
 * column as 0, H2 refuses it. A text column that the code fills with '' and compares with numbers
 * gets this trigger, named "<table>__<column>", which stores "0" for ''.
 */
package stubs.h2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.api.Trigger;

public class EmptyStringAsZero implements Trigger {
	private int column = -1;

	public void init(Connection conn, String schema, String trigger, String table, boolean before, int type)
			throws SQLException {
		String name = trigger.substring(trigger.lastIndexOf("__") + 2);
		ResultSet rs = conn.getMetaData().getColumns(null, schema, table, null);
		while (rs.next()) {
			if (name.equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
				column = rs.getInt("ORDINAL_POSITION") - 1;
			}
		}
		rs.close();
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) {
		if (column >= 0 && newRow != null && "".equals(newRow[column])) {
			newRow[column] = "0";
		}
	}
}
