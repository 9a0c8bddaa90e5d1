/*
 * Lays out the repetitions of a data block side by side inside its container. When the next block
 * would pass the container's right edge, it starts a new strip of blocks below the lowest block so
 * far. Each repetition after the first copies the template block's column widths, row heights and
 * cells to its target spot before its contents are processed. Placement state lives in the
 * context: the current row and column adjusts plus the container attributes maxRowAdjust,
 * baseRowAdjust, originRowAdjust and originColumnAdjust.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.AbstractDataBand;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.DataBlockContainer;
import com.dornelia.quickclick.report.excel.template.RootBand;
import com.dornelia.quickclick.report.excel.template.Template;

import jxl.CellView;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class DataBlockProcessor extends AbstractDataRepeatableBandProcessor {

	@Override
	protected void repeatBand(AbstractDataBand dataBand, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		int columnAdjust = context.getCurrentColumnAdjust();
		int rowAdjust = context.getCurrentRowAdjust();
		int cloneToCol = dataBand.getOriginColumn() + columnAdjust;
		int cloneToRow = dataBand.getOriginRow() + rowAdjust;
		int colSpan = dataBand.getColumnSpan();
		int rowSpan = dataBand.getRowSpan();
		int maxRowAdjust = rowAdjust + rowSpan;
		BandInfo bandInfo = getBandInfo(dataBand, context);
		// Lowest bottom of the blocks so far, so a wrap can start below it.
		if (bandInfo.getCol() == 0 || maxRowAdjust > context
				.getAttributeInt("DataBlockContainer.maxRowAdjust")) {
			context.setAttributeInt("DataBlockContainer.maxRowAdjust", maxRowAdjust);
		}
		// Only later repetitions are copied; the first fills the template cells where they stand
		// and records its row adjust as the strip's base.
		if (bandInfo.getCol() > 0) {
			DataBlockContainer container = (DataBlockContainer) dataBand
					.getParentBand();
			int originRowAdjust = context
					.getAttributeInt("DataBlockContainer.originRowAdjust");
			int originColumnAdjust = context
					.getAttributeInt("DataBlockContainer.originColumnAdjust");
			// Wrap when the block would end past the container's right edge. Example: container
			// span 6, block span 2 and no adjusts place blocks at columns 0, 2 and 4; the fourth
			// would end at 8, so it goes back to column 0 below the lowest block.
			if (cloneToCol + colSpan >
				container.getOriginColumn()
							+ container.getColumnSpan()
							+ originColumnAdjust) {
				// 改变cloneToCol，cloneToRow位置
				maxRowAdjust = context
						.getAttributeInt("DataBlockContainer.maxRowAdjust");
				context.setAttributeInt("DataBlockContainer.baseRowAdjust",
						maxRowAdjust);
				columnAdjust = originColumnAdjust;
				context.setCurrentColumnAdjust(columnAdjust);
				context.setCurrentRowAdjust(maxRowAdjust);
				rowAdjust = context.getCurrentRowAdjust();
				// After wrapping, the block must still end above the container's bottom edge, or
				// the layout fails.
				if (dataBand.getOriginRow() + rowAdjust + rowSpan >
					container.getOriginRow()
								+ container.getRowSpan()
								+ originRowAdjust) {
					throw new ChildBandOutOfRangeException();
				}
				cloneToCol = dataBand.getOriginColumn() + columnAdjust;
				cloneToRow = dataBand.getOriginRow() + rowAdjust;
			} else {
				// Blocks in one strip all start at the strip's base row, even if processing the
				// previous block moved the current row adjust down.
				int baseRowAdjust = context
					.getAttributeInt("DataBlockContainer.baseRowAdjust");
				context.setCurrentRowAdjust(baseRowAdjust);
			}
			RootBand rootBand = (RootBand) context
					.getAttribute("rootBand");
			// The root band origin cancels out, so the source is the template block's own position
			// shifted by the context's row adjust.
			int cloneFromCol = rootBand.getOriginColumn()
					+ dataBand.getOriginColumn() - rootBand.getOriginColumn();
			int cloneFromRow = rootBand.getOriginRow()
					+ context.getRowAdjust() + dataBand.getOriginRow()
					- rootBand.getOriginRow();
			// copy column properties
			for (int j = 0; j < colSpan; j++) {
				CellView colView = sheet.getColumnView(cloneFromCol + j);
				sheet.setColumnView(cloneToCol + j, colView);
			}
			// copy row properties
			for (int i = 0; i < rowSpan; i++) {
				CellView rowView = sheet.getRowView(cloneFromRow + i);
				sheet.setRowView(cloneToRow + i, rowView);
			}
			// copy cells
			for (int j = 0; j < colSpan; j++) {
				for (int i = 0; i < rowSpan; i++) {
					cloneCell(sheet, cloneToCol + j, cloneToRow + i,
							cloneFromCol + j, cloneFromRow + i);
				}
			}
		} else {
			context.setAttributeInt("DataBlockContainer.baseRowAdjust", rowAdjust);
		}
		processEachRepeatBand(dataBand, template, workbook, sheet, context);
		// Nested processing may have grown this block downward; keep the largest bottom so a later
		// wrap clears it.
		rowAdjust = context.getCurrentRowAdjust();
		maxRowAdjust = context
				.getAttributeInt("DataBlockContainer.maxRowAdjust");
		if (rowAdjust > maxRowAdjust) {
			context.setAttributeInt("DataBlockContainer.maxRowAdjust",
					rowAdjust);
		}
		// The next repetition starts one block width to the right.
		context.changeCurrentColumnAdjust(colSpan);
	}

	@Override
	protected void internalProcess(Band band, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		super.internalProcess(band, template, workbook, sheet, context);
		int maxRowAdjust = context
			.getAttributeInt("DataBlockContainer.maxRowAdjust");
		int baseRowAdjust = context
			.getAttributeInt("DataBlockContainer.baseRowAdjust");
		// Moves past the band by its template height plus the distance from the last strip's base
		// to the lowest bottom: rowSpan 3, base 6 and max 9 give 3 + 9 - 6 = 6 rows.
		context.changeCurrentRowAdjust(band.getRowSpan() + maxRowAdjust
				- baseRowAdjust);
	}

}
