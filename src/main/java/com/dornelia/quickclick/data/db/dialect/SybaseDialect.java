/*
 * Maps JDBC result-set column metadata onto dataset fields for a Sybase connection, which it
 * reports as case-sensitive. createField either creates a new field from the column when
 * createFields is set, or fills in the data type and SQL type of an existing field. For a DBField
 * it then records nullability and the column's size, precision, scale and flags in the field's
 * property map.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.utils.MetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SybaseDialect extends com.dornelia.quickclick.data.db.dialect.DefaultDialect {
    @Override
    public boolean isCaseSensitive() {
        // Identifiers are reported as case-sensitive, overriding the default dialect's answer.
        return true;
    }
    @Override
    protected void createField(Dataset ds, ResultSetMetaData md, int i, boolean createFields) throws SQLException {
        String originFieldName = md.getColumnName(i);
        DBField field = null;

        // The lookup uses the raw column name, not the label, so an existing field must be named
        // after the column itself.
        Field f = ds.getField(originFieldName);
        if (f == null) {
            // When no field matches and createFields is false, field stays null and this column is
            // skipped entirely.
            if (createFields) {
                f = ds.addField(originFieldName);
                ((BaseField) f).setLabel(md.getColumnLabel(i));
                // The dataset type is derived from both the JDBC type code and the column scale.
                f.setDataType(parseDataType(md.getColumnType(i), md.getScale(i)));
                if (f instanceof DBField) {
                    field = (DBField) f;
                    field.setOriginField(md.getColumnName(i));
                    field.setSqlDataType(md.getColumnType(i));
                }
            }
        } else {
            // data type 0 means not yet determined
            if (f.getDataType() == 0) {
                f.setDataType(parseDataType(md.getColumnType(i), md.getScale(i)));
            }
            if (f instanceof DBField) {
                field = (DBField) f;
                field.setSqlDataType(md.getColumnType(i));
            }
        }
        // field is set only when the matched or created field is a DBField, so plain fields get no
        // nullability or property metadata.
        if (field != null) {
            field.setNullable(parseNullable(md.isNullable(i)));
            MetaData prop = field.properties();
            prop.setInt("columnDisplaySize", md.getColumnDisplaySize(i));
            prop.setInt("precision", md.getPrecision(i));
            prop.setInt("scale", md.getScale(i));
            prop.setBoolean("isAutoIncrement", md.isAutoIncrement(i));
            prop.setBoolean("isCaseSensitive", md.isCaseSensitive(i));
            prop.setBoolean("isCurrency", md.isCurrency(i));
        }
    }

}
