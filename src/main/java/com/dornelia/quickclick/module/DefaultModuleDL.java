package com.dornelia.quickclick.module;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;

/**
 * <p>Title: 默认模块处理数据集事件监听器</p>
 * <p>Description: 默认对于数据集的处理</p>
 */

final class DefaultModuleDL implements DatasetListener {
  // 默认模块
  private DefaultModule defaultModule = null;

  /**
   * 构造方法
   * @param defaultModule a DefaultModule实例
   */
  public DefaultModuleDL(DefaultModule defaultModule) {
    // Held only to build the name$id key in afterUpdateData.
    this.defaultModule = defaultModule;
  }

  /**
   * 初始化完毕
   * @param dataset 数据集
   * @throws Exception
   */
  public final void onInit(Dataset dataset) throws Exception {

  }

  /**
   * 创建字段前处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final boolean beforeCreateFields(Dataset dataset) throws Exception {
    // Every before-hook returns true, so field creation, loading and updating always proceed.
    return true;
  }

  /**
   * 创建字段后处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final void afterCreateFields(Dataset dataset) throws Exception {

  }

  /**
   * 装载数据前处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final boolean beforeLoadData(Dataset dataset) throws Exception {
    return true;
  }

  /**
   * 装载数据后处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final void afterLoadData(Dataset dataset) throws Exception {
    // Runs lookup processing after every load.
    dataset.processLookup();
  }

  /**
   * 更新数据前处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final boolean beforeUpdateData(Dataset dataset) throws Exception {
    return true;
  }

  /**
   * 更新数据后处理
   * @param dataset 数据集
   * @throws Exception
   */
  public final void afterUpdateData(Dataset dataset) throws Exception {
    // Key is module name, '$' and dataset id, matching the key AbstractModule uses.
    ModuleSupport.updateInfos.put(defaultModule.getName() + '$' + dataset.getId(), new Long(
        System.
        currentTimeMillis()));
  }
}
