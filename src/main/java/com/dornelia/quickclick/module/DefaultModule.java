package com.dornelia.quickclick.module;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;

/**
 * <p>Title: 默认模块</p>
 * <p>Description: 为数据集挂接默认的事件监听器</p>
 */

public abstract class DefaultModule extends ModuleSupport {
  private DatasetListener listener = new DefaultModuleDL(this);
  /**
   * 初始化数据集
   * @param dataset 数据集实例
   * @throws Exception
   */
  protected void initDataset(Dataset dataset) throws
      Exception {
    // Only attaches the listener; unlike AbstractModule, no subclass hook is called here.
    dataset.addDatasetListener(listener);
  }
}
