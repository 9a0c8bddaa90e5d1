/*
 * Renders one field comparison as literal SQL text appended to a where clause buffer. The format
 * depends on the runtime class of the value: strings are quoted, numbers are bare, booleans become
 * a test against zero, and dates are quoted in a text form picked by the field's type name.
 * Anything else is written bare or quoted depending on whether it parses as a decimal.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.utils.variant.DataType;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The default implementation of iBATIS query builder.
 */
public class IBatisQueryBuilder extends AbstractQLQueryBuilder {

    /**
     * Appends the field name, then the operator and the value. Only strings get spaces around the
     * operator, so age, >=, 18 gives age>=18 while name, =, O'Brien gives name = 'O''Brien'.
     */
    @SuppressWarnings("unchecked")
    protected void getWhereClauseSection(QL ql, StringBuffer whereClause, String fieldName, String fieldType, String compareOp, Object compareValue) {
        whereClause.append(fieldName); // we use iBATIS and there is no alias name
        if (compareValue instanceof String) {
        	whereClause.append(' ').append(compareOp).append(' ');
            // quotes inside the value are doubled so the literal cannot be closed early
            whereClause.append("'" + ((String) compareValue).replace("'", "''") + "'");
        }
        else if (compareValue instanceof Number) {
        	whereClause.append(compareOp);
            whereClause.append(String.valueOf(compareValue));
        }
        else if (compareValue instanceof Boolean) {
            // 如果是boolean类型，那么需要在字段是integer或者numeric的时候转成1和0，这里暂时省略
            Boolean isTrue = (Boolean) compareValue;
            // The comparison operator is not used here: true yields field<>0 and false yields
            // field=0.
            if (isTrue) {
            	whereClause.append("<>0");
            }
            else {
            	whereClause.append("=0");
            }
        }
        else if (compareValue instanceof Date) {
        	whereClause.append(compareOp);
            whereClause.append('\'');		
            long time = ((Date) compareValue).getTime();
            // Type code 11 writes java.sql.Time text, 12 writes Timestamp text, and any other code
            // writes java.sql.Date text.
            switch (DataType.nameToType(fieldType)) {
                case 11:
                    whereClause.append(new Time(time));
                    break;
                case 12:
                    whereClause.append(new Timestamp(time));
                    break;
                default:
                	whereClause.append(new java.sql.Date(time));
                    break;
            }
            whereClause.append('\'');
        }
        else {
            // assume it's a number, need to refine it
        	whereClause.append(compareOp);
            String text = String.valueOf(compareValue);
            if (isNumeric(text)) {
                whereClause.append(text);
            }
            else {
                whereClause.append('\'').append(text.replace("'", "''")).append('\'');
            }
        }
    }

    /**
     * True when the trimmed text parses as a BigDecimal, so 12, -3.5 and 1e3 count as numeric
     * while abc does not.
     */
    private static boolean isNumeric(String text) {
        try {
            new BigDecimal(text.trim());
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
    
}
