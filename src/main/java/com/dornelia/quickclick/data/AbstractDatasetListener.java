/*
 * Adapter with empty bodies for the DatasetListener hooks below, so a subclass overrides only the
 * events it cares about. Every before-hook returns true, and every other hook does nothing.
 */
package com.dornelia.quickclick.data;

public abstract class AbstractDatasetListener implements DatasetListener {

  public void onInit(Dataset ds) throws Exception {}

  public boolean beforeCreateFields(Dataset ds) throws Exception {
    return true;
  }

  public void afterCreateFields(Dataset ds) throws Exception {
  }

  public boolean beforeLoadData(Dataset ds) throws Exception {
    return true;
  }

  public void afterLoadData(Dataset ds) throws Exception {
  }

  public boolean beforeUpdateData(Dataset ds) throws Exception {
    return true;
  }

  public void afterUpdateData(Dataset ds) throws Exception {
  }
}
