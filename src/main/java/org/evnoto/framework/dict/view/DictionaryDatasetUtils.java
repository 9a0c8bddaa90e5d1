/*
 * Attaches a dictionary DatasetListener, fetched once from the Spring bean
 * "ocean.dictionaryDatasetListener", to datasets that need dictionary support. The ViewDataset
 * overload attaches it to the view dataset and to any wrapped dataset when the view model state is
 * 1 or 4; in other states it sets the "ocean.skipDictionary" context flag instead. The Dataset
 * overload reads that flag and attaches the listener only when the flag is not true and the
 * dataset has a non-empty "dict.fieldSet" property. Both add the listener only when no
 * DictionaryDatasetListener is already registered on that dataset.
 */
package org.evnoto.framework.dict.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.DatasetWrapper;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.evnoto.utils.SpringUtils;
import org.springframework.beans.factory.BeanFactory;

public abstract class DictionaryDatasetUtils {
    /**
     * Cached listener bean; stays null until a lookup finds the bean.
     */
    private static DatasetListener dictionaryDatasetListener;

    /**
     * Set once the bean factory is found to lack the bean, so later lookups return null without
     * asking Spring again.
     */
    private static boolean ignoreDictionaryDatasetListener;

    private static BeanFactory getBeanFactory() {
        return SpringUtils.getBeanFactory();
    }

    private static DatasetListener getDictionaryDatasetListener() throws Exception{
        // Lookup runs only while neither the cached listener nor the absent flag is set, so the
        // first outcome is kept for the life of the class.
        if(dictionaryDatasetListener == null && !ignoreDictionaryDatasetListener ){
            BeanFactory beanFactory = getBeanFactory();
            if (!beanFactory.containsBean("ocean.dictionaryDatasetListener")) {
                ignoreDictionaryDatasetListener = true;
            } else {
                dictionaryDatasetListener = (DatasetListener) beanFactory
                            .getBean("ocean.dictionaryDatasetListener");
            }
        }
        return dictionaryDatasetListener;
    }

    private static void initDictionaryDatasetListener(Dataset dataset)throws Exception{
        boolean dictDatasetListenerFound = false;
        List listeners = dataset.getDatasetListeners();
        if(listeners != null){
            // The scan stops at the first DictionaryDatasetListener, subclasses included; a null
            // listener list counts as none found.
            for(Iterator iter = listeners.iterator();iter.hasNext();){
                DatasetListener listener = (DatasetListener)iter.next();
                if(listener instanceof org.evnoto.framework.dict.view.DictionaryDatasetListener){
                    dictDatasetListenerFound = true;
                    break;
                }
            }
        }
        if(!dictDatasetListenerFound){
            DatasetListener listener = getDictionaryDatasetListener();
            // A null listener means the bean is not configured, and the dataset is left unchanged.
            if(listener != null){
                dataset.addDatasetListener(listener);
            }
        }
    }
    /**
     * Java chooses this overload when the argument's static type is ViewDataset. It does not look
     * at "dict.fieldSet"; the view model state alone decides.
     */
    public static void initDictionarySupprotedDataset(ViewDataset dataset)throws Exception{
        ViewModel viewModel = dataset.getViewModel();
        int state = viewModel.getState();
        if (state == 1 || state == 4) {
            if(dataset instanceof DatasetWrapper){
                // The wrapped dataset gets its own check, so both the wrapper and the dataset
                // inside it end up with a dictionary listener.
                Dataset targetDataset = ((DatasetWrapper)dataset).getWrappedDataset();
                initDictionaryDatasetListener(targetDataset);
            }
            initDictionaryDatasetListener(dataset);
        } else {
            QuickClickContext context = QuickClickContext.getContext();
            // The flag goes into context scope 1 and is read by the Dataset overload, which then
            // skips all dictionary setup.
            context.setAttribute(1,"ocean.skipDictionary",Boolean.TRUE);
        }
    }

    public static void initDictionarySupprotedDataset(Dataset dataset) throws Exception{
        QuickClickContext context = QuickClickContext.getContext();
        Boolean skipDictionary = (Boolean)context.getAttribute(1,"ocean.skipDictionary");
        // A missing flag counts as false, so dictionary setup goes ahead by default.
        if(skipDictionary == null || !skipDictionary.booleanValue()){
            String fieldSet = dataset.properties().getString("dict.fieldSet");
            // Datasets without a "dict.fieldSet" value get no listener; the steps below repeat
            // initDictionaryDatasetListener's check-and-add inline.
            if (StringUtils.isNotEmpty(fieldSet)) {
                boolean dictDatasetListenerFound = false;
                List listeners = dataset.getDatasetListeners();
                if(listeners != null){
                    for(Iterator iter = listeners.iterator();iter.hasNext();){
                        DatasetListener listener = (DatasetListener)iter.next();
                        if(listener instanceof org.evnoto.framework.dict.view.DictionaryDatasetListener){
                            dictDatasetListenerFound = true;
                            break;
                        }
                    }

                }
                if(!dictDatasetListenerFound){
                    DatasetListener listener = getDictionaryDatasetListener();
                    if(listener != null){
                        dataset.addDatasetListener(listener);
                    }
                }
            }
        }
    }

}
