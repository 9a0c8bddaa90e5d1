/*
 * Turns a drop-down declaration (a type such as ref, list, map, date, url or subwindow, plus its
 * metadata) into a drop-down id bound to a view element. For list, map, url and subwindow it
 * creates a new control in the view model under a generated id, while ref and date reuse an
 * existing id. The id is passed to the element's setDropDown(String) by reflection, and an
 * optional script is registered as an onLoad handler.
 */
package org.evnoto.framework.util;

import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.dropdown.CustomDropDown;
import com.dornelia.quickclick.view.control.dropdown.ListDropDown;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * 下拉列表的配置命令。 例如：DropDown:list!one;two;three;
 * DropDown:url!/resource.xhtml或者DropDown:subwindow!/select.xhtml
 * DropDown:ref!controlId or something else...
 */

public class DropDownInitializor {

	private static final Class[] SETDROPDOWN_METHOD_PARAMETER_TYPE = new Class[] { String.class };
	private static int autoGenDropDownCount = 0;

	/**
	 * When the counter is 99999 the call returns $dropDown_100000; on the next call the counter is
	 * past 99999 and resets, so that call returns $dropDown_1 again.
	 */
	private static String newAutoGenDropDownId() {
		if (autoGenDropDownCount > 99999) {
			autoGenDropDownCount = 0;
		}
		return "$dropDown_" + (++autoGenDropDownCount);
	}

	public static void initDropDown(ViewModel viewModel, Element element, String dropDownType,
			String dropDownMeta, String dropDownScript) throws Exception {
		Method method;
		// 0.初始化HtmlControlElement 的.setDropDown(String dropDownID)方法
		method = element.getClass().getMethod("setDropDown", SETDROPDOWN_METHOD_PARAMETER_TYPE);

		String dropDownId = null;
		// 1.如果是ref的话，则直接返回dropDownMeta的内容即可。
		if ("ref".equalsIgnoreCase(dropDownType)) {
			dropDownId = dropDownMeta;
		}
		// 3.如果是list的话，还需要解析caption列表
		else if ("list".equalsIgnoreCase(dropDownType)) {
			ListDropDown ldd = (ListDropDown) viewModel.createControl("ListDropDown",
					newAutoGenDropDownId());
			if (dropDownMeta != null) {
				// split drops trailing empty strings, so "one;two;three;" yields exactly three
				// items.
				String[] items = dropDownMeta.split(";");
				for (int i = 0; i < items.length; i++) {
					ldd.addItem(items[i]);
				}
			}
			dropDownId = ldd.getId();
		}
		// 4.如果是map的话，还需要解析caption=value列表
		else if ("map".equalsIgnoreCase(dropDownType)) {
			ListDropDown ldd = (ListDropDown) viewModel.createControl("ListDropDown",
					newAutoGenDropDownId());
			ldd.setMapValue(true);
			if (dropDownMeta != null) {
				String[] items = dropDownMeta.split(";");
				for (int i = 0; i < items.length; i++) {
					String item = items[i];
					int index = item.indexOf('=');
					// An item with no '=', or with '=' at position zero, is added whole as a
					// single item; for example, "a=1" adds the pair a and 1, but "=x" is added as
					// "=x".
					if (index > 0) {
						ldd.addItem(item.substring(0, index), item.substring(index + 1));
					} else {
						ldd.addItem(item);
					}
				}
			}
			dropDownId = ldd.getId();
		}
		// 5.日期绑定的下拉列表。
		else if ("date".equalsIgnoreCase(dropDownType)) {
			dropDownId = "$dropdownDate";
		}
		// 6.如果是url/subwindow，则制作一个CustomDropDown即可。
		else if ("url".equalsIgnoreCase(dropDownType) || "subwindow".equalsIgnoreCase(dropDownType)) 
		{
			CustomDropDown cdd = (CustomDropDown) viewModel.createControl("CustomDropDown",newAutoGenDropDownId());

			if ("subwindow".equalsIgnoreCase(dropDownType)) {
				cdd.setOpenMode("subwindow");
				cdd.setWidth(400);
				cdd.setHeight(400);
			}
			cdd.setPath(dropDownMeta);
			dropDownId = cdd.getId();
		}

		// An unknown type, or ref with blank metadata, leaves the id blank, so nothing is bound
		// and no script is added.
		if (StringUtils.isNotBlank(dropDownId)) {
			method.invoke(element, dropDownId);
			if(StringUtils.isNotEmpty(dropDownScript))
			{
				StringBuffer script=new StringBuffer();
				// The prefix leaves the getControl call open, so dropDownScript is appended
				// directly after the quoted id.
				script.append("var dropdown=getControl(\"").append(dropDownId).append("\"");
				script.append(dropDownScript);
				viewModel.addEventHandler(new EventHandler("onLoad",script.toString()));
			}
		}
	}
	
}
