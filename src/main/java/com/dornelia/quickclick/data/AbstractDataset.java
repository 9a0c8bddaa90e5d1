/*
 * Abstract dataset base that adds only a public no-argument constructor to DatasetSupport.
 */
package com.dornelia.quickclick.data;

public abstract class AbstractDataset extends DatasetSupport {

  public AbstractDataset() {
  }

}
