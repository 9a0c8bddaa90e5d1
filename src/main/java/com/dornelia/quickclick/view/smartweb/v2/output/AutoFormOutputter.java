/*
 * Renders an AutoForm as nested HTML tables of form groups and queues client-side initialisation
 * for its renderer cells. The start section opens the outer table and a hidden caption, so
 * whatever is written between start and end stays out of view. The end section closes the caption
 * and writes up to three rows: an optional header group, a detail cell holding the remaining
 * groups, and an optional footer group. A FormGroupGround lays out each group as a grid of
 * label/content column pairs. Renderer cell ids collected during the end section are stored on the
 * request, and the register section turns them into script calls, so it must run after the end
 * section in the same request.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.FieldLabel;
import com.dornelia.quickclick.view.control.GroupBox;
import com.dornelia.quickclick.view.control.SubWindow;
import com.dornelia.quickclick.view.control.autoform.AutoForm;
import com.dornelia.quickclick.view.control.autoform.ControlFormElement;
import com.dornelia.quickclick.view.control.autoform.FormElement;
import com.dornelia.quickclick.view.control.autoform.FormElementRenderer;
import com.dornelia.quickclick.view.control.autoform.FormGroup;
import com.dornelia.quickclick.view.control.autoform.FormGroupGround;
import com.dornelia.quickclick.view.control.autoform.LayoutInfo;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

public class AutoFormOutputter extends AbstractPlaceableControlOutputter {
	//Request attribute holding, per AutoForm, the ids of renderer cells to initialise in the register section
	private final static String MAP_ATTRIBUTE = 
		AutoFormOutputter.class.getName() + ".Map";
		
	public void doOutputStartSection(
			Writer writer, Object target, ServletRequest request)
			throws Exception {
		AutoForm autoForm = (AutoForm) target;
		//Generate elements if not defined
		if (autoForm.getGroups().size() < 1) {
			autoForm.generateDefaultElements();
		}

		//TABLE section
		writer.write("<TABLE");
		writer.write(HtmlHelper.tagProperty("id", autoForm.getId()));
		writer.write(HtmlHelper.tagProperty("class", "AutoForm"));
		writer.write(HtmlHelper.tagProperty("_quickclickClass", "AutoForm"));
		writer.write(HtmlHelper.tagProperty("cellspacing", "0"));
		writer.write(HtmlHelper.tagProperty("cellpadding", "0"));
		writer.write(HtmlHelper.tagProperty("border", "0"));
		String className = HtmlHelper.cssClassName(autoForm);
		writer.write(className);

		String style = HtmlHelper.stylePlacement(autoForm);
		if (StringHelper.isNotEmpty(style)) {
			writer.write(" style=\"" + style + "\"");
		}
		writer.write(">");

		//<CAPTION/> section
		writer.write("<CAPTION style=\"display: none\">");
	}

	/**
	 * Filled on first use by outputGroup, so fetching the SubWindow and GroupBox outputters does
	 * not repeat the class lookup.
	 */
	static Class groupBoxClass, subWindowClass;
	
	public void doOutputEndSection(
			Writer writer, Object target, ServletRequest request)
			throws Exception {
		writer.write("\n</CAPTION>");
		
		AutoForm autoForm = (AutoForm)target;

		boolean firstGroupAsHeader = autoForm.isFirstGroupAsHeader();
		boolean lastGroupAsFooter = autoForm.isLastGroupAsFooter();
		ObjectCollection groups = autoForm.getGroups();
		int size = groups.size();
		FormGroup group;
		// If the header flag is set but the first group is hidden, the local flag is cleared. The
		// footer check below then runs normally instead of treating a one-group form as already
		// written.
		if (firstGroupAsHeader && size > 0) {
			group = (FormGroup)groups.get(0);
			if (group.isVisible()) {
				//#1 row for TITLE
				writer.write("<TR><TD>");
				outputGroup(request, writer, autoForm, group, 0);
				writer.write("</TD></TR>\n");				
			} else {
				firstGroupAsHeader = false;
			}
		}

		//#2 row for detail section
		writer.write("<TR><TD>");
		outputGroups(request, writer, autoForm);
		writer.write("</TD></TR>\n");
		
		// With a header and exactly one group, that group was already written as the header.
		// outputGroups wrote nothing, because its index range (1 to 1, or 1 to 0 when the footer
		// flag is set) is empty. The footer step is skipped so the group is not written twice.
		if (firstGroupAsHeader && size == 1) {
			//no need to do subsequent checking
		} else if (lastGroupAsFooter && size > 0) {
			//#3 row for FOOTER
			int lastGroupIndex = groups.size() - 1;
			group = (FormGroup)groups.get(lastGroupIndex);

			if (group.isVisible()) {
				writer.write("<TR><TD>");
				outputGroup(request, writer, autoForm, group, lastGroupIndex);
				writer.write("</TD></TR>\n");				
			}
		}
		
		//TABLE section end
		writer.write("</TABLE>");
	}
	
	/**
	 * Writes every group between the header and the footer into one fixed-layout table. The
	 * "vertical" layout gives one row per group; any other layout puts all groups side by side in
	 * a single row. The index range honours the header and footer flags: with 5 groups and both
	 * flags set, indexes 1 to 3 are written. Hidden groups are skipped but keep their index, which
	 * outputGroup uses to name the wrapper control.
	 */
	protected void outputGroups(ServletRequest request, Writer writer,
			AutoForm autoForm) throws Exception {
		//Table to hold all 'groups' in the autoform
		writer.write("<TABLE");
		writer.write(HtmlHelper.tagProperty("width", "100%"));
		writer.write(HtmlHelper.tagProperty("height", "100%"));		
		writer.write(HtmlHelper.tagProperty("cellspacing", "0"));	
		writer.write(HtmlHelper.tagProperty("cellpadding", "0"));	
		writer.write(HtmlHelper.tagProperty("border", "0"));	
		writer.write(" style=\"table-layout: fixed\"");
		writer.write(">");
			
		boolean isVertical = "vertical".equals(autoForm.getLayout());
		if (!isVertical) {
			writer.write("<TR>");
		}

		ObjectCollection groups = autoForm.getGroups();
		int groupCount = groups.size();
		boolean firstGroupAsHeader = autoForm.isFirstGroupAsHeader();
		boolean lastGroupAsFooter = autoForm.isLastGroupAsFooter();
		int startGroupIndex = firstGroupAsHeader ? 1 : 0;
		int endGroupIndex = lastGroupAsFooter ? groupCount - 1 : groupCount;
				
		FormGroup group;
		for (int i = startGroupIndex; i < endGroupIndex; i++) {
			group = (FormGroup)groups.get(i);
			
			if (!group.isVisible()) {
				continue;
			}
			
			if (isVertical) {
				writer.write("<TR");
				writer.write("><TD");
			} else {
				writer.write("<TD");
			}

			writer.write(HtmlHelper.tagProperty("valign", "top"));
			writer.write(">");

			outputGroup(request, writer, autoForm, group, i);

			if (isVertical) {
				writer.write("</TD></TR>\n");
			} else {
				writer.write("</TD>");
			}
		}

		if (!isVertical) {
			writer.write("</TR>\n");
		}
		writer.write("</TABLE>");
	}
	
	/**
	 * @param groupIndex the index of group in autoForm, starting from 0
	 */
	protected void outputGroup(ServletRequest request, Writer writer,
			AutoForm autoForm, FormGroup group, int groupIndex) throws Exception {
		final ViewDataset dataset = autoForm.getDatasetInstance();
		final String clientType = autoForm.getViewModel().getClientType();

		// The grid is built before any markup is written. Each element's visibility is resolved
		// first, and only elements that end up "visible" are placed into the FormGroupGround,
		// which then supplies the row and spans of each cell.
		FormGroupGround groundSpace = new FormGroupGround(
				group.getColumnCount());

		FormElement element;
		ObjectCollection elements = group.getElements();
		int elemCount = elements.size();
		for (int i = 0; i < elemCount; i++) {
			element = (FormElement) elements.get(i);
			prepareElementForOutput(dataset, element);
			if ("visible".equals(element.getVisibility()))
				groundSpace.putElement(element);
		}

		ViewModel viewModel = autoForm.getViewModel();
		GroupBox groupBox = null;
        Outputter groupBoxOutputter = null;

		// The wrapper control id joins the form id and the group index; for example, form id form1
		// and index 2 give form1_group2.
		String controlName = autoForm.getId() + "_group" + groupIndex;	
		SubWindow subWindow = null;
		Outputter subWindowOutputter = null;
		// There are three possible wrappers: a SubWindow when the form's group type is
		// "subwindow", else a GroupBox when the group shows a bevel, else a plain FIELDSET holding
		// a sized DIV. The closing code at the end of this method tests the same conditions in the
		// same order, so each opener meets its own closer. Changing one side needs the same change
		// on the other.
		if ("subwindow".equals(autoForm.getGroupType())) {
			subWindow = (SubWindow)viewModel.createControl("SubWindow", controlName);
			subWindow.setTitle(group.getTitle());
			subWindow.setTitleClickAction("minimize");
			subWindow.setTitleDblClickAction("normal");
			subWindow.setShowMinimizeButton(false);
			subWindow.setShowMaximizeButton(true);
			subWindow.setShowCloseButton(false);
			subWindow.setDraggable(false);
			subWindow.setResizable(false);
			if (!group.isExpanded()) {
				subWindow.setStatus("minimize");
			}
			subWindow.setWidth(group.getWidth());
			subWindow.setHeight(group.getHeight());
	        
			subWindowOutputter = OutputHelper.getOutputter(
	                (subWindowClass != null) ? subWindowClass :
	                	(subWindowClass = ClassHelper.createClass("com.dornelia.quickclick.view.control.SubWindow")), viewModel.getClientType());
			subWindowOutputter.outputStartSection(writer, subWindow, request);
		} else if (group.isShowBevel()) {
			groupBox = (GroupBox)viewModel.createControl("GroupBox", controlName);
			groupBox.setTitle(group.getTitle());
			if (!group.isExpanded()) {
				groupBox.setExpanded(false);	
			}
			groupBox.setWidth(group.getWidth());
			groupBox.setHeight(group.getHeight());
	        
			groupBoxOutputter = OutputHelper.getOutputter(
	                (groupBoxClass != null) ? groupBoxClass :
	                	(groupBoxClass = ClassHelper.createClass("com.dornelia.quickclick.view.control.GroupBox")), viewModel.getClientType());
			groupBoxOutputter.outputStartSection(writer, groupBox, request);
		} else {
			writer.write("<FIELDSET ");
			writer.write(" class=\"GroupBoxNoBevel\">");

			writer.write("<DIV style=\"");
			writer.write(HtmlHelper.styleProperty(group, "width"));
			writer.write(HtmlHelper.styleProperty(group, "height"));
			writer.write("\">");
		}
		
		
		/* Limit the div inside area */
		writer.write("<DIV");
		if ("subwindow".equals(autoForm.getGroupType())) {
			writer.write(HtmlHelper.tagProperty("class", "SubWindowDiv"));	
		} else {
			writer.write(HtmlHelper.tagProperty("class", "GroupBoxDiv"));
		}
		writer.write("style=\"width:100%;height:100%\">");
		
		writer.write("<TABLE");
		writer.write(HtmlHelper.tagProperty("class", "InnerTable"));
		writer.write(HtmlHelper.tagProperty("width", "100%"));
		writer.write(HtmlHelper.tagProperty("cellspacing", "0"));
		writer.write(HtmlHelper.tagProperty("cellpadding", String.valueOf(group.getElementMargin())));
		writer.write(HtmlHelper.tagProperty("border", String.valueOf(group.getBorder())));
		writer.write("style=\"table-layout:fixed;\">\n");
		
		writer.write("<COLGROUP>\n");
		int unitWidth = 0;
		// Writes two COLs per grid column, label then content. Content columns split 100 percent
		// by integer division: with 3 columns the widths are label, 33%, label, 33%, label, 33%.
		// With a column count of zero, no COL is written and the division is never reached.
		for (int i = 0; i < group.getColumnCount() * 2; i++) {
			writer.write("<COL");
			if (i%2==0) {										
				writer.write(HtmlHelper.tagProperty("width", group.getLabelWidth()));
			} else {
				unitWidth = 100 / group.getColumnCount();
				writer.write(HtmlHelper.tagProperty("width", unitWidth + "%"));
			}
			writer.write("></COL>\n");
		}
		writer.write("</COLGROUP>\n");
		
		boolean rowOpen = false;
		int currentRow = 0;
		LayoutInfo layoutInfo;
		List layoutInfos = groundSpace.getLayoutInfos();
		// A new TR opens whenever a cell's row number is greater than the last one seen, and the
		// previous TR is closed first. Cells on the same row go into the open TR, so cells must
		// arrive in non-decreasing row order.
		for (int i = 0; i < layoutInfos.size(); i++) {
			layoutInfo = (LayoutInfo) layoutInfos.get(i);
			if (layoutInfo.getRow() > currentRow) {
				currentRow = layoutInfo.getRow();
				if (rowOpen) {
					writer.write("</TR>\n");
				}
				writer.write("<TR>");
				
				rowOpen = true;
			}
			outputRow(request, writer, clientType, group, layoutInfo);
		}
		// Closes the last row. If no cell ever opened a row, no stray end tag is written.
		if (rowOpen) {
			writer.write("</TR>\n");
		}

		writer.write("</TABLE>");
		writer.write("</DIV>");
		
		if ("subwindow".equals(autoForm.getGroupType())) {
			subWindowOutputter.outputEndSection(writer, subWindow, request);
		} else if (group.isShowBevel()) {
			groupBoxOutputter.outputEndSection(writer, groupBox, request);
		} else {
			writer.write("</DIV></FIELDSET>");
		}
	}

    /**
     * Writes one grid cell. A span of n grid columns covers 2n table columns. With a label, the
     * label takes one column and the content takes 2n-1; without a label, the content takes all
     * 2n. For example, colSpan 2 gives a content span of 3 after a label, or 4 without one. A null
     * element gives an empty cell of the full width.
     */
    private void outputRow(ServletRequest request, Writer writer,
			String clientType, FormGroup group, LayoutInfo rowInfo)
			throws Exception {
    	FormElement element = rowInfo.getElement();
		//One more column for label, so add up 1 span
		int colSpan = rowInfo.getColSpan() * 2 - 1;
		int rowSpan = rowInfo.getRowSpan();

		if (element!=null) {
			if (element.isShowLabel()) {
				writer.write("<TD");
				writer.write(HtmlHelper.tagProperty("class", "InnerTableLabelCell"));			
				if (rowSpan > 1) {
					writer.write(HtmlHelper.tagProperty("rowSpan", String.valueOf(rowSpan)));
				}
				// Label alignment attributes are written only when they differ from left and
				// middle.
				if (!("left".equals(element.getLabelAlign()))) {
					writer.write(HtmlHelper.tagProperty("align", element.getLabelAlign()));
				}
				if (!("middle".equals(element.getLabelVAlign()))) {
					writer.write(HtmlHelper.tagProperty("valign", element.getLabelVAlign()));
				}
				writer.write(">");					
				
				FieldLabel fieldLabel = element.getFieldLabel();		
				if (fieldLabel != null && !fieldLabel.isIgnored()) {
					Outputter outputter = OutputHelper.getOutputter(fieldLabel.getClass(), clientType);
					outputter.outputStartSection(writer, fieldLabel, request);
					outputter.outputEndSection(writer, fieldLabel, request);
				}

				writer.write("</TD>");
				writer.write("<TD");
				writer.write(HtmlHelper.tagProperty("class", "InnerTableContentCell"));		
				if (colSpan > 1) {
					writer.write(HtmlHelper.tagProperty("colSpan", String.valueOf(colSpan)));
				}
				if (rowSpan > 1) {
					writer.write(HtmlHelper.tagProperty("rowSpan", String.valueOf(rowSpan)));
				}
			} else {
				writer.write("<TD");
				writer.write(HtmlHelper.tagProperty("class", "InnerTableContentCell"));
				if (colSpan > 0) {
					writer.write(HtmlHelper.tagProperty("colSpan", String.valueOf(colSpan + 1)));
				}
				if (rowSpan > 1) {
					writer.write(HtmlHelper.tagProperty("rowSpan", String.valueOf(rowSpan)));
				}
			}
			
			if (element instanceof ControlFormElement) {
				ControlFormElement ce = (ControlFormElement)element;
				// Control alignment is always written when the label is hidden. When the label is
				// shown, it is written only if it is not left.
				if (!("left".equals(ce.getControlAlign())) || !ce.isShowLabel()) {
					writer.write(HtmlHelper.tagProperty("align", ce.getControlAlign()));
				}
				if (!("middle".equals(ce.getControlVAlign()))) {
					writer.write(HtmlHelper.tagProperty("valign", ce.getControlVAlign()));
				}					
				writer.write(">");
				final Control origElem = ce.getControl();
				if (origElem!=null && !origElem.isIgnored()) {								
					Outputter outputter = OutputHelper.getOutputter(origElem.getClass(), clientType);
					outputter.outputStartSection(writer, origElem, request);
					outputter.outputEndSection(writer, origElem, request);
				}
			} else {
				// Any element that is not a ControlFormElement must be a FormElementRenderer, or
				// the cast fails. Its cell gets an id made of the form id, group name and element
				// name joined by underscores, such as form1_main_notes. The cell is left empty
				// here, and the id is recorded for the register section.
				FormElementRenderer fe = (FormElementRenderer)element;
				FormGroup fg = fe.getGroup();
				AutoForm af = fg.getAutoForm();
				String renderDivId = 
					af.getId() + "_" + 
					fg.getName() + "_" + 
					fe.getName();
				writer.write(HtmlHelper.tagProperty("id", renderDivId));
				writer.write(">");	
				// Ids are kept in a request-scoped map, created when first needed and keyed by
				// AutoForm, so several forms in one request keep separate lists.
				Map map = (Map) request.getAttribute(MAP_ATTRIBUTE);
				if (map == null) {
					map = new HashMap();
					request.setAttribute(MAP_ATTRIBUTE, map);
				}
				List list = (List) map.get(af);
				if (list == null) {
					list = new ArrayList();
					map.put(af, list);
				}
				list.add(renderDivId);
			}
		} else {
			writer.write("<TD");
			writer.write(HtmlHelper.tagProperty("class", "InnerTableContentCell"));
			if (colSpan > 0) {
				writer.write(HtmlHelper.tagProperty("colSpan", String.valueOf(colSpan + 1)));
			}
			if (rowSpan > 1) {
				writer.write(HtmlHelper.tagProperty("rowSpan", String.valueOf(rowSpan)));
			}
			writer.write(">");
		}
		writer.write("</TD>");
    }

	/**
	 * Resolves an "auto" visibility. If a dataset is present and has the element's field, that
	 * field's visibility decides; otherwise the element becomes visible. Any value other than
	 * "auto" is left as it is.
	 */
	protected void prepareElementForOutput(final ViewDataset dataset,
			final FormElement element) {
		ViewField vf;
		if (dataset != null) {
			vf = (ViewField) dataset.getField(element.getField());
			if (vf != null && "auto".equals(element.getVisibility())) {
				element.setVisibility(vf.isVisible() ? "visible" : "hidden");
			}
		}

		if (!"auto".equals(element.getVisibility()))
			return;

		element.setVisibility("visible");		
	}

	/**
	 * Writes one __initFormElementRenderer call per renderer cell id recorded for this form, in
	 * the order the cells were written. If the end section has not run for this form in the
	 * current request, nothing is written.
	 */
	public void doOutputRegisterSection(Writer writer, Object target, ServletRequest request) throws IOException {
		AutoForm autoForm = (AutoForm)target;
		
		Map map = (Map) request.getAttribute(MAP_ATTRIBUTE);
		if (map == null) return;
		List list = (List) map.get(autoForm);
		if (list == null) return;
		final int size = list.size();
		String id;
		for (int i=0; i<size; i++) {
			id = (String) list.get(i);
			writer.write("__initFormElementRenderer(\"" + id + "\");");
		}
	}
}
