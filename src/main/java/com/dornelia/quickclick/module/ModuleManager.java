package com.dornelia.quickclick.module;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.module.config.ModuleConfig;
import com.dornelia.quickclick.module.config.ModuleConfigManager;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;

/**
 * <p>
 * Title: 模块管理器
 * </p>
 * <p>
 * Description: 基于池对模块实例和模块配置进行管理
 * </p>
 * <p />
 */

public class ModuleManager {
  // 带KEY存储池
  private static GenericKeyedObjectPool pool;
  // 模块配置池
  private static ModuleConfigManager modulePool;
  /** Session级命名空间名称的默认属性名 */
  public final static String MODULES_ATTRIBUTE_KEY = "com.dornelia.quickclick.modules";
  /**
   * 初始化
   */
  synchronized public static void init() {
    //初始化带KEY的对象池
    pool = new GenericKeyedObjectPool(new PoolableModuleFactory());
    // init must run before any other method here, since pool and modulePool stay null until then.
    modulePool = new ModuleConfigManager();
    //池参数从Setting获取
    pool.setMaxIdle(Setting.getInt("module.cache.maxIdle", 1000));
    pool.setMaxActive(Setting.getInt("module.cache.maxActive", 1000));
    pool.setMinEvictableIdleTimeMillis(Setting.getLong("module.cache.timeout", 10000));
    pool.setTimeBetweenEvictionRunsMillis(Setting.getLong("module.cache.sweepInterval", 10000));
    pool.setMaxWait(Setting.getLong("module.cache.maxWait", 30000));
    // When every instance for a config is active, borrowers wait up to maxWait, default 30000 ms,
    // and then fail.
    pool.setWhenExhaustedAction(GenericKeyedObjectPool.WHEN_EXHAUSTED_BLOCK);
    // Instances are validated on borrow and while idle; idle ones past the timeout, default 10000
    // ms, are evicted on each sweep.
    pool.setTestOnBorrow(true);
    pool.setTestWhileIdle(true);
  }

  /**
   * 获取模块池
   * @return 模块池
   */
  public static GenericKeyedObjectPool getModulePool() {
    return pool;
  }

  /**
   * 获取模块配置
   * @param moduleConfigName 模块配置文件名
   * @return ModuleConfig实例
   */
  public static ModuleConfig getModuleConfig(String moduleConfigName) {
    return modulePool.getModuleConfig(moduleConfigName);
  }

  /**
   * 请求模块
   * @param moduleConfigName 模块配置文件名
   * @return Module实例
   * @throws Exception
   */
  private static Module getBorrowModule(String moduleConfigName) throws
      Exception {
    ModuleConfig moduleConfig = getModuleConfig(moduleConfigName);
    return getBorrowModule(moduleConfig);
  }

  private static Module getBorrowModule(ModuleConfig moduleConfig) throws
      Exception {
    // The ModuleConfig is the pool key, so instances are pooled per config.
    return (Module) pool.borrowObject(moduleConfig);
  }

  /**
   * 返回模块
   * @param module 模块
   * @throws Exception
   */
  private static void setReturnModule(Module module) throws Exception {
    pool.returnObject(module.getConfig(), module);
  }

  /**
   * 获取模块
   * @param moduleConfigName 模块配置文件名
   * @return Module实例
   * @throws Exception
   */
  public static Module getModule(String moduleConfigName) throws Exception {
    Module module = getBorrowModule(moduleConfigName);
    // The module goes back to the pool before it is handed out, so callers never return it
    // themselves and the pool may give the same instance to other callers.
    setReturnModule(module);
    return module;
  }

  /**
   * 获取模块（已装入配置类的）
   * @param moduleConfig ModuleConfig实例
   * @return Module实例
   * @throws Exception
   */
  public static Module getModule(ModuleConfig moduleConfig) throws Exception {
    Module module = getBorrowModule(moduleConfig);
    setReturnModule(module);
    return module;
  }
}
