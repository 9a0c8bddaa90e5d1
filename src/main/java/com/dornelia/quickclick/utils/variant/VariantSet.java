package com.dornelia.quickclick.utils.variant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import com.dornelia.quickclick.utils.collection.ObjectList;

/**
 * 按名称(保持添加顺序)保存的一组 Variant。All named access goes through getVariant/setVariant,
 * so subclasses (ParameterSet, CaseInsensitiveVariantSet) change how names are matched by
 * overriding those two. A missing name reads as null / 0 / false; a set on a missing name adds it.
 */
public class VariantSet implements Serializable, Cloneable {

	private ObjectList variants = new ObjectList();

	public VariantSet() {
	}

	public Variant getVariant(String name) {
		return (Variant) variants.get(name);
	}

	public Variant getVariant(int index) {
		return (Variant) variants.get(index);
	}

	/**
	 * Replaces the variant of an existing name in place, or appends a new name.
	 */
	public void setVariant(String name, Variant variant) {
		if (variants.get(name) != null) {
			variants.set(variants.indexOf(name), variant);
		} else {
			variants.add(name, variant);
		}
	}

	private Variant variantForSet(String name) {
		Variant variant = getVariant(name);
		if (variant == null) {
			variant = new Variant();
			setVariant(name, variant);
		}
		return variant;
	}

	public int count() {
		return variants.size();
	}

	public String indexToName(int index) {
		return (String) variants.getKey(index);
	}

	public boolean exists(String name) {
		return getVariant(name) != null;
	}

	public void remove(String name) {
		Variant variant = getVariant(name);
		if (variant != null) {
			for (int i = 0; i < variants.size(); i++) {
				if (variants.get(i) == variant) {
					variants.remove(indexToName(i));
					return;
				}
			}
		}
		variants.remove(name);
	}

	public void clear() {
		variants.removeAll();
	}

	public int getDataType(String name) {
		Variant variant = getVariant(name);
		return variant == null ? 0 : variant.getDataType();
	}

	public int getDataType(int index) {
		return getVariant(index).getDataType();
	}

	/**
	 * A value already held is converted to the new type.
	 */
	public void setDataType(String name, int dataType) {
		Variant variant = variantForSet(name);
		variant.setDataType(dataType);
		if (!variant.isNull()) {
			variant.setValue(VariantHelper.translate(dataType, variant.getValue()));
		}
	}

	public void setDataType(String name, String typeName) {
		setDataType(name, DataType.nameToType(typeName));
	}

	public boolean isNull(String name) {
		Variant variant = getVariant(name);
		return variant == null || variant.isNull();
	}

	public boolean isNull(int index) {
		return getVariant(index).isNull();
	}

	public void setNull(String name) {
		variantForSet(name).setNull();
	}

	public Object getValue(String name) {
		Variant variant = getVariant(name);
		return variant == null ? null : variant.getValue();
	}

	public Object getValue(int index) {
		return getVariant(index).getValue();
	}

	/**
	 * An untyped name takes the type of the value's class; a typed one converts the value to its
	 * type.
	 */
	public void setValue(String name, Object value) {
		Variant variant = variantForSet(name);
		if (variant.getDataType() == 0 && value != null) {
			variant.setDataType(DataType.parse(value.getClass()));
		}
		variant.setValue(VariantHelper.translate(variant.getDataType(), value));
	}

	public String getString(String name) {
		return VariantHelper.parseString(getValue(name));
	}

	public String getString(int index) {
		return VariantHelper.parseString(getValue(index));
	}

	public void setString(String name, String value) {
		variantForSet(name).setString(value);
	}

	public int getInt(String name) {
		return VariantHelper.parseInt(getValue(name));
	}

	public int getInt(int index) {
		return VariantHelper.parseInt(getValue(index));
	}

	public void setInt(String name, int value) {
		variantForSet(name).setInt(value);
	}

	public long getLong(String name) {
		return VariantHelper.parseLong(getValue(name));
	}

	public short getShort(String name) {
		return VariantHelper.parseShort(getValue(name));
	}

	public float getFloat(String name) {
		return VariantHelper.parseFloat(getValue(name));
	}

	public void setFloat(String name, float value) {
		variantForSet(name).setFloat(value);
	}

	public double getDouble(String name) {
		return VariantHelper.parseDouble(getValue(name));
	}

	public double getDouble(int index) {
		return VariantHelper.parseDouble(getValue(index));
	}

	public void setDouble(String name, double value) {
		variantForSet(name).setDouble(value);
	}

	public BigDecimal getBigDecimal(String name) {
		return VariantHelper.parseBigDecimal(getValue(name));
	}

	public boolean getBoolean(String name) {
		return VariantHelper.parseBoolean(getValue(name));
	}

	public void setBoolean(String name, boolean value) {
		variantForSet(name).setBoolean(value);
	}

	public Date getDate(String name) {
		return VariantHelper.parseDate(getValue(name));
	}

	public Date getDate(int index) {
		return VariantHelper.parseDate(getValue(index));
	}

	public void setDate(String name, Date value) {
		variantForSet(name).setDate(value);
	}

	/**
	 * Replaces the whole content with copies of the source's variants, names spelled as the
	 * source gives them.
	 */
	public void assign(VariantSet source) {
		clear();
		for (int i = 0; i < source.count(); i++) {
			Variant from = source.getVariant(i);
			Variant variant = new Variant(from.getDataType());
			variant.setValue(from.getValue());
			setVariant(source.indexToName(i), variant);
		}
	}

	/**
	 * The copy holds its own variants, so changing one set leaves the other alone.
	 */
	public Object clone() throws CloneNotSupportedException {
		VariantSet copy = (VariantSet) super.clone();
		copy.variants = new ObjectList();
		for (int i = 0; i < count(); i++) {
			Variant from = getVariant(i);
			Variant variant = new Variant(from.getDataType());
			variant.setValue(from.getValue());
			copy.variants.add(variants.getKey(i), variant);
		}
		return copy;
	}

}
