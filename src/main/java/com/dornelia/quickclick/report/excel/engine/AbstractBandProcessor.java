/*
 * Renders a template band into a jxl sheet, writing each cell at its template position plus the
 * row and column shifts held in the Context. internalProcess walks a band's cells and sub-bands in
 * row order. It hands cells to translateCellContent and sub-bands to the processor that the
 * context's factory supplies, so bands nest recursively. A band's growth is passed upward through
 * the context's temporary row adjust, which the parent adds to its current adjust when it reaches
 * the next template row.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.report.excel.Constants;
import com.dornelia.quickclick.report.excel.expr.FieldContextBean;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.CellDefinition;
import com.dornelia.quickclick.report.excel.template.NamedRangeDefinition;
import com.dornelia.quickclick.report.excel.template.Template;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jxl.CellReferenceHelper;
import jxl.SheetSettings;
import jxl.format.CellFormat;
import jxl.write.DateTime;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class AbstractBandProcessor implements BandProcessor {
	protected void translateCellContent(Band band, CellDefinition cellDef, Template template, WritableWorkbook workbook,
			WritableSheet targetSheet, Context context) throws Exception {
		WritableCell templateCell = (WritableCell) cellDef.getCell();
		int colAdjust = context.getCurrentColumnAdjust();
		int rowAdjust = context.getCurrentRowAdjust();
		int col = cellDef.getOriginColumn() + colAdjust;
		// For example, a cell with origin row 3 and a row adjust of 5 lands on row 8.
		int row = cellDef.getOriginRow() + rowAdjust;
		WritableCell sumCell = null;
		CellFormat cellFormat = templateCell.getCellFormat();

		if ((templateCell instanceof Label)) {
			if (cellDef.isHasExpression()) {
				CompiledText evaluator = cellDef.getCompiledText();
				Object value = evaluator.translateObject(context.getJexlContext());
				// Expression results are unwrapped from FieldContextBean and null becomes an empty
				// string. Numbers, booleans and dates keep their type, and any other value is
				// written as text.
				if ((value instanceof FieldContextBean)) {
					value = ((FieldContextBean) value).getData();
				}
				if (value == null) {
					value = "";
				}
				if ((value instanceof Number)) {
					sumCell = new jxl.write.Number(col, row, ((Number) value).doubleValue(), cellFormat);
				} else if ((value instanceof Boolean)) {
					sumCell = new jxl.write.Boolean(col, row, ((Boolean) value).booleanValue(), cellFormat);
				} else if ((value instanceof Date)) {
					sumCell = new DateTime(col, row, (Date) value, cellFormat);
				} else {
					sumCell = new Label(col, row, String.valueOf(value), cellFormat);
				}
			} else if ((templateCell instanceof Label)) {
				sumCell = new Label(col, row, ((Label) templateCell).getString(), cellFormat);
			} else if ((templateCell instanceof jxl.write.Number)) {
				sumCell = new jxl.write.Number(col, row, ((jxl.write.Number) templateCell).getValue(), cellFormat);
			} else if ((templateCell instanceof jxl.write.Boolean)) {
				sumCell = new jxl.write.Boolean(col, row, ((jxl.write.Boolean) templateCell).getValue(), cellFormat);
			} else if ((templateCell instanceof DateTime)) {
				sumCell = new DateTime(col, row, ((DateTime) templateCell).getDate(), cellFormat);
			}

		}

		// Template cells that are not labels are copied unchanged to the shifted position.
		if (sumCell == null) {
			sumCell = templateCell.copyTo(col, row);
		}
		targetSheet.addCell(sumCell);
		Set rangeNames;
		if ((rangeNames = cellDef.getRangeNames()).isEmpty()) {
			return;
		}
		WritableSheet namedRangesSheet = workbook.getSheet(Constants.NAMEDRANGES_SHEET);

		String cellRef = CellReferenceHelper.getCellReference(0, col, row, workbook);
		Map namedRanges = context.getNamedRanges();
		// Each range the cell belongs to gets a formula pointing at this cell. The formula is
		// written in the range's column on the named-ranges sheet, at the range's current row, and
		// that row then advances by one, so three rendered copies of a cell fill three consecutive
		// rows. Names with no definition in the context are skipped.
		Iterator iter = rangeNames.iterator();
		while (iter.hasNext()) {
			String rangeName = (String) iter.next();
			NamedRangeDefinition rangeDef;
			if ((rangeDef = (NamedRangeDefinition) namedRanges.get(rangeName)) != null) {
				int currRow = rangeDef.getCurrentRow();
				Formula formulaCell = new Formula(rangeDef.getColumn(), currRow, cellRef);
				namedRangesSheet.addCell(formulaCell);
				rangeDef.setCurrentRow(currRow + 1);
			}
		}
	}

	/**
	 * Orders elements by row, then puts sub-bands before cells on the same row, then orders by
	 * column; cells use their own row and column, while bands use their relative ones. The
	 * hashCode tie-break stops two distinct elements at one position from merging, because a
	 * TreeSet drops any element that compares as 0.
	 */
	protected Comparator ELEMENT_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			if (o1.equals(o2)) {
				return 0;
			}
			int row1 = (o1 instanceof CellDefinition) ? ((CellDefinition) o1).getRow() : ((Band) o1).getRelativeRow();
			int row2 = (o2 instanceof CellDefinition) ? ((CellDefinition) o2).getRow() : ((Band) o2).getRelativeRow();

			int row1a = (o1 instanceof CellDefinition) ? 1 : 0;
			int row2a = (o2 instanceof CellDefinition) ? 1 : 0;

			if (row1 != row2) {
				return row1 - row2;
			}

			if (row1a != row2a) {
				return row1a - row2a;
			}

			int col1 = (o1 instanceof CellDefinition) ? ((CellDefinition) o1).getColumn() : ((Band) o1).getRelativeColumn();

			int col2 = (o2 instanceof CellDefinition) ? ((CellDefinition) o2).getColumn() : ((Band) o2).getRelativeColumn();

			if (col1 != col2) {
				return col1 - col2;
			}

			return o1.hashCode() - o2.hashCode();
		}

	};

	protected void insertRow(WritableSheet sheet, int row, Context context) throws WriteException {
		sheet.insertRow(row);
		context.changeRowAdjust(1);
		SheetSettings settings = sheet.getSettings();
		int frozenRow = settings.getVerticalFreeze();
		// A row inserted above a frozen pane pushes the pane down by one: a freeze at 3 with a row
		// inserted at 1 becomes 4.
		if (frozenRow > 0 && row < frozenRow) {
			settings.setVerticalFreeze(settings.getVerticalFreeze() + 1);
		}
	}

	protected void insertColumn(WritableSheet sheet, int col, Context context) throws WriteException {
		sheet.insertColumn(col);
	}

	/**
	 * The map is created lazily under "bandInfos" and keyed by band, so each band has one BandInfo
	 * per context that lasts across repeated processing.
	 */
	protected BandInfo getBandInfo(Band band, Context context) {
		Map bandInfos;
		if ((bandInfos = (Map) context.getAttribute("bandInfos")) == null) {
			bandInfos = new HashMap();
			context.setAttribute("bandInfos", bandInfos);
		}
		BandInfo bandInfo;
		if ((bandInfo = (BandInfo) bandInfos.get(band)) == null) {
			bandInfo = new BandInfo();
			bandInfos.put(band, bandInfo);
		}
		return bandInfo;
	}

	protected void processSubBand(Band parentBand, Band band, Template template, WritableWorkbook workbook, WritableSheet targetSheet, Context context)
			throws Exception {
		BandInfo bandInfo = getBandInfo(band, context);
		bandInfo.setCol(0);

		// A factory must already be stored under "bandProcessorFactory" before any band with
		// sub-bands is processed.
		BandProcessorFactory factory = (BandProcessorFactory) context.getAttribute("bandProcessorFactory");

		BandProcessor processor = factory.createBandProcessor(band);
		processor.process(band, template, workbook, targetSheet, context);
	}

	protected void beforeProcessCellDef(Band band, CellDefinition cellDef, Template template, WritableWorkbook workbook, WritableSheet targetSheet,
			Context context) throws Exception {
	}

	protected void internalProcess(Band band, Template template, WritableWorkbook workbook, WritableSheet targetSheet, Context context) throws Exception {
		BandInfo bandInfo = getBandInfo(band, context);
		bandInfo.addOne();
		String elementsKey = band.getName() + ".elements";
		Set elements;
		// The element set is cached under the band name, so bands that share a name share one set.
		// On first use the cells alone are sorted and passed to the hook, then the set is rebuilt
		// with cells and sub-bands. Re-inserting re-sorts any cell whose position the hook
		// changed, because a TreeSet orders elements only when they are inserted.
		if ((elements = (Set) context.getAttribute(elementsKey)) == null) {
			elements = new TreeSet(ELEMENT_COMPARATOR);

			elements.addAll(band.getCells());
			for (Iterator it = elements.iterator(); it.hasNext();) {
				CellDefinition cellDef = (CellDefinition) it.next();
				beforeProcessCellDef(band, cellDef, template, workbook, targetSheet, context);
			}
			elements.clear();
			elements.addAll(band.getCells());
			elements.addAll(band.getSubBands());
			context.setAttribute(elementsKey, elements);
		}

		// The caller's pending growth is saved and cleared so that this band collects only its own
		// sub-bands' growth.
		int tempRowAdjust = context.getTempRowAdjust();
		context.setTempRowAdjust(0);
		int lastRow = 0;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			CellDefinition cellDef;
			Object obj;
			int row;
			if ((obj = it.next()) instanceof CellDefinition) {
				cellDef = (CellDefinition) obj;
				row = cellDef.getRow();
			} else {
				if (!(obj instanceof Band)) {
					continue;
				}
				Band subBand = (Band) obj;
				row = subBand.getRelativeRow();
			}
			// Growth left by earlier rows is applied when a later row starts: a sub-band on row 1
			// that grew by 3 moves everything on row 2 down 3.
			if (row > lastRow) {
				context.changeCurrentRowAdjust(context.getTempRowAdjust());
				context.setTempRowAdjust(0);
				lastRow = row;
			}
			if ((obj instanceof CellDefinition)) {
				cellDef = (CellDefinition) obj;
				translateCellContent(band, cellDef, template, workbook, targetSheet, context);
			} else if ((obj instanceof Band)) {
				Band subBand = (Band) obj;
				processSubBand(band, subBand, template, workbook, targetSheet, context);
			}
		}

		context.changeCurrentRowAdjust(context.getTempRowAdjust());
		context.setTempRowAdjust(tempRowAdjust);
	}

	public void process(Band band, Template template, WritableWorkbook workbook, WritableSheet targetSheet, Context context) throws Exception {
		int originRowAdjust = context.getCurrentRowAdjust();

		int row1 = band.getOriginRow() + context.getCurrentRowAdjust();

		internalProcess(band, template, workbook, targetSheet, context);

		int row2 = band.getOriginRow() + band.getRowSpan() - 1 + context.getCurrentRowAdjust();
		band.setFirstRow(row1);
		band.setLastRow(row2);

		// A starting adjust of 2, a final adjust of 7 and a row span of 2 give 3. Only a larger
		// value replaces the pending one, so among sub-bands on one row the tallest decides the
		// shift. Restoring the adjust lets each sibling start from the same base.
		int adjust = context.getCurrentRowAdjust() - originRowAdjust - band.getRowSpan();

		if (adjust > context.getTempRowAdjust()) {
			context.setTempRowAdjust(adjust);
		}
		context.setCurrentRowAdjust(originRowAdjust);
	}
}
