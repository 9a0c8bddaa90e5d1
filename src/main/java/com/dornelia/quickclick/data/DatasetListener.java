package com.dornelia.quickclick.data;

import java.util.EventListener;

/**
 * Interface for dataset listener. DatasetListener can be used for
 * monitor dataset's life cycle.
 * <ul>
 * <li>    onInit event insures you can modify dataset before any action
 * has been taken on the dataset.
 * </li>
 * <li>
 * beforeCreateFields and afterCreateFields event are expected
 * to add some custom/dummy field or change some property of field which
 * will take effect immediately after you modify that field.
 * </li>
 * <li>
 * beforeLoadData and afterLoadData event will give you a chance
 * to read/check dataset / parameter dataset before loading data in dataset.
 * </li>
 * <li>
 * beforeUpdateData and afterUpdateData event will give you a chance
 * to read/check dataset / parameter dataset before updating data in dataset.
 * </li>
 * </ul>
 */
public interface DatasetListener extends EventListener {

    /**
     * This event will be hooked by QuickClick framework at the beginning
     * of dataset initialization.
     *
     * @param dataset the dataset instance
     * @throws Exception
     */
    void onInit(Dataset dataset) throws Exception;


    /**
     * This event will be hooked by QuickClick framework at the beginning of
     * creating fields for dataset when framework tries to create fields for
     * this dataset.
     *
     * @param dataset the dataset instance
     * @return true if you want to the following createFields step is done
     * automatically by framework. false if you want to customize the
     * create-field mechanism.
     * @throws Exception
     */
    boolean beforeCreateFields(Dataset dataset) throws Exception;


    /**
     * This event will be hooked by QuickClick framework at the end
     * of creating fields of dataset rightly after the framework has
     * finished the create-field processing.
     *
     * @param dataset the dataset instance
     * @throws Exception
     */
    void afterCreateFields(Dataset dataset) throws Exception;


    /**
     * This event will be hooked by QuickClick framework at the beginning of
     * do something before dataset loads its data
     * normally the to-load data is from parameter dataset which contains
     * SQL parameter information and other information.
     *
     * @param dataset the dataset instance
     * @return true if you want the following loading step is done by framework,
     * false if you want to customize this step.
     * @throws Exception
     */
    boolean beforeLoadData(Dataset dataset) throws Exception;


    /**
     * This event will be hooked by QuickClick framework at the end of
     * dataset loading process. You can do further proceesing with all the
     * data that were loaded into the dataset.
     *
     * @param dataset the dataset instance
     * @throws Exception
     */
    void afterLoadData(Dataset dataset) throws Exception;


    /**
     * This event will be hooked by QuickClick framework at the beginning of
     * do something before update dataset data to database.
     *
     * @param dataset the dataset instance
     * @return true if you want the following updating step is done by framework,
     * false if you want to customize this step.
     * @throws Exception
     */
    boolean beforeUpdateData(Dataset dataset) throws Exception;

    /**
     * This event will be hooked by QuickClick framework at the end of
     * dataset updating process. You can do further proceesing after all
     * the changed data had been updated to database
     *
     * @param dataset the dataset instance
     * @throws Exception
     */
    void afterUpdateData(Dataset dataset) throws Exception;
}
