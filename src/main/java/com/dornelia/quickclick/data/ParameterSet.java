/*
 * Case-insensitive variant set: names are lower-cased before reaching VariantSet, and a side map
 * keeps the spelling last passed to setVariant so indexToName can report it instead of the
 * lower-cased key.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.variant.Variant;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.util.HashMap;
import java.util.Map;

public class ParameterSet extends VariantSet {
  // lower-case key -> original key as it was set
  private Map parameters = new HashMap();

  public ParameterSet() {
  }

  public Variant getVariant(String name) {
    name = name.toLowerCase();
    return super.getVariant(name);
  }

  public void setVariant(String name, Variant variant) {
    String lowerName = name.toLowerCase();
    parameters.put(lowerName, name);
    super.setVariant(lowerName, variant);
  }

  public void remove(String name) {
    name = name.toLowerCase();
    parameters.remove(name);
    super.remove(name);
  }

  public String indexToName(int index) {
    String name = super.indexToName(index);
    String result;
    // Falls back to the lower-cased key when no spelling was recorded for it.
    if ( (result = (String) parameters.get(name)) == null) {
      result = name;
    }
    return result;
  }

  /**
   * Shared empty instance; it is mutable, so anything added to it is seen by every user.
   */
  public static final ParameterSet NULL_INSTANCE = new ParameterSet();
}
