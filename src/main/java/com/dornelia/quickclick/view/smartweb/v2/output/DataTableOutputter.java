/*
 * Renders a DataTable control as an HTML container div and a script that builds the matching
 * client table. The start and end sections wrap the table in a div whose id is derived from the
 * view model namespace and the table id. The register section creates the client table, copies its
 * settings and events onto it, then walks the table's columns in collection order and adds each
 * one, so column order on the client follows the server collection. Column groups are written with
 * their member columns nested under them.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class DataTableOutputter extends AbstractPlaceableControlOutputter
{
	@Override
	public void doOutputStartSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		DataTable table = (DataTable) object;
		String namespace = table.getViewModel().getNamespace();
		writer.write("<div id=\"" + JavaScriptHelper.getReadId(namespace, table.getId()) + "\" ");
		writer.write(HtmlHelper.cssClassName(table));

		String style = HtmlHelper.stylePlacement(table);
		// The style attribute is written only when placement yields a non-empty string, so a table
		// without placement gets no empty style attribute.
		if (StringHelper.isNotEmpty(style))
			writer.write(" style=\"" + style + "\"");

		// The opening tag is closed without content; doOutputEndSection writes the matching
		// closing div, so the two sections must be written as a pair.
		writer.write(">");
	}

	@Override
	public void doOutputEndSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		writer.write("</div>");
	}

	@Override
	public void doOutputRegisterSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		DataTable table = (DataTable) object;
	
		// The create section comes first because every property and event statement below is
		// written against the client object it declares.
		outputCreateSection(writer, table, "DataTable");

		ViewModel vm = table.getViewModel();
		writer.write(JavaScriptHelper.scirptSetDataset(vm, table, "dataset"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "readOnly"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "editable", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "highlightSelection", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "confirmCancel", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "confirmDelete", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showHeader", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showFooter"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showIndicator", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showHScrollBar", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showVScrollBar", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "headerHeight"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "rowHeight"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "footerHeight"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "fixedColumn"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "scrollMode", "record"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "maxRow"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "dynaRowHeight"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "supportsPropertiesWindow", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "localSort", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "showFilterBar"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "supportsFilterBar"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "columnDraggable", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "rowDraggable"));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "supportsMouseWheel", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(table, "tag"));
		// Events go to "__t", the same script variable the column loop below passes as the parent
		// of each added column.
		outputEvent(writer, table, "__t");

		EditableColumn col = null;
		DataColumnGroup group;
		// Columns are handled by type: an EditableColumn becomes one addColumn statement, a
		// ColumnGroup becomes an addColumnGroup statement followed by its members, and a column of
		// neither type writes nothing.
		ObjectCollection columns = table.columns();
		for (int i = 0, count = columns.size(); i < count; i++)
		{
			Column column = (Column) columns.get(i);
			if (column instanceof EditableColumn)
			{
				col = (EditableColumn) column;
				// Every top-level column or group is declared into the same variable "__t1", each
				// declaration replacing the previous one; this works because all of its settings
				// are written right after it, before the next iteration.
				generateColumnXml(writer, vm, col, "__t1", "__t");
			}
			else if (column instanceof ColumnGroup)
			{
				group = (DataColumnGroup) column;
				generateColumnGroupXml(writer, vm, group, "__t1", "__t");
			}
		}
	}

	/**
	 * Writes JavaScript: a var statement adding the column to the parent by name, one setter per
	 * column property addressed to that variable, then the column's events. For example, with
	 * variable "__t1", parent "__t" and a column named amount, the first statement is var
	 * __t1=__t.addColumn("amount");.
	 */
	private void generateColumnXml(Writer writer, ViewModel vm, EditableColumn col, String variable, String parent) throws Exception
	{
		writer.write("var " + variable + "=" + parent + ".addColumn(\"" + col.getName() + "\");");
		writer.write(JavaScriptHelper.scirptSetProperty(col, "label", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "visible", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "resizable", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "sortable", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "field", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "readOnly", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "width", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "align", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "noWrap", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "rendererType", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "editorType", null, variable));
		writer.write(JavaScriptHelper.scirptSetControl(vm, col, "dropDown", variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "toolTip", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "headerClickable", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "footerValue", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "filterable", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "groupable", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(col, "tag", null, variable));
		outputEvent(writer, col, variable);
	}

	/**
	 * Declares the group into the given variable and writes its settings and events. It then adds
	 * each member with variable "__t2" and the group's variable as parent, so members attach to
	 * the group rather than the table. Each member is cast to EditableColumn.
	 */
	private void generateColumnGroupXml(Writer writer, ViewModel vm, DataColumnGroup group, String variable, String parent) throws Exception
	{
		writer.write("var " + variable + "=" + parent + ".addColumnGroup(\"" + group.getName() + "\");");
		writer.write(JavaScriptHelper.scirptSetProperty(group, "label", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(group, "visible", Boolean.TRUE, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(group, "toolTip", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(group, "headerClickable", null, variable));
		writer.write(JavaScriptHelper.scirptSetProperty(group, "tag", null, variable));
		outputEvent(writer, group, variable);

		EditableColumn col = null;
		Column column = null;
		ObjectCollection columns = group.columns();
		for (int i = 0, count = columns.size(); i < count; i++)
		{
			column = (Column) columns.get(i);
			col = (EditableColumn) column;
			generateColumnXml(writer, vm, col, "__t2",variable);
		}
	}
}
