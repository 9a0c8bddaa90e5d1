/*
 * Renders a popup menu without placed HTML. Start and register sections write nothing, so all
 * output comes from the end section. That section writes a hidden div holding an XML island of the
 * menu's item tree, then a script block that creates the client menu, sets its popup container,
 * target and tag, and attaches its events.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Menu;
import com.dornelia.quickclick.view.control.MenuItem;
import com.dornelia.quickclick.view.control.MenuItemContainer;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class MenuOutputter extends AbstractComponentOutputter {
	public void doOutputStartSection(Writer writer, Object o, ServletRequest context) throws Exception{
		//skip
	}

	/**
	 * generate create and not register
	 */
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		Menu menu = (Menu)o;
		
		ViewModel viewModel = menu.getViewModel();
		String namespace = viewModel.getNamespace();
		String controlId = menu.getId();
		String readId = JavaScriptHelper.getReadId(namespace, controlId);

		writer.write("<div style=\"display: none\"><xml");
		// The island's id is the read id with two leading underscores, so it never equals the id
		// that other outputters give a control's element.
		writer.write(XmlHelper.tagProperty("id", "__"+readId));
		writer.write(">\n");
		writer.write("<items>\n");
		
		outputMenuItems(writer, menu);
		
		writer.write("</items>\n");
		
		writer.write("</xml></div>\n");
		
		writer.write("<script language=\"javascript\">\n");
		
		outputCreateSection(writer, menu, null);
		
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "popupContainer"));
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "target"));
		writer.write(JavaScriptHelper.scirptSetProperty(menu, "tag"));
		
		outputEvent(writer, menu, "__t");

		writer.write("</script>\n");
	}
	
	public void doOutputRegisterSection(Writer writer, Object o, ServletRequest context) throws Exception{
		//skip
	}
	
	/**
	 * Walks the item tree depth-first, recursing into each item's own item list so submenus become
	 * nested item elements; an empty list writes nothing.
	 */
	protected void outputMenuItems(Writer writer, MenuItemContainer menuItemContainer) throws Exception{
		List items = menuItemContainer.getItems();
		
		int size = items.size();
		for (int i=0;i<size;i++){
			MenuItem item = (MenuItem)items.get(i);
			
			// A label of exactly "-" becomes a separator element, and any children of that item
			// are not written.
			if ("-".equals(item.getLabel())){
				writer.write("<seperator></seperator>");
			}else{
				writer.write("<item " );
				writer.write(XmlHelper.tagProperty(item, "name") );
				writer.write(XmlHelper.tagProperty(item, "label") );
				// Optional attributes are written only when set; disabled appears only when true
				// and visible only when false, so default states add nothing to the XML.
				if (item.getPath() != null)
					writer.write(XmlHelper.tagProperty(item, "path") );
				if (item.getIcon() != null)
					writer.write(XmlHelper.tagProperty(item, "icon") );
				if (item.getDisableIcon() != null)
					writer.write(XmlHelper.tagProperty(item, "disableIcon") );
				if (item.isDisabled())
					writer.write(XmlHelper.tagProperty(item, "disabled") );
				if (!item.isVisible())
					writer.write(XmlHelper.tagProperty(item, "visible") );
				if (item.getCommand() != null)
					writer.write(XmlHelper.tagProperty(item, "command") );
				if (item.getTag() != null)
					writer.write(XmlHelper.tagProperty(item, "tag") );
				writer.write(">");

				outputMenuItems(writer, item);

				writer.write("</item>\n");
			}
		}
	}
}
