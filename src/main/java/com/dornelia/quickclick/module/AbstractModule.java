/*
 * Supplies default dataset handling for modules. initDataset attaches an AbstractModuleDL listener
 * and then calls a context-aware hook that subclasses can override. loadData chooses between the
 * detail-loading hook and a plain load(false). update resolves each dataset named in an
 * UpdateBatch and replays every record into them. It then lets updateData flag datasets via the
 * "__updateNeeded" property, drops the unflagged ones and hands the rest to doUpdate.
 */
package com.dornelia.quickclick.module;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetListener;
import com.dornelia.quickclick.module.update.DatasetInfo;
import com.dornelia.quickclick.module.update.RecordInfo;
import com.dornelia.quickclick.module.update.UpdateBatch;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 抽象模块
 * </p>
 * <p>
 * Description: 提供数据集初始化、装载和批量更新的默认处理
 * </p>
 */

public abstract class AbstractModule extends ModuleSupport {
  /**
   * A single listener per module instance is shared by every dataset the module initializes.
   */
  private DatasetListener listener = new AbstractModuleDL(this);
  /**
   * 初始化数据集
   * @param datasetName 数据集名称
   * @param dataset 数据集实例
   * @throws Exception
   */
  protected void initDataset(QuickClickContext quickClickContext, String datasetName,
                             Dataset dataset) throws Exception {
    ;
  }

  /**
   * @param dataset 数据集实例
   * @throws Exception
   */
  protected void initDataset(Dataset dataset) throws Exception {
    // The listener is attached before the hook runs, so a subclass hook sees a dataset that is
    // already wired.
    dataset.addDatasetListener(listener);
    // 调用策略
    initDataset(QuickClickContext.getContext(), dataset.getId(), dataset);
  }

  /**
   * 装载数据到数据集
   * @param masterSource 数据集名称
   * @param dataset 数据集实例
   * @throws Exception
   */
  protected void loadData(QuickClickContext quickClickContext, String masterSource,
                          Dataset dataset) throws Exception {
    dataset.load(true);
  }

  /**
   * 装载数据到数据集
   * @param dataset 数据集实例
   * @param includeDetail 是否也装载明细表数据
   * @throws Exception
   */
  protected void loadData(Dataset dataset, boolean includeDetail) throws
      Exception {
    // 调用策略
    if (includeDetail) {
      // The three-argument loadData defaults to load(true). A subclass override only affects the
      // includeDetail path.
      loadData(QuickClickContext.getContext(), dataset.getId(), dataset);
    }
    else {
      dataset.load(false);
    }
  }

  /**
   * 本地的数据更新和增改请求上传批量更新存储数据库
   * @param updateBatch a UpdateBatch 实例
   * @throws Exception
   */
  public void update(QuickClickContext quickClickContext, UpdateBatch updateBatch) throws
      Exception {
    Log.debug("Module.update() Start. [" + getConfig() + "]");
    ObjectList datasets = new ObjectList();
    Iterator datasetsInfo = updateBatch.getDatasets().values().iterator();
    while (datasetsInfo.hasNext()) {
      DatasetInfo datasetInfo = (DatasetInfo) datasetsInfo.next();
      String sourceName = datasetInfo.getId();
      Dataset dataset = getDataset(sourceName,
                                   false);
      // Datasets are keyed by id, so updateBatch.update can find target datasets by name through
      // datasetsMap.
      datasets.add(sourceName, dataset);
    }
    List recordsInfo = updateBatch.getRecords();
    Map datasetsMap = datasets.map();
    for (int i = 0, recordCount = recordsInfo.size(); i < recordCount; i++) {
      RecordInfo recordInfo = (RecordInfo) recordsInfo.get(i);
      // Records are applied in list order.
      updateBatch.update(datasetsMap, recordInfo);
    }
    for (int i = 0, size = datasets.size(); i < size; i++) {
      Dataset dataset = (Dataset) datasets.get(i);
      String datasetName = (String) datasets.getKey(i);
      // The flag is reset first, so a value left from an earlier update cannot keep a dataset in
      // the save list. The default updateData then sets it back to true.
      dataset.properties().setBoolean("__updateNeeded", false);
      updateData(quickClickContext,
                 datasetName,
                 dataset);
    }
    // 删除不需要更新的
    for (int i = datasets.size() - 1; i >= 0; i--) {
      Dataset dataset = (Dataset) datasets.get(i);
      // Removal runs from the end so the remaining indexes stay valid. For example, with three
      // datasets where only index 1 is unflagged, index 1 is removed and indexes 0 and 2 stay.
      if (!dataset.properties().getBoolean("__updateNeeded")) {
        datasets.remove(i);
      }
    }

    doUpdate(quickClickContext, datasets);
    Log.debug("Module.update() End. [" + getConfig() + "]");
  }

  /**
   * 更新数据
   * @param quickClickContext 快速点击上下文
   * @param datasets ObjectCollection实例
   * @throws Exception
   */
  protected void doUpdate(QuickClickContext quickClickContext,
                          ObjectCollection datasets) throws Exception {
    for (int i = 0, size = datasets.size(); i < size; i++) {
      Dataset dataset = (Dataset) datasets.get(i);
      String id = (String) datasets.getKey(i);
      dataset.update();
      // The key is the module name, '$' and the dataset id, for example "orders$master". The value
      // is the current time in milliseconds.
      updateInfos.put(getName() + '$' + id, new Long(System.currentTimeMillis()));
    }
  }

  /**
   * 由模块定制的更新数据的方法，默认标记数据集需要更新
   * @param quickClickContext a QuickClickContext实例
   * @param datasetName 数据集编号
   * @param dataset 数据集
   * @throws Exception
   */
  protected void updateData(QuickClickContext quickClickContext,
                            String datasetName, Dataset dataset) throws
      Exception {
    // By default every dataset is marked for saving. An override that leaves the flag false keeps
    // that dataset out of doUpdate.
    dataset.properties().setBoolean("__updateNeeded", true);
  }
}
