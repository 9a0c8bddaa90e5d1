package com.dornelia.quickclick.i18n;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

/**
 * <p>Title: I18N的值表达式初始器</p>
 * <p>Description: 为值表达式初始化附加的资源（I18N）数据</p>
 */

public class I18NExprInitializer implements ExprInitializer {
  /** 初始化 */
  public void perform(Map<String, Object> valueMap, QuickClickContext quickClickContext) {
    //使用当前的应用级资源管理器
    valueMap.put("resource", ResourceManager.getInstance());

    //使用当前的会话级资源管理器
    valueMap.put("Resource",
                 new ResourceManagerContextMap(quickClickContext,
      ResourceManager.getInstance()));
  }
}
