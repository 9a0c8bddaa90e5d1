/*
 * Runs a container band through the inherited processing while giving it its own
 * DataBlockContainer offset attributes. For the duration of the call, the origin row and column
 * attributes are set to the context's current adjustments. Afterwards all four DataBlockContainer
 * attributes are restored, so a nested container does not disturb the values an enclosing one
 * sees.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.Template;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class DataBlockContainerProcessor extends AbstractBandProcessor{
        
    public void process(Band band, Template template, WritableWorkbook workbook, WritableSheet sheet,
            Context context) throws Exception {
        
        int savedOriginRowAdjust=context.getAttributeInt( "DataBlockContainer.originRowAdjust");                
        int savedOriginColumnAdjust=context.getAttributeInt( "DataBlockContainer.originColumnAdjust");
        int savedMaxRowAdjust=context.getAttributeInt( "DataBlockContainer.maxRowAdjust");
        int savedBaseRowAdjust=context.getAttributeInt( "DataBlockContainer.baseRowAdjust");          
        int currentRowAdjust = context.getCurrentRowAdjust( );
        int currentColumnAdjust = context.getCurrentColumnAdjust( );
        context.setAttributeInt( "DataBlockContainer.originRowAdjust",currentRowAdjust);
        context.setAttributeInt( "DataBlockContainer.originColumnAdjust",currentColumnAdjust);

        super.process(band, template, workbook, sheet, context);
        
        context.setAttributeInt( "DataBlockContainer.originRowAdjust",savedOriginRowAdjust);
        context.setAttributeInt( "DataBlockContainer.originColumnAdjust",savedOriginColumnAdjust);
        context.setAttributeInt( "DataBlockContainer.maxRowAdjust",savedMaxRowAdjust);
        context.setAttributeInt( "DataBlockContainer.baseRowAdjust",savedBaseRowAdjust);
        // Only the column adjust is reset to its value on entry; the row adjust keeps whatever
        // growth happened inside.
        context.setCurrentColumnAdjust(currentColumnAdjust);

    }

}
