/*
 * Extends band rendering to bands bound to a dataset: process makes the band's dataset the
 * context's default while the band renders, then restores the previous one. The helpers build cell
 * formats from a column's field type and a template cell's format, copy sheet rows, and fill an
 * empty root column with one column template per dataset field.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.template.AbstractDataBand;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.ColumnTemplate;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.GroupColumnTemplate;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;

import jxl.CellView;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.write.Blank;
import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class AbstractDataBandProcessor extends AbstractBandProcessor {

	/**
	 * The column template must be a DataColumnTemplate. Data type codes 2 to 5 default to "#,##0",
	 * 6 to 8 to "#,##0.00", 9 gets no number format, and 10 to 12 get date or time patterns; a
	 * format set on the template wins over each default. A missing field or any other code yields
	 * a plain format.
	 */
	protected WritableCellFormat createCellFormat(ColumnTemplate columnTemplate, CellFormat sourceFormat) throws WriteException {
		DataColumnTemplate columnDataTemplate = (DataColumnTemplate) columnTemplate;

		WritableCellFormat cellFormat = null;
		String format;
		ViewField field;
		if ((field = columnDataTemplate.getField()) != null) {
			switch (field.getDataType()) {
			case 2:
			case 3:
			case 4:
			case 5:
				format = (columnDataTemplate.getFormat() != null) ? columnDataTemplate.getFormat() : "#,##0";
				cellFormat = new WritableCellFormat(new NumberFormat(format));

				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			case 6:
			case 7:
			case 8:
				format = (columnDataTemplate.getFormat() != null) ? columnDataTemplate.getFormat() : "#,##0.00";
				cellFormat = new WritableCellFormat(new NumberFormat(format));

				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			case 9:
				cellFormat = new WritableCellFormat();
				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			case 10:
				format = (columnDataTemplate.getFormat() != null) ? columnDataTemplate.getFormat() : "yyyy-MM-dd";
				cellFormat = new WritableCellFormat(new DateFormat(format));

				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			case 11:
				format = (columnDataTemplate.getFormat() != null) ? columnDataTemplate.getFormat() : "HH:mm:ss";
				cellFormat = new WritableCellFormat(new DateFormat(format));
				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			case 12:
				format = (columnDataTemplate.getFormat() != null) ? columnDataTemplate.getFormat() : "yyyy-MM-dd HH:mm:ss";
				cellFormat = new WritableCellFormat(new DateFormat(format));
				cellFormat.setAlignment(Alignment.RIGHT);
				break;
			}
		}

		if (cellFormat == null) {
			cellFormat = new WritableCellFormat();
		}
		// Alignment, font, borders, indentation, orientation and shrink-to-fit are then taken from
		// the template cell, so the template's alignment replaces the alignment set above.
		cellFormat.setAlignment(sourceFormat.getAlignment());
		cellFormat.setVerticalAlignment(sourceFormat.getVerticalAlignment());
		cellFormat.setFont(new WritableFont(sourceFormat.getFont()));

		Colour backgroundColor = sourceFormat.getBackgroundColour();
		// The background is copied only when it differs from both default background colours.
		if ((!backgroundColor.equals(Colour.DEFAULT_BACKGROUND)) && (!backgroundColor.equals(Colour.DEFAULT_BACKGROUND1))) {
			cellFormat.setBackground(backgroundColor);
		}

		cellFormat.setBorder(Border.LEFT, sourceFormat.getBorder(Border.LEFT));
		cellFormat.setBorder(Border.TOP, sourceFormat.getBorder(Border.TOP));
		cellFormat.setBorder(Border.RIGHT, sourceFormat.getBorder(Border.RIGHT));
		cellFormat.setBorder(Border.BOTTOM, sourceFormat.getBorder(Border.BOTTOM));

		cellFormat.setIndentation(sourceFormat.getIndentation());
		cellFormat.setOrientation(sourceFormat.getOrientation());
		cellFormat.setShrinkToFit(sourceFormat.isShrinkToFit());

		return cellFormat;
	}

	protected void cloneCell(WritableSheet sheet, int targetColumn, int targetRow, int originColumn, int originRow) throws WriteException {
		WritableCell originCell;
		if (!((originCell = (WritableCell) sheet.getCell(originColumn, originRow)) instanceof Blank)) {
			return;
		}
		WritableCell targetCell = originCell.copyTo(targetColumn, targetRow);
		sheet.addCell(targetCell);
	}

	/**
	 * The row's height view is copied first. Blank cells are copied across, and non-blank cells
	 * outside the band's first-to-last column range become blanks that keep their format; with
	 * band columns 2 to 4, text in column 0 becomes a formatted blank. Non-blank cells inside the
	 * range are not copied.
	 */
	protected void cloneRow(Band band, WritableSheet sheet, int targetRow, int originRow) throws Exception {
		CellView originCellView = sheet.getRowView(originRow);
		sheet.setRowView(targetRow, originCellView);
		int startColumn = band.getFirstColumn();
		int endColumn = band.getLastColumn();
		int cols = sheet.getColumns();
		for (int i = 0; i < cols; i++) {
			WritableCell cell;
			if ((cell = (WritableCell) sheet.getCell(i, originRow)) instanceof Blank) {
				WritableCell targetCell = cell.copyTo(i, targetRow);
				sheet.addCell(targetCell);
			} else if ((i < startColumn) || (i > endColumn)) {
				CellFormat cellFormat = cell.getCellFormat();
				Blank targetCell = new Blank(i, targetRow, cellFormat);
				sheet.addCell(targetCell);
			}
		}
	}

	protected void prepareDefaultColumnTemplates(Template template, Dataset dataset) {
		String datasetId = dataset.getId();
		GroupColumnTemplate groupColumn;
		// Defaults are added only when the root column has no sub-columns, so columns declared in
		// the template are kept. Otherwise one DataColumnTemplate per field is added in field
		// order, titled with the field's label.
		if ((groupColumn = template.getRootColumn(datasetId)).getSubColumns().size() != 0) {
			return;
		}
		int fields = dataset.getFieldCount();
		for (int i = 0; i < fields; i++) {
			ViewField field = (ViewField) dataset.getField(i);
			DataColumnTemplate dct = new DataColumnTemplate(field.getLabel());
			groupColumn.addSubColumn(dct);
		}
	}

	@Override
	public void process(Band band, Template template, WritableWorkbook workbook, WritableSheet targetSheet, Context context) throws Exception {
		AbstractDataBand dataBand = (AbstractDataBand) band;

		Dataset prevDataset = context.getDefaultDataset();
		String datasetId = dataBand.getDatasetId();
		// The id "$" keeps the current default dataset; any other id must be present in the
		// context's dataset map, or the band fails.
		if (!"$".equals(datasetId)) {
			ViewDataset dataset;
			if ((dataset = (ViewDataset) context.getDatasetMap().get(datasetId)) == null) {
				throw new IllegalStateException("Band \"" + dataBand.getName() + "\" not binds to a valid Dataset.");
			}
			context.setDefaultDataset(dataset);
		}
		super.process(band, template, workbook, targetSheet, context);

		context.setDefaultDataset(prevDataset);
	}
}
