/*
 * Holds one module's parsed XML configuration. The constructor compiles the expressions in the
 * tree, indexes every Datasets/Dataset child under its id attribute, and raises a performance
 * instance counter that finalize lowers again. The validity flag starts true and can only be
 * changed through the package-private setter, which ModuleConfigCacheWrapper calls on timeout.
 */
package com.dornelia.quickclick.module.config;

import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;

public class ModuleConfig
{
    private String moduleName;
    private XmlNode root;
    private ObjectCollection datasetNodes;
    private boolean valid;
    /**
     * Shared by all instances and filled on first use by either the constructor or finalize, so
     * both counter calls pass the same Class object.
     */
    static Class moduleClass;
    
    public ModuleConfig(final String moduleName, final XmlNode root) {
        super();
        this.moduleName = moduleName;
        this.root = root;
        this.datasetNodes = new ObjectList();
        this.valid = true;
        XmlConfigUtils.compileExprs(root);
        final XmlNode[] nodes = root.getNodesByXPath("Datasets/Dataset");
        for (int i = 0; i < nodes.length; ++i) {
            final XmlNode node = nodes[i];
            final String id = node.getAttribute("id");
            // getDatasetNode later looks nodes up by this same id attribute value; how a repeated
            // or missing id is stored is up to ObjectCollection.add.
            this.datasetNodes.add(id, node);
        }
        if (ModuleConfig.moduleClass == null) {
            ModuleConfig.moduleClass = ClassHelper.createClass("com.dornelia.quickclick.module.config.ModuleConfig");
        }
        PerformanceLogger.increaseInstanceCount(ModuleConfig.moduleClass);
    }
    
    @Override
    protected void finalize() throws Throwable {
        if (ModuleConfig.moduleClass == null) {
            ModuleConfig.moduleClass = ClassHelper.createClass("com.dornelia.quickclick.module.config.ModuleConfig");
        }
        PerformanceLogger.decreaseInstanceCount(ModuleConfig.moduleClass);
        super.finalize();
    }
    
    public boolean isValid() {
        return this.valid;
    }
    
    /**
     * Package-private so that only code in this package, such as the cache wrapper, can mark a
     * config invalid.
     */
    final void setValid(final boolean valid) {
        this.valid = valid;
    }
    
    public String getModuleName() {
        return this.moduleName;
    }
    
    public XmlNode getRoot() {
        return this.root;
    }
    
    public ObjectCollection getDatasetNodes() {
        return this.datasetNodes;
    }
    
    public XmlNode getDatasetNode(final String id) {
        return (XmlNode)this.datasetNodes.get(id);
    }
}
