/*
 * Holds a single value together with an int type code. Each typed setter adopts its own code when
 * the type is still 0 and stores the value directly when the code matches. Otherwise it converts
 * the value with VariantHelper.translate to the current type, so the first setter call fixes the
 * type unless setDataType later changes it. The getters ignore the code and parse whatever object
 * is stored through VariantHelper.
 */
package com.dornelia.quickclick.utils.variant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.ObjectUtils;

/**
 * <p>Description: 没有看明白就不要用</p>
 */
public class Variant implements Serializable, Cloneable {
  /**
   * Type code, where 0 means not yet set and the setters use 1 for string through 10 for date.
   */
  private int variant;
  private Object object;

  public Variant() {
    variant = 0;
  }

  public Variant(int type) {
    variant = type;
  }

  public int getDataType(){
   return variant;
  }

  public void setDataType(int type) {
    if (variant == type){
      return;
    }
    // Only the code changes here, and the stored object is not converted until the next setter
    // call.
    variant = type;
  }

  public void setDataType(String typeName) {
    setDataType(DataType.nameToType(typeName));
  }

  public Object getValue() {
    return object;
  }

  public void setValue(Object obj) {
    object = obj;
  }

  public String getString(){
    return VariantHelper.parseString(object);
  }

  public void setString(String string){
    // On a new Variant, setString adopts code 1 and stores the value unconverted. On a Variant
    // built with type 4, the value is instead passed to VariantHelper.translate(4, obj).
    if (variant==0){
      variant=1;
    }
    Object obj = VariantHelper.toObject(string);
    if (variant == 1){
      object = obj;
      return;
    }
    object = VariantHelper.translate(variant,obj);
  }

  public byte getByte() {
    return VariantHelper.parseByte(object);
  }

  public void setByte(byte b){
    if (variant==0){
      variant=2;
    }
    Object obj = VariantHelper.toObject(b);
    if (variant == 2){
      object = obj;
      return;
    }
    object = VariantHelper.translate(variant,obj);
  }

  public short getShort() {
    return VariantHelper.parseShort(object);
  }

  public void setShort(short s) {
    if (variant == 0) {
      variant = 3;
    }
    Object obj = VariantHelper.toObject(s);
    if (variant == 3) {
      object = obj;
      return;
    }
    object = VariantHelper.translate(variant, obj);
  }

  public int getInt(){
    return VariantHelper.parseInt(object);
  }

  public void setInt(int i){
    if (variant==0){
      variant=4;
    }
    Object obj = VariantHelper.toObject(i);
    if (variant == 4){
      object = obj;
      return;
    }
    object = VariantHelper.translate(variant,obj);

  }

  public long getLong(){
    return VariantHelper.parseLong(object);
  }

  public void setLong(long l){
    if (variant==0){
      variant=5;
    }
    Object obj = VariantHelper.toObject(l);
    if (variant == 5){
      object = obj;
      return;
    }
    object = VariantHelper.translate(variant,obj);
  }

 public float getFloat(){
   return VariantHelper.parseFloat(object);
 }

 public void setFloat(float f){
   if (variant==0){
     variant=6;
   }
   Object obj = VariantHelper.toObject(f);
   if (variant == 6){
     object = obj;
     return;
   }
   object = VariantHelper.translate(variant,obj);
 }

 public double getDouble(){
   return VariantHelper.parseDouble(object);
 }

 public void setDouble(double d){
   if (variant==0){
     variant=7;
   }
   Object obj = VariantHelper.toObject(d);
   if (variant == 7){
     object = obj;
     return;
   }
   object = VariantHelper.translate(variant,obj);
 }

 public BigDecimal getBigDecimal(){
   return VariantHelper.parseBigDecimal(object);
 }

 public void setBigDecimal(BigDecimal bd){
  if (variant==0){
    variant= 8;
  }
  Object obj = VariantHelper.toObject(bd);
  if (variant == 8){
    object = obj;
    return;
  }
  object = VariantHelper.translate(variant,obj);
 }

 public boolean getBoolean(){
   return VariantHelper.parseBoolean(object);
 }

 public void setBoolean(boolean b) {
   if (variant == 0) {
     variant = 9;
   }
  Object obj = VariantHelper.toObject(b);
  if (variant == 9) {
    object = obj;
    return;
  }
  object = VariantHelper.translate(variant, obj);
 }

 public Date getDate(){
   return VariantHelper.parseDate(object);
 }

 public void setDate(Date date){
  if (variant == 0) {
    variant = 10;
  }
  Object obj = VariantHelper.toObject(date);
  // Codes 11 and 12 also take the date as is, without translation.
  if (variant == 10 || variant == 11 ||variant == 12) {
    object = obj;
    return;
  }
  object = VariantHelper.translate(variant, obj);
 }



 public boolean isNull() {
   if (object==null){
     return true;
   }
   return false;
 }

 public void setNull(){
   // Clears the value but keeps the type code, so later setters still convert to it.
   object=null;
 }

 @Override
 public boolean equals(Object obj) {
   if (obj instanceof Variant){
      // Compares only the stored values through ObjectUtils.equals, which treats two nulls as
      // equal. The type codes are ignored, which matches hashCode below.
      return ObjectUtils.equals(object,((Variant) obj).getValue());
   }
   return false;
  }

  @Override
  public int hashCode() {
    if(object!=null){
    return object.hashCode();
    }
    // A null value hashes to 0, consistent with equals treating two null Variants as equal.
    return 0;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // super.clone already copies both fields, so the clone shares the same value object rather
    // than a copy of it.
    Variant  variant = (Variant)super.clone();
    variant.setValue(getValue());
    return variant;
  }

  @Override
  public String toString() {
    if (object == null) {
      return "Variant {null}";
    }
    return object.toString();
  }

}
