package com.dornelia.quickclick.common;

import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;

/**
 * 处理velocity模板
 */
public final class VelocityHelper {
	/**
	 * velocity处理对象
	 */
	private static VelocityEngine velocityEngine;
	
	/**
	 * 照Velocity标准初始化velocityEngine
	 * @param properties Velocity参数表
	 */
	public static final void init(Properties properties) throws Exception {
		// The field is assigned before init runs, so a failed init still leaves it non-null. A
		// second call replaces the engine for all callers.
		velocityEngine = new VelocityEngine();
		velocityEngine.init(properties);
	}
	
	/**
	 * 取得模板
	 * @param name 模板文件名
	 * @return 模板实体
	 * @throws Exception
	 */
	public static final Template getTemplate(String name) throws Exception {
		// UTF-8 is used whatever input encoding the engine was configured with.
		return getTemplate(name, "UTF-8");
	}
	
	/**
	 * 取得模板
	 * @param name 模板文件名
	 * @param encoding 编码
	 * @return 模板实体
	 * @throws Exception
	 */
	public static final Template getTemplate(String name, String encoding) throws Exception {
		// The engine is available only after init has been called at least once.
		if (velocityEngine == null) {
			throw new IllegalStateException("Velocity server has not been initialized yet!");
		}
		return velocityEngine.getTemplate(name, encoding);
	}
}
