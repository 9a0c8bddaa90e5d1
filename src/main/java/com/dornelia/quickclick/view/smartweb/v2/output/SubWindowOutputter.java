/*
 * Wraps a SubWindow's content in a div and a two-row table across the HTML start and end sections,
 * and registers a client-side SubWindow object in the register section. The start section opens an
 * outer div, a table with an empty first row, a cell and an inner full-size div, leaving them open
 * for the child controls' markup; the end section closes them in reverse order. When the view
 * model enables lazy loading, the lazy load helper's startContainer and endContainer calls bracket
 * the children. The register section asks that helper for the window's children and writes their
 * registration inside an _initChildren function.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.SubWindow;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 子窗口输出器
 *     
 */
public class SubWindowOutputter extends AbstractPlaceableControlOutputter {
	/**
	 * 输出HTML开始部分
	 */
	public void doOutputStartSection(Writer writer, Object control, ServletRequest request) throws Exception {
		// 获取子窗口
		SubWindow window = (SubWindow)control;
		
		// 确定控件ID
		String namespace = window.getViewModel().getNamespace();
		// The element id is derived from the view model's namespace together with the window id.
		String id = JavaScriptHelper.getReadId(namespace, window.getId());

		// 构建本控件
		writer.write("<div id=\"" + id + "\" ");
		
		// 生成样式类名
		writer.write(HtmlHelper.cssClassName(window));
		
		// 获取placement样式
		String placementStyle = HtmlHelper.stylePlacement(window);
		
		// 如果存在placement样式,直接设置到本元素上
		if (StringHelper.isNotEmpty(placementStyle)) {
			writer.write(" style=\"" + placementStyle + "\"");
		}
		writer.write(">");
		
		// 构建table
		writer.write("<table");
		writer.write(" style=\"width:100%;height:100%\"");
		writer.write(">");
		
		// 第0行空行
		writer.write("<tr><td></td></tr>");
		
		// 第一行显示内容
		writer.write("<tr><td>");

		// 构建子窗口本身容器
		writer.write("<div");
		writer.write(" style=\"width:100%;height:100%\"");
		writer.write(">");
		
		// 如果不需要延迟加载，直接返回，输出容器内容
		if (!window.getViewModel().isControlLazyLoad()) {
			// Without lazy loading the children's markup goes straight into the inner div, and the
			// helper is never told about this container.
			return;
		}
		
		// 通知容器开始
		getLazyLoadHelper(request).startContainer(window);
	}
	
	/**
	 * 输出HTML结束部分
	 */
	public void doOutputEndSection(Writer writer, Object control, ServletRequest request) throws IOException {
		// 获取子窗口
		SubWindow window = (SubWindow)control;
		
		// 通知延迟加载助手容器结束
		if (window.getViewModel().isControlLazyLoad()) { 
			// Mirrors the startContainer call in the start section; both depend on the same
			// lazy-load flag, so the calls stay paired.
			getLazyLoadHelper(request).endContainer(window);
		}
		
		// 结束容器
		writer.write("</div></td></tr>");
		
		// 结束子窗口本身容器
		writer.write("</table></div>");
	}

	/**
	 * 输出JavaScript开始部分
	 */
	public void doOutputRegisterSection(Writer writer, Object control, ServletRequest request) throws Exception {
		// 获取子窗口
		SubWindow window = (SubWindow)control;
		
		// 创建组件实例
		outputCreateSection(writer, window, "SubWindow");

		// 设置标题属性
		writer.write(JavaScriptHelper.scirptSetProperty(window, "title"));
		
		// 设置窗口右上角的扩充点
		writer.write(JavaScriptHelper.scirptSetProperty(window, "resizable", Boolean.TRUE)); 
		writer.write(JavaScriptHelper.scirptSetProperty(window, "draggable", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(window, "showMinimizeButton", Boolean.TRUE)); 
		writer.write(JavaScriptHelper.scirptSetProperty(window, "showMaximizeButton", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(window, "showCloseButton")); 
		
		// 设置状态属性
		writer.write(JavaScriptHelper.scirptSetProperty(window, "status"));
		
		/**
		 * 设置标题事件处理
		 */
		writer.write(JavaScriptHelper.scirptSetProperty(window, "titleClickAction"));
		writer.write(JavaScriptHelper.scirptSetProperty(window, "titleDblClickAction", "maximize"));
		
		// 设置是否进行最大化/最小化的动画
		writer.write(JavaScriptHelper.scirptSetProperty(window, "animated", Boolean.TRUE));
		
		// 设置标记
		writer.write(JavaScriptHelper.scirptSetProperty(window, "tag"));
		
		// 注册事件处理
		outputEvent(writer, window, "__t");
		
		// 获取延迟加载助手
		LazyLoadHelper lazyHelper = getLazyLoadHelper(request);
		
		// 如果存在子元素
		List children = lazyHelper.getChildren(window);
		int childCount = children.size();
		// With no children, no _initChildren function is written.
		if (childCount > 0) {
			writer.write("\n");
			// Child registration is deferred into __t._initChildren instead of running inline;
			// each child is written by the outputter that OutputHelper returns for its class under
			// smartweb2.
			writer.write("__t._initChildren=function(){\n");
			for (int index=0; index<childCount; index++) {
				// 获取子元素
				Control child = (Control)children.get(index);
					
				// 获取子输出器
				Outputter childOutputter = OutputHelper.getOutputter(child.getClass(), "smartweb2");

				// 通知子输出器输出JavaScript开始部分
				childOutputter.outputRegisterSection(writer, child, request);
			}
			writer.write("}\n");
		}
	}
}
