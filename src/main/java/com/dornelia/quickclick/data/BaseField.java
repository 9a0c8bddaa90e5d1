/*
 * Plain concrete field that only exposes AbstractField's name constructor.
 */
package com.dornelia.quickclick.data;

public class BaseField extends AbstractField {

  public BaseField(String fieldName) {
    super(fieldName);
  }

}
