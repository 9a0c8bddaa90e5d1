/*
 * Writes a data-bound band once per dataset record and keeps running totals per dataset as it
 * goes. internalProcess looks up the band's dataset in the context. It then either walks every
 * record or, when a record filter is registered for that dataset, only the run of visible records
 * starting at the cursor. For each record it updates the totals through processStatistic and hands
 * off to the subclass's repeatBand. The totals map is stored in the context under "stat." plus the
 * dataset id, so every band processed here on the same dataset shares it for the life of the
 * context.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.report.excel.expr.Accumulator;
import com.dornelia.quickclick.report.excel.template.AbstractDataBand;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.RangeDefinition;
import com.dornelia.quickclick.report.excel.template.Rect;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.utils.variant.DataType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class AbstractDataRepeatableBandProcessor extends
        AbstractDataBandProcessor {

    /**
     * 将band重复输出
     *
     * @param band
     * @param template
     * @param workbook
     * @param sheet
     * @param context
     * @throws Exception
     */
    protected abstract void repeatBand(AbstractDataBand band, Template template,
            WritableWorkbook workbook, WritableSheet sheet, Context context)
            throws Exception;

    /**
     * Merges each of the band's ranges at its shifted position: columns move by the current column
     * adjust, and rows by the band's origin row plus the current row adjust. For example, a range
     * covering rows 0 to 1 in a band with origin row 5 and a row adjust of 3 is merged over sheet
     * rows 8 to 9.
     */
    protected void mergeCells(Band band, WritableSheet sheet, Context context)
            throws WriteException {
        int columnAdjust = context.getCurrentColumnAdjust();
        int rowAdjust = band.getOriginRow() + context.getCurrentRowAdjust();
        for ( Iterator iter = band.getRanges().iterator( ); iter.hasNext( ); )
        {
        
        	RangeDefinition rangeDefinition = (RangeDefinition) iter.next( );
        	Rect rect = rangeDefinition.getRect( );
        	int c1 = rect.getLeft( ) + columnAdjust;
        	int r1 = rect.getTop( ) + rowAdjust;
        	int c2 = rect.getRight( ) + columnAdjust;
        	int r2 = rect.getBottom( ) + rowAdjust;
        	sheet.mergeCells( c1, r1, c2, r2 );
        }

    }

    /**
     * Merges first and then runs the inherited cell processing, so the merge uses the context's
     * adjustments as they stand on entry.
     */
    protected void processEachRepeatBand(Band band, Template template,
            WritableWorkbook workbook, WritableSheet sheet, Context context)
            throws Exception {
        mergeCells(band, sheet, context);
        super.internalProcess(band, template, workbook, sheet, context);

    }

    /**
     * Adds the current record into every accumulator: the "$count" entry gains 1, and each numeric
     * field gains the record's value as a double. The "$lastRecord" entry remembers the record
     * last counted, compared by identity, so calling again on the same record adds nothing.
     */
    protected void processStatistic(Dataset dataset, Map statistic) {
        Record current = dataset.getCurrent();
        if (statistic.get("$lastRecord") == current) {
            return;
        }
        for (Iterator iter = statistic.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            String field = (String) entry.getKey();
            if ("$lastRecord".equals(field))
                continue;
            Accumulator acc = (Accumulator) statistic.get(field);
            if ("$count".equals(field)) {
                acc.add(1.0);
            }
            else {
                acc.add(dataset.getDouble(field));
            }
        }
        statistic.put("$lastRecord", current);
    }

    protected void internalProcess(Band band, Template template,
            WritableWorkbook workbook, WritableSheet sheet, Context context)
            throws Exception {
        AbstractDataBand dataBand = (AbstractDataBand) band;

        Map datasetMap = context.getDatasetMap();
        Dataset dataset = (Dataset) datasetMap.get(dataBand.getDatasetId());
        // Keeps one totals map per dataset id, created on first use with a "$count" accumulator
        // plus one accumulator per numeric field; non-numeric fields are never summed.
        String statKey = "stat." + dataset.getId();
        Map statistic = (Map) context.getAttribute(statKey);

        if (statistic == null) {
            statistic = new HashMap();
            statistic.put("$count", new Accumulator());
            int count = dataset.getFieldCount();
            for (int i = 0; i < count; i++) {
                Field field = dataset.getField(i);
                if (DataType.isNumberType(field.getDataType())) {
                    statistic.put(field.getName(), new Accumulator());
                }
            }
            context.setAttribute(statKey, statistic);
        }
        try {
            RecordFilter filter = (RecordFilter) context.getAttribute("recordFilter."
                    + dataset.getId());
            // Without a filter, every record from the first onward is written, and the cursor is
            // left wherever the loop ends.
            if (filter == null) {// 没有过滤

                dataset.moveFirst();
                while (!dataset.isLast()) {// 循环输出band本身
                    processStatistic(dataset, statistic);
                    repeatBand(dataBand, template, workbook, sheet, context);
                    dataset.moveNext();
                }
                return;
            }
            // 从当前记录开始输出连续的可见记录，遇到不可见记录即停止
            boolean isVisible;
            Record lastVisibleRecord = null;
            // With a filter, output starts at the current record, not the first, and stops at the
            // end of the dataset or at the first record the filter rejects.
            while (true) {
                if (dataset.isLast()) {
                    return;
                }
                isVisible = true;
                if (filter != null) {
                    isVisible = filter.isVisible(dataset.getCurrent());
                }

                if (isVisible) {
                    processStatistic(dataset, statistic);
                    repeatBand(dataBand, template, workbook, sheet, context);
                    lastVisibleRecord = dataset.getCurrent();
                    dataset.moveNext();
                }
                else {
                    break;
                }
            }

            // When at least one record was written, the cursor moves back from the rejected record
            // onto the last written one; when none was written, it stays on the rejected record.
            if (lastVisibleRecord == null)
                return;
            dataset.setCurrent(lastVisibleRecord);

        }
        catch (ChildBandOutOfRangeException e1) {

            // A ChildBandOutOfRangeException from any step ends the band quietly and leaves the
            // cursor and totals as they were at that point.
            return;
        }
    }

}
