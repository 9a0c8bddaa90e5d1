/*
 * Turns SQL with named parameters such as :name into JDBC ? placeholders and records the names in
 * order of appearance. Statement creation and parameter binding are handed to the dialect. Callers
 * construct the helper, call getPreparedStatement, then call resolveParameters on that same
 * statement.
 */
package com.dornelia.quickclick.data.db.utils;

import com.dornelia.quickclick.data.db.dialect.Dialect;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class StatementHelper {
    private Dialect dialect;
    private String translatedSql;
    private String[] parameters;


    public StatementHelper(String cmdSql, Dialect dialect) {
        this.dialect = dialect;
        formatCmdSql(cmdSql);
    }

    public Dialect getDialect() {
        return dialect;
    }

    /**
     * Scans the text once. Example: "select * from t where a = :id and b = 'x:y'" becomes "select
     * * from t where a = ? and b = 'x:y'" with parameters ["id"], because each single quote
     * toggles inQuote and a colon inside quotes is copied unchanged.
     */
    private void formatCmdSql(final String cmdSql) {
        translatedSql = "";
        ArrayList<String> sqlParameter = new ArrayList<String>();
        String p = "";
        boolean inQuote = false;
        boolean inPara = false;
        char c = 0;
        for (int i = 0; i < cmdSql.length(); i++) {
            c = cmdSql.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if ((!inQuote) && (c == ':')) {
                inPara = true;
                // The colon is replaced by '?', and the name characters that follow go into p
                // instead of the SQL.
                translatedSql += '?';
                continue;
            }
            if (inPara) {
                if (((c >= '0') && (c <= '9'))
                        || ((c >= 'a') && (c <= 'z'))
                        || ((c >= 'A') && (c <= 'Z'))
                        || (c == '_')
                        || (c == '.')) {
                    p += c;
                    // A name that runs to the end of the string has no terminating character, so
                    // it is added here or it would be lost.
                    if (i + 1 == cmdSql.length()) sqlParameter.add(p);
                    continue;
                } else {
                    sqlParameter.add(p);
                    p = "";
                    inPara = false;
                }
            }
            translatedSql += c;
        }
        // Names are kept in order of appearance, so parameters[i] belongs to placeholder number
        // i+1.
        int l = sqlParameter.size();
        parameters = new String[l];
        for (c = 0; c < l; c++) {
            parameters[c] = sqlParameter.get(c);
        }
    }

    public String getTranslatedSql() {
        return translatedSql;
    }

    public String[] parameterNames() {
        return parameters;
    }

    public PreparedStatement getPreparedStatement(Connection conn) throws SQLException {
        return dialect.getStatement(conn, getTranslatedSql());
    }

    public void resolveParameters(PreparedStatement ps, VariantSet vs, String source, String codePage) throws SQLException, UnsupportedEncodingException {
        // The names are passed in placeholder order so the dialect can bind each value to its
        // matching '?'.
        dialect.resolveParameters(ps, parameters, vs, source, codePage);
    }
}
