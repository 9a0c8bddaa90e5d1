/*
 * Variant set whose names ignore case: each of the four overrides lowercases the name before
 * delegating, so "Name" and "NAME" reach the same entry; a null name throws NullPointerException.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.utils.variant.Variant;
import com.dornelia.quickclick.utils.variant.VariantSet;

/**
 * 大小写字母无关的变体集
 * 
 */
public class CaseInsensitiveVariantSet extends VariantSet {

	public boolean exists(String name) {
		return super.exists(name.toLowerCase());
	}

	public void setVariant(String name, Variant variant) {
		super.setVariant(name.toLowerCase(), variant);
	}

	public Variant getVariant(String name) {
		return super.getVariant(name.toLowerCase());
	}

	public void remove(String name) {
		super.remove(name.toLowerCase());
	}
}
