/*
 * Checks VariantHelper's static conversions between strings, numbers, booleans, BigDecimal and
 * dates, DataType's mapping between type codes, names and classes, and VariantSet's keyed storage.
 * Each assertion feeds one value in and compares the converted result, so a failing line points at
 * a single conversion rule.
 */
package com.dornelia.quickclick.utils.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

import com.dornelia.quickclick.utils.DateUtils;

public class VariantConversionTest {

	@Test
	public void convertsBetweenTypes() {
		assertEquals(12, VariantHelper.parseInt("12"));
		// The fraction is dropped, not rounded: "3.7" gives 3. Null and non-numeric text both give
		// 0 instead of throwing.
		assertEquals(3, VariantHelper.parseInt("3.7"));
		assertEquals(0, VariantHelper.parseInt(null));
		assertEquals(0, VariantHelper.parseInt("abc"));
		// A thousands separator is accepted, so "1,234.5" reads as 1234.5.
		assertEquals(1234.5, VariantHelper.parseDouble("1,234.5"), 0);
		// Whole doubles print with no ".0" and no exponent, so 1.2E7 becomes "12000000".
		assertEquals("8", VariantHelper.parseString(8.0));
		assertEquals("12000000", VariantHelper.parseString(1.2E7));
		assertEquals("2.5", VariantHelper.parseString(2.5f));
		assertNull(VariantHelper.parseString(null));
		assertTrue(VariantHelper.parseBoolean("TRUE"));
		assertTrue(VariantHelper.parseBoolean(1));
		assertFalse(VariantHelper.parseBoolean("no"));
		assertEquals(new BigDecimal("10.50"), VariantHelper.parseBigDecimal("10.50"));
		// parseDate and parseString of a Date use the same text form, so the string goes in and
		// comes back unchanged.
		assertEquals(DateUtils.getDate(2008, 2, 29), VariantHelper.parseDate("2008-02-29"));
		assertEquals("2008-02-29", VariantHelper.parseString(DateUtils.getDate(2008, 2, 29)));
		assertTrue(VariantHelper.checkNumber("-3.5"));
		assertFalse(VariantHelper.checkNumber("A1"));

		// The first argument is a type code of the same scheme DataType uses below. Code 4 is what
		// nameToType gives for "Int", so "5" becomes Integer 5, and an empty string gives null.
		assertEquals(Integer.valueOf(5), VariantHelper.translate(4, "5"));
		assertNull(VariantHelper.translate(7, ""));
		assertEquals("5", VariantHelper.translate(1, Integer.valueOf(5)));
		assertTrue(VariantHelper.translate(12, "2008-01-02 03:04:05") instanceof java.sql.Timestamp);
		assertEquals(4, DataType.nameToType("Int"));
		assertEquals("datetime", DataType.typeToName(12));
		assertEquals(10, DataType.parse(Date.class));
	}

	@Test
	public void variantSetKeepsTypesAndOrder() throws Exception {
		VariantSet vs = new VariantSet();
		// Because "n" is given a type before it is set, setString stores an Integer, and that
		// Integer is what getValue returns.
		vs.setDataType("n", 4);
		vs.setString("n", "42");
		vs.setString("s", "x");
		vs.setValue("d", new Double(1.5));
		assertEquals(Integer.valueOf(42), vs.getValue("n"));
		// Entries keep insertion order, so index 0 is "n" and index 1 is "s".
		assertEquals(42, vs.getInt(0));
		assertEquals("s", vs.indexToName(1));
		assertEquals(7, vs.getDataType("d"));
		// Reading a missing name gives 0 and counts as null.
		assertEquals(0, vs.getInt("missing"));
		assertTrue(vs.isNull("missing"));

		VariantSet copy = (VariantSet) vs.clone();
		// The clone is independent: changing its "n" leaves the original at 42.
		copy.setInt("n", 1);
		assertEquals(42, vs.getInt("n"));

		VariantSet other = new VariantSet();
		other.setString("z", "old");
		// assign replaces the content rather than merging it, so "z" is gone and the three entries
		// of vs remain.
		other.assign(vs);
		assertEquals(3, other.count());
		assertFalse(other.exists("z"));
		other.remove("s");
		assertEquals(2, other.count());
	}
}
