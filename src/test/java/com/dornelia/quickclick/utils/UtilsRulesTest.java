/*
 * Pins the behaviour of the framework's utility helpers with plain asserts and no setup: MD5
 * digests, date arithmetic and parsing, number parsing with defaults, JavaScript-style escaping,
 * the keyed ObjectList, and how the expression evaluator treats unary minus, && against || and
 * empty quoted strings.
 */
package com.dornelia.quickclick.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.codec.MD5;
import com.dornelia.quickclick.utils.collection.DuplicateKeyException;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.variant.VariantHelper;

public class UtilsRulesTest {

	@Test
	public void md5PasswordDigest() {
		// encode32 returns 32 lowercase hex characters, and an empty input still yields a digest.
		assertEquals("21232f297a57a5a743894a0e4a801fc3", MD5.encode32("admin"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encode32(""));
	}

	@Test
	public void dateArithmeticAndDifferences() {
		// getDate takes 1-based months; adding one month to 31 January clamps to the last day of
		// February, the 29th in leap year 2008.
		Date jan31 = DateUtils.getDate(2008, 1, 31);
		assertEquals(DateUtils.getDate(2008, 2, 29), DateUtils.addMonthsToDate(jan31, 1));
		assertEquals(DateUtils.getDate(2009, 1, 31), DateUtils.addYearsToDate(jan31, 1));
		assertEquals(DateUtils.getDate(2008, 2, 1), DateUtils.addDaysToDate(jan31, 1));
		// dateDiff takes the later date first and counts calendar months, so 31 March minus 1
		// February is 1 and January 2007 minus March 2008 is -14.
		assertEquals(1, DateUtils.dateDiff("month", DateUtils.getDate(2008, 3, 31), DateUtils.getDate(2008, 2, 1)));
		assertEquals(-14, DateUtils.dateDiff("month", DateUtils.getDate(2007, 1, 1), DateUtils.getDate(2008, 3, 1)));
		assertEquals(366, DateUtils.dateDiff("day", DateUtils.getDate(2009, 1, 1), DateUtils.getDate(2008, 1, 1)));
		Date now = new Date();
		assertEquals(600, DateUtils.dateDiff("second", now, DateUtils.addMinutesToDate(now, -10)));
		// getMonth is 0-based, so February gives 1, unlike the 1-based months that getDate takes.
		assertEquals(1, DateUtils.getMonth(DateUtils.getDateByString("2008-2-5")));
		// A year-month string parses to the first day of that month.
		assertEquals(DateUtils.getDate(2008, 3, 1), DateUtils.getDateByString("2008-3"));
		assertTrue(DateUtils.isRealDate("2008-2-29"));
		assertFalse(DateUtils.isRealDate("2007-2-29"));
		assertNull(DateUtils.getDateTimeByString(""));
		// A dot is accepted as separator, and the last day of February 2008 is the 29th.
		assertEquals(29, DateUtils.getDay(DateUtils.getLastDateOfMonth("2008.2")));
		// Month 6 lies in the season that starts in month 4; getSeasonLastMonth returns the month
		// of May's season as a string.
		assertEquals(4, DateUtils.getFirstMonthBySeason(6));
		assertEquals("6", DateUtils.getSeasonLastMonth("2008-05-01"));
		assertEquals("2008-02-05", DateUtils.getDate(DateUtils.getDateByString("2008-2-5"), "yyyy-MM-dd"));
	}

	@Test
	public void numberParsingWithDefaults() {
		assertEquals(12, NumberHelper.string2Int("12"));
		// string2Int does not truncate, so 1.5 fails and gives 0, while string2Int2 accepts 10.00
		// as 10.
		assertEquals(0, NumberHelper.string2Int("1.5"));
		assertEquals(5, NumberHelper.string2Int(null, 5));
		assertEquals(10, NumberHelper.string2Int2("10.00", 0));
		assertEquals(3, NumberHelper.string2Int2("x", 3));
		assertEquals(2f, NumberHelper.string2Float("", 2f), 0);
		// string2Double trims surrounding spaces and gives 0 for text that is not a number.
		assertEquals(1.25, NumberHelper.string2Double(" 1.25 "), 0);
		assertEquals(0, NumberHelper.string2Double("abc"), 0);
	}

	@Test
	public void javaScriptEscape() {
		String s = "a b,中/%";
		// Space and comma become %XX, the non-ASCII character %uXXXX and % itself %25, while / is
		// left as it is.
		assertEquals("a%20b%2C%u4E2D/%25", EscapeUtils.escape(s));
		assertEquals(s, EscapeUtils.unescape(EscapeUtils.escape(s)));
		assertEquals("&lt;a&gt;&amp;", EscapeUtils.escapeXml("<a>&"));
	}

	@Test
	public void objectListKeepsOrder() {
		ObjectList list = new ObjectList();
		list.add("b", "2");
		// Inserting at index 0 puts a before b; forceAdd with the existing key a then replaces it
		// and leaves b at index 0.
		list.add(0, "a", "1");
		assertEquals("a", list.getKey(0));
		assertEquals("2", list.get("b"));
		assertEquals(1, list.indexOf("b"));
		list.forceAdd("a", "3");
		assertEquals("b", list.getKey(0));
		try {
			// add with a key already present throws DuplicateKeyException; reaching the next line
			// fails the test.
			list.add("b", "x");
			assertTrue(false);
		} catch (DuplicateKeyException e) {
		}
	}

	@Test
	public void unaryMinusNegatesTheWholeBracket() throws Exception {
		// The minus applies to the bracket's value before the multiplication, so -(1+2)*3 is -9
		// and 10+-(2+2) is 6.
		assertEquals(-9, VariantHelper.parseDouble(Expression.computeExpression("-(1+2)*3")), 0);
		assertEquals(6, VariantHelper.parseDouble(Expression.computeExpression("10+-(2+2)")), 0);
	}

	@Test
	public void logicalAndBindsTighterThanOr() throws Exception {
		// With 70, the first is true || (false && false), true; were || evaluated first, (true ||
		// false) && false would give false.
		assertTrue(VariantHelper.parseBoolean(Expression.computeExpression("70>=60 || 70<0 && 70>100")));
		assertTrue(VariantHelper.parseBoolean(Expression.computeExpression("1==1 || 1==1 && 1==0")));
	}

	@Test
	public void emptyQuotedStringIsComparedAsAString() throws Exception {
		// Two empty quoted strings compare equal, while 1 does not equal an empty string.
		assertTrue(VariantHelper.parseBoolean(Expression.computeExpression("\"\"==\"\"")));
		assertFalse(VariantHelper.parseBoolean(Expression.computeExpression("1==\"\"")));
	}
}
