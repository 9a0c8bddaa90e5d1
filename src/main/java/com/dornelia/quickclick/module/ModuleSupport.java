/*
 * Builds the datasets described in a module's configuration on demand and caches them by scope.
 * Each getDataset overload goes through createDataset, which normalizes the paging arguments.
 * setDataSet then finds the dataset's config node and picks a cache manager for the node's scope.
 * It either returns a cached dataset or builds, loads and caches a new one. doActivate must run
 * first, because it creates the shared static DatasetFactory that every build uses. The static
 * updateInfos map, keyed by module name, "$" and dataset id, lets a cached dataset older than the
 * recorded time be rebuilt.
 */
package com.dornelia.quickclick.module;

import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.cache.SimpleCacheWrapper;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.common.monitor.ProcessInfo;
import com.dornelia.quickclick.common.scope.ScopeHelper;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetFactory;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.module.config.ModuleConfig;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.lang.StringUtils;

public abstract class ModuleSupport implements Module{
    /**
     * Shared by every module instance and created only by the first doActivate call that finds it
     * null.
     */
    private static DatasetFactory datasetFactory;
    private String name;
    private ModuleConfig moduleConfig;

    /**
     * Cache lifetime in milliseconds for dataset nodes without a "timeout" attribute, read from
     * settings when each instance is constructed.
     */
    private long defaultTimeout = Setting.getLong("module.dataset.cache.defaultTimeout", 120000);//default timeout is 120000ms
    /**
     * Holds times keyed as "moduleName$datasetId"; setDataSet discards a cached dataset whose
     * timestamp is earlier than the stored time.
     */
    static Map<String,Long> updateInfos = new HashMap<String,Long>();
    static Class moduleClass;

    public ModuleSupport() {
        // The Module interface class is resolved lazily, so instances of every subclass are
        // counted under one key; finalize decrements the same counter.
        if (moduleClass == null) moduleClass = ClassHelper.createClass("com.dornelia.quickclick.module.Module");
        PerformanceLogger.increaseInstanceCount(moduleClass);
    }

    protected void finalize() throws Throwable {
        if (moduleClass == null) moduleClass = ClassHelper.createClass("com.dornelia.quickclick.module.Module");
        PerformanceLogger.decreaseInstanceCount(moduleClass);
        super.finalize();
    }

    public void activate() throws Exception {
        doActivate();
    }

    /**
     * The "request" scope takes an unsynchronized lookup, while any other scope name goes through
     * the class-synchronized path.
     */
    private CacheManager getCacheManager(QuickClickContext context, String scope) {
        CacheManager cacheManager=null;
        if("request".equals(scope))
            cacheManager =getRequestCacheManager(context, scope);
        else
            cacheManager =getOtherCacheManager(context, scope);
        return cacheManager;
    }

    private CacheManager getRequestCacheManager(QuickClickContext context, String scope) {
        CacheManager cacheManager = (CacheManager) ScopeHelper.findObject(context,
                scope, "com.dornelia.quickclick.data.DatasetPool");
        if (cacheManager == null) {
            // Request caches get -1 where other scopes pass the configured sweep interval; both
            // cap entries at module.dataset.cache.maxCount, 5000 by default.
            HashCacheManager hashCacheManager = new HashCacheManager(-1);
            hashCacheManager.setMaxCacheSize(Setting.getInt("module.dataset.cache.maxCount", 5000));
            cacheManager = hashCacheManager;
            ScopeHelper.storeObject(context, scope, "com.dornelia.quickclick.data.DatasetPool", cacheManager);
        }
        return cacheManager;
    }

    /**
     * Unlike the request cache, this lookup-and-store is synchronized on the class, so two
     * threads calling through any modules cannot each store a new manager.
     */
    private static synchronized CacheManager getOtherCacheManager(QuickClickContext context, String scope) {
        CacheManager cacheManager=(CacheManager) ScopeHelper.findObject(context,scope,
                "com.dornelia.quickclick.data.DatasetPool");
        if(cacheManager==null){
            HashCacheManager hashCacheManager=new HashCacheManager(Setting.getLong("module.dataset.cache.sweepInterval",
                    30*1000));//sweep interval is 30 sec
            hashCacheManager.setMaxCacheSize(Setting.getInt("module.dataset.cache.maxCount", 5000));
            cacheManager=hashCacheManager;
            ScopeHelper.storeObject(context, scope, "com.dornelia.quickclick.data.DatasetPool", cacheManager);
        }
        return cacheManager;
    }

    protected void doActivate() throws Exception {
        // Later activations keep the existing factory, so a changed data.datasetFactory setting
        // has no effect once the factory is created.
        if (datasetFactory != null) {
            return;
        }
        // The factory class is named by the data.datasetFactory setting and built through its
        // no-argument constructor.
        datasetFactory = (DatasetFactory) Class.forName(Setting.getString("data.datasetFactory")).newInstance();
    }

    public void passivate() throws Exception {
        doPassivate();
    }

    protected void doPassivate() throws Exception {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfig(ModuleConfig moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public ModuleConfig getConfig() {
        return moduleConfig;
    }

    /**
     * Returns the "id" attribute of each configured dataset node, in configuration order.
     */
    public String[] datasets() {
        ObjectCollection datasets=moduleConfig.getDatasetNodes();
        XmlNode xn=null;
        String[] names=new String[datasets.size()];
        for (int i = 0; i < names.length; i++) {
            xn=(XmlNode)datasets.get(i);
            names[i]=xn.getAttribute("id");
        }
        return names;
    }

    public Dataset getDataset(String id, boolean canLoad) {
        // Uses page size 0 and page index 1, the same values createDataset normalizes to.
        return getDataset(id, canLoad, 0, 1, null);
    }

    public Dataset getDataset(String id, boolean canLoad, ParameterSet parameterSet) {
        return getDataset(id, canLoad, 0, 1, parameterSet);
    }

    public Dataset getDataset(String id, boolean canLoad, int pageSize, int pageIndex, ParameterSet parameterSet) {
        return createDataset(id, canLoad, pageSize, pageIndex, parameterSet);
    }

    protected Dataset createDataset(String id, boolean canLoad, int pageSize, int pageIndex,
                                    ParameterSet parameters) {
        Dataset dataset = null;
        // Negative sizes become 0, and indexes of 0 or less become 1. Null parameters become
        // NULL_INSTANCE. For example, a call with (-5, 0, null) builds the same cache key as (0,
        // 1, NULL_INSTANCE).
        if (pageSize < 0) pageSize = 0;
        if (pageIndex <= 0) pageIndex = 1;
        if (parameters==null) parameters=ParameterSet.NULL_INSTANCE;
        dataset=setDataSet(id, canLoad, pageSize, pageIndex, parameters);
        return dataset;
    }

    @SuppressWarnings({"unchecked"})
    private Dataset setDataSet(String id, boolean canLoad, int pageSize, int pageIndex, ParameterSet parammeters) {
        XmlNode datasetNode = null;
        datasetNode = moduleConfig.getDatasetNode(id);
        if (datasetNode == null) {
            // An unknown id fails before any cache is touched.
            throw new QuickClickRuntimeException("Can not found configurature for '" + id + "'!");
        }
        Dataset dataset=null;
        // The key combines module name, id, canLoad, page size, page index and parameters, so each
        // paging or parameter combination is cached as a separate dataset.
        MultiKey key = setMultiKey(id, canLoad, pageSize, pageIndex, parammeters);
        QuickClickContext context = QuickClickContext.getContext();
        // A node without a "scope" attribute is cached per request.
        String scope = StringUtils.defaultString(datasetNode.getAttribute("scope"), "request");
        CacheManager cacheManager = getCacheManager(context, scope);
        SimpleCacheWrapper entity = null;
        try {
            long lastUpdateTime=0;
            Long updateInfo=ModuleSupport.updateInfos.get(name+'$'+id);
            if (updateInfo!=null) lastUpdateTime=updateInfo.longValue();
            entity = (SimpleCacheWrapper) cacheManager.get(key);
            if (entity!=null) {
                dataset = (Dataset) entity.getObject();
                // A cached entry is reused when no update time is recorded (0) or the dataset's
                // timestamp is at least that time. For example, timestamp 1000 against update 1500
                // deletes the entry and falls through to rebuild.
                if (lastUpdateTime<=dataset.timestamp()) return dataset;
                else {
                    cacheManager.delete(key);
                    dataset=null;
                }
            }
            long startTime = System.currentTimeMillis();
            // The build order is: create by the node's "type", set the id, and init from the node.
            // Then it resolves lookup fields, copies parameters, applies paging, runs the subclass
            // hook, and loads. Paging is applied before loadData so that load sees the requested
            // page.
            dataset = datasetFactory.createDataset(datasetNode.getAttribute("type"));
            dataset.setId(id);
            dataset.init(context, datasetNode);
            setLookupFieldDataset(dataset);
            if (parammeters != null) {
                dataset.parameters().assign(parammeters);
            }
            if (pageSize >= 0) dataset.setPageSize(pageSize);
            if (pageIndex > 0) dataset.setPageIndex(pageIndex);
            initDataset(dataset);
            loadData(dataset, canLoad);
            // The node's "timeout" attribute, if present, overrides defaultTimeout for this entry.
            long timeout=datasetNode.getAttributeLong("timeout", defaultTimeout);
            entity = new SimpleCacheWrapper(dataset, timeout);
            cacheManager.add(key, entity);
            long usedTime = System.currentTimeMillis() - startTime;
            // Only builds are timed; cache hits return earlier and are not logged.
            ProcessInfo info = PerformanceLogger.log("dataset", name + "." + id, usedTime);
            if (info != null) {
                info.setDescription("Scope: " + scope);
            }
        } catch (LoadXmlPropertyException e) {
            Log.error(e);
            throw new QuickClickRuntimeException(e.getMessage());
        } catch (Exception e) {
            Log.error(e);
            throw new QuickClickRuntimeException(e.getMessage());
        }
        return dataset;
    }

    /**
     * Subclass hook that runs after parameters and paging are set and before data is loaded.
     */
    protected void initDataset(Dataset dataset) throws Exception {
    }

    protected void loadData(Dataset dataset, boolean canLoad) throws Exception {
        // With canLoad false, only the field structure is created and no data is loaded.
        if (canLoad) dataset.load();
        else dataset.createFields();
    }

    private MultiKey setMultiKey(String id, boolean canLoad, int pageSize, int pageIndex, ParameterSet parameterSet) {
        return new MultiKey(new Object[]{name, id, VariantHelper.toObject(canLoad),
                VariantHelper.toObject(pageSize),
                VariantHelper.toObject(pageIndex), parameterSet});
    }

    /**
     * Links each LookupField to its target dataset, taken from the module named by "lookupModule"
     * or from this module when that name is empty. Targets are fetched with canLoad true through
     * getDataset, so they go through the same cache. A local map keyed by the module and dataset
     * pair gives fields that share a target the same instance within one call.
     */
    private void setLookupFieldDataset(Dataset dataset) {
        Map<String, Dataset> lookupDatasets = new HashMap<String, Dataset>();
        String key = null;
        int count = dataset.getFieldCount();
        Field field;
        for (int i = 0; i < count; i++) {
            field = dataset.getField(i);
            if (field instanceof LookupField) {
                try {
                    MetaData property = field.properties();
                    String moudleName = property.getString("lookupModule");
                    String datasetId = property.getString("lookupDataset");
                    key = HashKeyUtil.arrayToStringKey(new Object[]{moudleName, datasetId});
                    Dataset lookupDataset = lookupDatasets.get(key);
                    if (lookupDataset == null) {
                        Module module;
                        if (StringHelper.isNotEmpty(moudleName)) {
                            module = ModuleManager.getModule(moudleName);
                        } else {
                            module = ModuleSupport.this;
                        }
                        lookupDataset = module.getDataset(datasetId, true);
                        lookupDatasets.put(key, lookupDataset);
                    }
                    ((LookupField) field).setLookupDataset(lookupDataset);
                } catch (Exception e) {
                    // A failing lookup field is logged and skipped; the remaining fields are still
                    // processed.
                    Log.error(e);
                }
            }
        }
    }

}
