/*
 * Read-only field access over a record whose storage is supplied by subclasses through doGet. get,
 * getValue and every typed getter funnel into doGet; the typed getters convert the raw value with
 * VariantHelper, so conversion rules live there rather than here.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.variant.Variant;
import com.dornelia.quickclick.utils.variant.VariantHelper;

public abstract class ReadRecord {
  /**
   * Record state code; Record defines the values (none, new, deleted, modified) and the public
   * setter.
   */
  protected int state;

  public int getState() {
    return state;
  }

  public boolean isNull(String fieldName) {
    Object value = doGet(fieldName);
    if (value == null) {
      return true;
    }
    else {
      return false;
    }
  }

  protected abstract Object doGet(String fieldName);

  /**
   * The field must hold a RecordSet or null; any other value fails the cast with
   * ClassCastException.
   */
  public RecordSet getDetailRecords(String fieldName) {
    return (RecordSet) doGet(fieldName);
  }

  public Object get(String fieldName) {
    return doGet(fieldName);
  }

  public Object getValue(String fieldName) {
    return doGet(fieldName);
  }

  public String getString(String fieldName) {
    return VariantHelper.parseString(getValue(fieldName));
  }

  /**
   * Returns a single space, not an empty string, when the field converts to null.
   */
  public String getEmptyString(String fieldName) {
    String s = VariantHelper.parseString(getValue(fieldName));
    if (s == null) {
      s = " ";
    }
    return s;
  }

  public byte getByte(String fieldName) {
    return VariantHelper.parseByte(getValue(fieldName));
  }

  public short getShort(String fieldName) {
    return VariantHelper.parseShort(getValue(fieldName));
  }

  public int getInt(String fieldName) {
    return VariantHelper.parseInt(getValue(fieldName));
  }

  public long getLong(String fieldName) {
    return VariantHelper.parseLong(getValue(fieldName));
  }

  public float getFloat(String fieldName) {
    return VariantHelper.parseFloat(getValue(fieldName));
  }

  public double getDouble(String fieldName) {
    return VariantHelper.parseDouble(getValue(fieldName));
  }

  public java.math.BigDecimal getBigDecimal(String fieldName) {
    return VariantHelper.parseBigDecimal(getValue(fieldName));
  }

  public boolean getBoolean(String fieldName) {
    return VariantHelper.parseBoolean(getValue(fieldName));
  }

  public java.util.Date getDate(String fieldName) {
    return VariantHelper.parseDate(getValue(fieldName));
  }

  /**
   * Each call returns a new Variant holding the raw value, so changing it does not write back to
   * the record.
   */
  public Variant getVariant(String fieldName) {
    Variant variant = new Variant();
    variant.setValue(getValue(fieldName));
    return variant;
  }

}
