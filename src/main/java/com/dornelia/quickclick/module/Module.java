/*
 * Defines what a module offers: activate and passivate calls, a name, a ModuleConfig, the ids of
 * its datasets, and Dataset lookup with optional parameters, buffer and offset.
 */
package com.dornelia.quickclick.module;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.module.config.ModuleConfig;

/**
 * <p>Title: 模块</p>
 * <p>Description: 模块接口</p>
 */

public interface Module {
  // 激活模块
  public void activate() throws Exception;

  // 钝化模块
  public void passivate() throws Exception;

  // 设置和获取模块编号
  public void setName(String name);

  public String getName();

  // 设置和获取模块配置
  public void setConfig(ModuleConfig value);

  /**
   * ModuleManager uses this value as the pool key when returning a module, so it must stay the
   * config the module was borrowed under.
   */
  public ModuleConfig getConfig();

  // 获得所有的datasets
  public String[] datasets();

  // 获得Dataset实例
  public Dataset getDataset(String id, boolean isLoad);

  // 按参数获得Dataset实例
  public Dataset getDataset(String id, boolean isLoad, ParameterSet parameters);

  // 获得最多buffer条数据的Dataset实例
  public Dataset getDataset(String id, boolean isLoad, int buffer, int offset,
                            ParameterSet parameters);
}
