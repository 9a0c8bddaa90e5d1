/*
 * Creates a Dataset for an object class given by name.
 */
package com.dornelia.quickclick.data;

public interface DatasetFactory {
    Dataset createDataset(String objectClazz);
}
