/*
 * Fills the #WhereClause and #OrderByClause placeholders in a SQL statement. The where placeholder
 * becomes the clause in parentheses, or an always-true test when the clause is empty. For the
 * order-by placeholder, the statement is scanned backward word by word to learn whether sort items
 * already precede it. That decides whether a comma is added, or whether a dangling comma or the
 * whole ORDER BY pair is removed. The dataset overloads apply this to the main SQL and only the
 * where edit to the count SQL.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.db.SqlDataset;

import org.apache.commons.lang.StringUtils;

public abstract class QLUtils {

    /**
     * Scans backward from index from for the nearest run of letters, digits and underscores,
     * skipping other characters before it and anything between single or double quotes. It returns
     * the word with the index of its first character, or null if none is found. In order by name
     * #x, scanned from just before '#', it returns name at index 9.
     */
    public static WordDescriptor findPrevWord(String statement,
                                              int from) {
        StringBuffer buf = new StringBuffer();
        boolean inQuotation = false;
        int i = from;
        for (; i >= 0; i--) {
            char c = statement.charAt(i);
            if (c == '\'' || c == '"') {
                inQuotation = !inQuotation;  
            }
            else if (!inQuotation){
                // ignore non-alphabet token if not in quotation
                if ((c >= 'a' && c <= 'z')
                    || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9')
                    || (c == '_'))  {
                    buf.append(c);
                }
                else {
                    if (buf.length() > 0) {
                        // Step forward onto the word's first character, since i points at the
                        // separator.
                        i++;
                        break;
                    }
                }
            }
        }
        if (buf.length() > 0) {
            return new WordDescriptor(buf.reverse().toString(), i);
        }
        else {
            return null; // stop before anything found
        }
    }
    
    /**
     * Returns the nearest visible ASCII character at or before from, excluding space, together
     * with its index. It returns null if only spaces or control characters remain.
     */
    private static WordDescriptor findPrevValidChar(String statement, int from) {
        char validChar = 0;
        int i = from;
        for (; i >= 0; i--) {
            char c = statement.charAt(i);
            if ((c >= 0x21) && (c <= 0x7E)) { // '!' -> '~'
                validChar = c;
                break;
            }
        }
        if (validChar != 0) {
            return new WordDescriptor(String.valueOf(validChar), i);
        }
        else {
            return null;
        }
    }
    
    /**
     * Walks words backward until a by is directly preceded by order, and returns the descriptor of
     * order. It returns null once no word is left.
     */
    public static WordDescriptor findPrevOrderByKeyword(String statement,
                                                        int from) {
        WordDescriptor wordDescriptor = null;
        while (true) {
            wordDescriptor = QLUtils.findPrevWord(statement, from);
            if (wordDescriptor != null) {
                from = wordDescriptor.getIndex() - 1;
                if (!"by".equalsIgnoreCase(wordDescriptor.getWord())) {
                    continue;
                }
            }
            if (wordDescriptor != null) {
                wordDescriptor = QLUtils.findPrevWord(statement, from);
                if ("order".equalsIgnoreCase(wordDescriptor.getWord())) {
                    return wordDescriptor;
                }
            }
            if (wordDescriptor == null) {
                return null;
            }
        }
    }
    
    /**
     * Replaces the first #WhereClause with the clause wrapped in parentheses, so an OR inside it
     * cannot bind to the surrounding conditions. A null or empty clause gives (1=1). For example,
     * where #WhereClause with a=1 or b=2 becomes where  (a=1 or b=2) .
     */
    public static String replaceWhereClause(String statement, String whereClause) {
        final String WHERE_CLAUSE = "#WhereClause";
        StringBuffer buf = new StringBuffer(statement);
        int whereClauseIndex;
        whereClauseIndex = buf.indexOf(WHERE_CLAUSE);
        if (whereClauseIndex > 0) {
            if (StringUtils.isEmpty(whereClause)) {
                whereClause = " (1=1) ";
            }
            else {
                whereClause = new StringBuilder()
                    .append(" (").append(whereClause).append(") ")
                    .toString();    
            }
            buf.replace(whereClauseIndex, whereClauseIndex + WHERE_CLAUSE.length(), whereClause);
        }
        return buf.toString();
    }
    
    /**
     * Fills the first #OrderByClause. With new items, a comma goes before them when sort items
     * already precede the placeholder and the last visible character is not a comma, so order by a
     * #OrderByClause plus b desc gives order by a ,b desc. With no items, order by a,
     * #OrderByClause loses the comma and the placeholder, and order by #OrderByClause is removed
     * completely.
     */
    public static String replaceOrderByClause(String statement, String orderByClause) {
        final String ORDERBY_CLAUSE = "#OrderByClause";
        StringBuffer buf = new StringBuffer(statement);
        int orderByClauseIndex;
        orderByClauseIndex = buf.indexOf(ORDERBY_CLAUSE);
        if (orderByClauseIndex > 0) {
            int from = orderByClauseIndex - 1;
            WordDescriptor wordDescriptor = null;
            boolean prevOrderByClauseFound = false;
            while (true) {
                // Indices are found on the unedited statement and applied to buf, which holds the
                // same text until the single edit below.
                wordDescriptor = QLUtils.findPrevWord(statement, from);
                if (wordDescriptor != null) {
                    from = wordDescriptor.getIndex() - 1;
                    if (!"by".equalsIgnoreCase(wordDescriptor.getWord())) {
                        // sort items already precede the placeholder
                        prevOrderByClauseFound = true;
                        continue;
                    }
                    wordDescriptor = QLUtils.findPrevWord(statement, from);
                    if (!"order".equalsIgnoreCase(wordDescriptor.getWord())) {
                        continue;
                    }
                }
                // Reached when no word is left or when order by was found. In the latter case
                // wordDescriptor holds order, which the full deletion below uses.
                break;
            }
            WordDescriptor prevValidCharDescriptor = null;
            if (prevOrderByClauseFound) {
                prevValidCharDescriptor = QLUtils.findPrevValidChar(statement, orderByClauseIndex - 1);
            }
            if (StringUtils.isNotEmpty(orderByClause)) {
                // append to the existing sort items
                if (prevValidCharDescriptor != null && !prevValidCharDescriptor.getWord().equals(",")) {
                    orderByClause = new StringBuilder()
                        .append(',')
                        .append(orderByClause)
                        .toString();
                }
                buf.replace(orderByClauseIndex, 
                            orderByClauseIndex + ORDERBY_CLAUSE.length(), 
                            orderByClause);
            }
            else {
                if (prevOrderByClauseFound) {
                    if (prevValidCharDescriptor.getWord().equals(",")) {
                        // remove the comma before
                        buf.delete(prevValidCharDescriptor.getIndex(), orderByClauseIndex + ORDERBY_CLAUSE.length());
                    }
                    else {
                        buf.delete(orderByClauseIndex, orderByClauseIndex + ORDERBY_CLAUSE.length());
                    }
                }
                else {
                    // remove ORDER BY together with the placeholder
                    buf.delete(wordDescriptor.getIndex(), orderByClauseIndex + ORDERBY_CLAUSE.length());
                }
            }
        }
        return buf.toString();
    }
    
    public static String replaceClauses(String statement, String whereClause, String orderByClause) {
        // The where placeholder is replaced first, and the order-by scan then runs on the updated
        // text.
        statement = replaceWhereClause(statement, whereClause);
        statement = replaceOrderByClause(statement, orderByClause);
        return statement;
    }
    
    public static String replaceClauses(String statement, QL ql) {
        return replaceClauses(statement, ql.getWhereClause().toString(), ql.getOrderByClause().toString());
    }
    
    /**
     * Edits the dataset's main SQL and count SQL in place. A null statement stays null and is
     * written back as null.
     */
    public static void replaceClauses(SqlDataset dataset, String whereClause, String orderByClause) {
        String sql = dataset.getSql();
        String countSql = dataset.getCountSql();            
        if (sql != null) {
            sql = QLUtils.replaceWhereClause(sql, whereClause);
            sql = QLUtils.replaceOrderByClause(sql, orderByClause);
        }
        if (countSql != null) {
            countSql = QLUtils.replaceWhereClause(countSql, whereClause);
            // count SQL should contain no ORDER BY.
        }
        dataset.setSql(sql);
        dataset.setCountSql(countSql);
    }
    
    public static void replaceClauses(SqlDataset dataset, QL ql) {
        replaceClauses(dataset, ql.getWhereClause().toString(), ql.getOrderByClause().toString());
    }
    
}
