/*
 * Immutable pair of an object and an int; DOSet keeps a record state in the int.
 */
package com.dornelia.quickclick.data;

final class DOHashtable {

  private Object object;

  private int index = 0;

  public DOHashtable(Object object, int index) {
    this.object = object;
    this.index = index;
  }

  public final Object getObject() {
    return object;
  }

  public final int getIndex() {
    return this.index;
  }
}
