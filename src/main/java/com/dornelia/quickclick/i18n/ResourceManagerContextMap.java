/*
 * Exposes ResourceManager as a map keyed by bundle name. Each lookup resolves the bundle with the
 * context's default locale and wraps it in a ResourceBundleContextMap for the next key lookup.
 * I18NExprInitializer registers it under "Resource".
 */
package com.dornelia.quickclick.i18n;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.impl.AbstractContextMap;
import com.dornelia.quickclick.common.rtexpr.impl.ResourceBundleContextMap;

import java.util.ResourceBundle;

/**
 * <p>Title: ResourceManager上下文映射类</p>
 * <p>Description: 把ResourceManager和QuickClickContext捆绑在一起共同作为一个ValueMap</p>
 */

public class ResourceManagerContextMap
    extends AbstractContextMap {
  // 上下文
  private QuickClickContext quickClickContext;

  // 资源管理器
  private ResourceManager resourceManager;

  public ResourceManagerContextMap(QuickClickContext quickClickContext,
                                   ResourceManager resourceManager) {
    this.quickClickContext = quickClickContext;
    this.resourceManager = resourceManager;
  }

  /**
   * 取
   * 用来模拟一个ContextMap
   * 如果key是资源bundleName，那么将返回一个包含了会话级默认Locale的资源bundleName的ResourceBundleContextMap.
   * 找不到资源时返回null
   * */
  public Object get(Object key) {
    // The key is cast to String. Each call builds a new wrapper, although the bundle itself comes
    // from ResourceManager's cache.
    ResourceBundle resourceBundle = resourceManager.getBundle(quickClickContext,
        (String) key);
    if (resourceBundle != null) {
      return new ResourceBundleContextMap(resourceBundle);
    } else {
      return null;
    }
  }
}
