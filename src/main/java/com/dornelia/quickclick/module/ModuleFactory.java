package com.dornelia.quickclick.module;

import com.dornelia.quickclick.module.config.ModuleConfig;

/**
 * 模块工场接口
 */
public interface ModuleFactory {
  //生成实例
  public Module createModule(ModuleConfig moduleConfig);
}
