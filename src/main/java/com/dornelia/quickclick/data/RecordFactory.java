/*
 * Implementations turn an arbitrary source object into a Record and must be Serializable.
 */
package com.dornelia.quickclick.data;

import java.io.Serializable;

// 实现此接口的类，主要功能是将传入的参数转成record
public interface RecordFactory extends Serializable {
  Record createRecord(Object pilot);

}
