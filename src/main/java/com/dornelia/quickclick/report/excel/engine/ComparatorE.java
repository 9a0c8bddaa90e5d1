/*
 * Orders cell definitions and bands in one row-then-column sequence. Cells get an even key and
 * bands an odd one, so at the same position a cell comes before a band; objects of any other type
 * get key 0 and sort first.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.CellDefinition;

import java.util.Comparator;

final class ComparatorE implements Comparator {

    public ComparatorE(AbstractBandProcessor processor) {

    }

    private long getBandDigitalInfo(final Object obj) {

        long r = 0;
        if (obj instanceof CellDefinition) {
            CellDefinition cellDef = (CellDefinition) obj;
            // Row 1, column 2 gives (65535 + 2) * 2 = 131074, and a band at that spot gives
            // 131075.
            r = ((long) cellDef.getRow() * 0xFFFF + cellDef.getColumn()) * 2;

        }
        else if (obj instanceof Band) {
            Band band = (Band) obj;
            r = (((long) band.getRelativeRow() * 0xFFFF) + band.getRelativeColumn())
                    * 2 + 1;

        }

        return r;
    }

    public final int compare(final Object o1, final Object o2) {

        long i = getBandDigitalInfo(o1);
        long j = getBandDigitalInfo(o2);
        return i < j ? -1 : (i > j ? 1 : 0);

    }
}
