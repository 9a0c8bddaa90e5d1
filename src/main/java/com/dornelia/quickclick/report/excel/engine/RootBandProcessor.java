/*
 * Processes the report's root band. It lays out the default dataset's column templates, inserts a
 * working copy of the template rows with their merged ranges, processes that copy and then deletes
 * the template rows. The root band is published in the context as rootBand, which the data band
 * processors read to locate template rows. Column layout walks the column template tree
 * recursively with one shared col and row cursor.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.ColumnTemplate;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.GroupColumnTemplate;
import com.dornelia.quickclick.report.excel.template.RangeDefinition;
import com.dornelia.quickclick.report.excel.template.Rect;
import com.dornelia.quickclick.report.excel.template.Template;

import java.util.Iterator;
import java.util.List;

import jxl.SheetSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.StringUtils;

public class RootBandProcessor extends DataBandProcessor {

	protected int cloneBand(Band rootBand, WritableSheet sheet, Context context)
			throws Exception {
		int columnAdjust = context.getCurrentColumnAdjust();
		int startRow = rootBand.getOriginRow();
		// New rows go where the template currently starts; each source row is re-read after
		// insertion from the context's row adjust.
		startRow += context.getRowAdjust();
		int incAdjust = rootBand.getRowSpan();
		int fromRowAdjust = 0;
		for (int i = 0; i < incAdjust; i++) {
			int toRow = startRow + i;
			this.insertRow(sheet, toRow, context);
			int fromRow = rootBand.getOriginRow() + context.getRowAdjust();
			cloneRow(rootBand, sheet, toRow, fromRow + fromRowAdjust);
			fromRowAdjust++;
		}
		// process ranges
		for (Iterator i = rootBand.getRanges().iterator(); i.hasNext();) {
			RangeDefinition rangeDef = (RangeDefinition)i.next();
			Rect rect = rangeDef.getRect();
			int column = rect.getLeft() + columnAdjust;
			int row = startRow + rect.getTop();
			int colspan = rect.getRight() + columnAdjust;
			int rowspan = startRow + rect.getBottom();
			// jxl's mergeCells takes two corner cells, so right and bottom are passed as
			// coordinates, not spans: a rect from (1, 0) to (3, 1) with startRow 10 and no column
			// adjust merges (1, 10) to (3, 11).
			sheet.mergeCells(column, row, colspan, rowspan);
		}
		return startRow;
	}

	protected void internalProcess(Band band, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		context.setAttribute("rootBand", band);
		// clear the vertical freeze while cloning, then restore it
		SheetSettings settings = sheet.getSettings();
		int verticalFreeze = settings.getVerticalFreeze();
		settings.setVerticalFreeze(0);
		this.cloneBand(band, sheet, context);
		settings.setVerticalFreeze(verticalFreeze);
		super.internalProcess(band, template, workbook, sheet, context);
		// remove template
		int incAdjust = band.getRowSpan();
		int startRow = band.getOriginRow();
		startRow += context.getRowAdjust();
		// Template rows are deleted bottom-up so the indexes still to be removed don't shift, and
		// the row adjust then drops by the same count.
		for (int i = band.getRowSpan() - 1; i >= 0; i--) {
			sheet.removeRow(startRow + i);
		}
		context.changeRowAdjust(-incAdjust);
	}
	
	protected void arrangeColumns(ColumnTemplate rootColumn) {
		ColumnArrangeContext context = new ColumnArrangeContext();
		// Starting at row -1 means that, with a root row span of one, the root's children land on
		// row 0.
		context.setRow(-1);
		createColumnArrangeContext(context, rootColumn);
	}
	
	private void createColumnArrangeContext(ColumnArrangeContext context,
			ColumnTemplate column) {
		column.setCol(context.getCol());
		column.setRow(context.getRow());
		int colspan = 0;
		// Children are placed left to right from the group's column, one group row span lower, and
		// the group's width is the sum of theirs.
		if (column instanceof GroupColumnTemplate) { // 嵌套列
			int col = context.getCol();
			int row = context.getRow();
			context.setRow(context.getRow() + column.getRowSpan());
			int r = 1;
			for (Iterator i = ((GroupColumnTemplate)column).getSubColumns().iterator();i.hasNext();) {
				ColumnTemplate subCol = (ColumnTemplate)i.next();
				createColumnArrangeContext(context, subCol);
				colspan += subCol.getColSpan();
				if (subCol.getRealRowSpan() > r) {
					r = subCol.getRealRowSpan();
				}
			}
			// Pads shorter children so all end on one row: children with real row spans 1 and 2
			// give r = 2, the first child gets one extra row, and a group of row span 1 gets a
			// real row span of 1 + 2 = 3.
			if (r > 1) {
				for (Iterator i = ((GroupColumnTemplate)column).getSubColumns().iterator();i.hasNext();) {
					ColumnTemplate subCol = (ColumnTemplate)i.next();
					if (r > subCol.getRealRowSpan()) {
						subCol.setRowSpan(subCol.getRowSpan() + r - subCol.getRealRowSpan());
					}
				}
			}
			// Restore the cursor before advancing it, so the next sibling starts right of this
			// whole group on the group's own row.
			context.setCol(col);
			context.setRow(row);
			column.setColSpan(colspan);
			column.setRealRowSpan(column.getRowSpan() + r);
		} else {
			colspan += column.getColSpan();
		}
		context.setCol(context.getCol() + colspan);
	}

	public void process(Band band, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		Dataset dataset = context.getDefaultDataset();
		if (dataset != null) {
			String datasetId = dataset.getId();
			if (StringUtils.isNotEmpty(datasetId)) {
				ColumnTemplate rootColumn = template.getRootColumn(datasetId);
				arrangeColumns(rootColumn);
				List dataColumnList = template.getDataColumns(datasetId);
				for (Iterator i = dataColumnList.iterator(); i.hasNext();) {
					DataColumnTemplate col = (DataColumnTemplate)i.next();					
					if (col.getField() != null) {
						// Each field with a template gets it under _columnTemplate before the band
						// is processed; templates without a field are skipped.
						col.getField().properties().setValue("_columnTemplate", col);
					}
				}
			}
		}
		super.process(band, template, workbook, sheet, context);
	}
	
	/**
	 * Mutable cursor shared by the whole recursive layout: col is the next free column and row the
	 * current depth.
	 */
	public class ColumnArrangeContext {
		private int col;
		private int row;
		public int getCol() {
			return col;
		}
		public void setCol(int col) {
			this.col = col;
		}
		public int getRow() {
			return row;
		}
		public void setRow(int row) {
			this.row = row;
		}
	}
}
