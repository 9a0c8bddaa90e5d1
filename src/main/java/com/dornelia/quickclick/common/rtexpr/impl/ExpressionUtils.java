/*
 * Offers helper methods that BaseExprInitializer publishes to expressions as "Util": current and
 * offset dates, date and number formatting, a conditional pick, empty checks, charset translation
 * and console output. A single lazily created instance is shared through getInstance, and apart
 * from that field the class keeps no state.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

public class ExpressionUtils {

    private static ExpressionUtils expressionUtils;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExpressionUtils getInstance() {
        if (expressionUtils == null) {
            expressionUtils = new ExpressionUtils();
        }
        return expressionUtils;
    }

    /**
     * Reads the JVM clock directly, while getNow asks DateUtils for the system date instead.
     */
    public Date getDate() {
        return new Date();
    }

    public Date getNow() {
        return DateUtils.getSystemDate();
    }

    // Maps a unit name to the unit character understood by DateUtils.getRelativeDate
    private char convertStringToChar(String format) {
        if ("y".equals(format)) {
            return 'y';
        } else if ("M".equals(format)) {
            return 'M';
        } else if ("d".equals(format)) {
            return 'd';
        } else if ("w".equals(format)) {
            return 'w';
        } else if ("h".equals(format)) {
            return 'h';
        } else if ("m".equals(format)) {
            return 'm';
        } else if ("s".equals(format)) {
            return 's';
        } else if ("S".equals(format)) {
            return 'S';
        }
        // Any other unit, null included, yields char value 0.
        return 0;
    }

    /**
     * For ("d", 3) this passes the current time, 'd' and 3 to DateUtils.getRelativeDate and
     * returns its result.
     */
    public Date getDate(String unit, int count) {
        return DateUtils.getRelativeDate(new Date(), convertStringToChar(unit), count);
    }

    public String getDate(String pattern) {
        return DateFormatUtils.format(this.getDate(), pattern);
    }

    public String getDate(String pattern, String unit, int count) {
        return DateFormatUtils.format(this.getDate(unit, count), pattern);
    }

    public String formatDate(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }

    /**
     * A new DecimalFormat is built on each call; "#,##0.00" turns 1234.5 into "1,234.50" under a
     * locale with comma grouping and dot decimals.
     */
    public String formatNumber(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(number);
    }

    /**
     * Both values are evaluated before the call, so this only picks between them and never skips
     * computing either one.
     */
    public Object switchValue(boolean flag, Object trueObject, Object falseObject) {
        if (flag) {
            return trueObject;
        } else {
            return falseObject;
        }
    }

    public boolean isEmpty(String data) {
        return StringHelper.isEmpty(data);
    }

    public boolean isNotEmpty(String data) {
        return StringHelper.isNotEmpty(data);
    }

    public String translate(String data, String oldCharset, String newCharset) throws UnsupportedEncodingException {
        return StringHelper.translate(data, oldCharset, newCharset);
    }

    public String translateFromISO(String data, String newCharset) throws UnsupportedEncodingException {
        return StringHelper.translateFromISO(data, newCharset);
    }

    /**
     * No newline is appended; the same holds for systemErr.
     */
    public void systemOut(Object out) {
        System.out.print(out);
    }

    public void systemErr(Object err) {
        System.err.print(err);
    }
}
