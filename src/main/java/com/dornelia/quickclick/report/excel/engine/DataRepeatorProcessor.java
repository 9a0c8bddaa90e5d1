/*
 * Repeats a data band once per record, inserting rows for each repetition after the first and
 * copying the template rows into them before processing the band's cells. A cell whose whole text
 * is the expression autoData is first replaced by one generated cell per data column template of
 * the band's dataset, each bound to its field.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.template.AbstractDataBand;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.CellDefinition;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.DataRepeator;
import com.dornelia.quickclick.report.excel.template.RootBand;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.view.data.ViewField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.jexl.Expression;
import org.apache.commons.lang.StringUtils;

public class DataRepeatorProcessor extends
		AbstractDataRepeatableBandProcessor {

	protected void createColumnDatas(DataRepeator dataRepeator, Template template, WritableSheet sheet,
			CellDefinition sampleCellDef, Context context) throws WriteException {
		List cellDefs = dataRepeator.getCells();
		// The sample cell is dropped from the band's own cell list; the generated definitions are
		// added in its place.
		cellDefs.remove(sampleCellDef);
		Cell sampleCell = sampleCellDef.getCell();
		CellFormat sampleCellFormat = sampleCell.getCellFormat();
		int idx = 0;
		int column = sampleCell.getColumn();
		String colEx = "${$.";
		Map datasetMap = context.getDatasetMap();
		String datasetId = dataRepeator.getDatasetId();
		Dataset dataset = (Dataset)datasetMap.get(datasetId);
		prepareDefaultColumnTemplates(template, dataset);
		List columnTemplates = template.getDataColumns(dataset.getId());
		for (Iterator i = columnTemplates.iterator(); i.hasNext();) {
			DataColumnTemplate columnTemplate = (DataColumnTemplate)i.next();
			// The sheet column comes from the template's arranged column, while the definition
			// offset idx counts templates in list order, including ones without a field.
			int col = column + columnTemplate.getCol();
			int row = sampleCellDef.getCell().getRow();
			String ex = "";
			ViewField field = columnTemplate.getField();
			if (field != null) {
				// For a field named amount this gives ${$.amount}; a template without a field gets
				// an empty label and no cell definition.
				ex = colEx + field.getName() + "}";
			}
			WritableCellFormat cellFormat = this.createCellFormat(columnTemplate, sampleCellFormat);
			Label label = new Label(col, row, ex, cellFormat);
			sheet.addCell(label);
			if (StringUtils.isNotEmpty(ex)) {
				cellDefs.add(new CellDefinition(label, sampleCellDef.getColumn() + idx, sampleCellDef.getRow(), sampleCellDef.getOriginColumn() + idx, sampleCellDef.getOriginRow()));
			}
			idx ++;
		}
	}

	protected void repeatBand(AbstractDataBand dataBand, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		int startRow = dataBand.getOriginRow();
		startRow += context.getCurrentRowAdjust();
		int incAdjust = dataBand.getRowSpan();
		BandInfo bandInfo = getBandInfo(dataBand, context);
		// The first repetition reuses the template rows in place. Example: origin row 5, row span
		// 2 and current row adjust 4 make later repetitions insert rows 9 and 10.
		if (bandInfo.getCol() > 0) {
			RootBand rootBand = (RootBand) context
					.getAttribute("rootBand");
			int fromRowAdjust = 0;
			for (int i = 0; i < incAdjust; i++) {
				int toRow = startRow + i;
				this.insertRow(sheet, toRow, context);
				// Re-read after each insertion from the context's row adjust; the root band terms
				// cancel out.
				int fromRow = rootBand.getOriginRow()
						+ context.getRowAdjust()
						+ dataBand.getOriginRow()
						- rootBand.getOriginRow();
				cloneRow(dataBand, sheet, toRow, fromRow + fromRowAdjust);
				fromRowAdjust++;
			}
		}
		processEachRepeatBand(dataBand, template, workbook, sheet, context);
		// The next repetition starts one band height lower.
		context.changeCurrentRowAdjust(incAdjust);
	}

	protected void beforeProcessCellDef(Band band, CellDefinition cellDef,
			Template template, WritableWorkbook workbook,
			WritableSheet sheet, Context context) throws Exception {
		if (cellDef.isHasExpression()) {
			CompiledText compiledText = cellDef.getCompiledText();
			List compiledArray = compiledText.getSections();
			// Only a lone expression section triggers the expansion; autoData mixed with other
			// text is left alone, and the band must be a DataRepeator for the cast.
			if (compiledArray.size() == 1) {
				Object obj = compiledArray.get(0);
				if (obj instanceof Expression) {
					Expression expr = (Expression)obj;
					if ("autoData".equals(expr.getExpression())) {
						createColumnDatas((DataRepeator)band, template, sheet, cellDef, context);
					}
				}
			}
		}
	}

}
