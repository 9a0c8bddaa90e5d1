/*
 * Extends data band processing with two placeholder cells: a cell whose whole text is the
 * expression autoHeader is replaced by generated column header labels, and one whose text is
 * autoFooter is replaced by per-column footer cells, with sum expressions for summable fields.
 * Both read the column layout from the template's column definitions for the band's dataset, after
 * calling prepareDefaultColumnTemplates. Header generation grows the sheet, inserting rows for
 * extra header levels and columns for extra header columns, and copies widths and formats from
 * neighbouring rows or columns so the new cells match. Both remove the placeholder from the band's
 * cell list.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.CellDefinition;
import com.dornelia.quickclick.report.excel.template.ColumnTemplate;
import com.dornelia.quickclick.report.excel.template.DataBand;
import com.dornelia.quickclick.report.excel.template.DataColumnTemplate;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.view.data.ViewField;

import java.util.Iterator;
import java.util.List;

import jxl.Cell;
import jxl.CellView;
import jxl.biff.EmptyCell;
import jxl.format.CellFormat;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.jexl.Expression;

public class DataBandProcessor extends AbstractDataBandProcessor {

	/**
	 * Inserts a column through the parent, then gives it the width of the column to its left and
	 * places a blank with the same format beside each non-empty cell of that column. At column 0
	 * there is no left neighbour, so nothing is copied.
	 */
	protected void insertColumn(WritableSheet sheet,int column , Context context) throws WriteException {

		super.insertColumn(sheet, column, context);
		//向column列插入一列
		//复制前一列的列宽和各单元格格式
		int sourceColumn = column - 1;
		int targetColumn = column;
		if (sourceColumn<0)return;

		CellView width = sheet.getColumnView(sourceColumn);
		sheet.setColumnView(targetColumn, width);

		int rowCount = sheet.getRows();
		for (int row = 0; row < rowCount; row++) {
			WritableCell cell = (WritableCell) sheet.getCell(sourceColumn, row);
			if (cell instanceof EmptyCell)
				continue;
			CellFormat cf = cell.getCellFormat();

			Blank blank = new Blank(targetColumn, row, cf);
			sheet.addCell(blank);

		}

	}
	/**
	 * 产生列头。
	 * @param band
	 * @param template
	 * @param sheet
	 * @param def
	 * @param context
	 * @throws WriteException
	 */
	protected void createColumnHeaders(DataBand band, Template template,WritableSheet sheet, CellDefinition def, Context context)
			throws WriteException {
				
		List cellDefList = band.getCells();
		// The placeholder definition is dropped from the band's cell list.
		cellDefList.remove(def);
		Cell cell = def.getCell();

		CellFormat format = cell.getCellFormat();
		int column = cell.getColumn();
		// Headers start at the placeholder's column and at its origin row shifted by the current
		// row adjust.
		int row = def.getOriginRow() + context.getCurrentRowAdjust();
		// new headers
		
		int maxCol=column;
		int maxRow=row;
		Dataset dataset = (Dataset) context.getDatasetMap().get(band.getDatasetId());
		prepareDefaultColumnTemplates(template,dataset);
		
		List all = template.getAllColumns(dataset.getId());


        // The placeholder cell is overwritten with a blank in its own format, so its expression
        // text does not remain in the sheet.
        WritableCell blankCell = new Blank(column, row, format); // 先画个空格
        sheet.addCell(blankCell);
        
        // First pass: each time a column template sits on a lower row than any seen so far, one
        // row is inserted at the header row. Its height is restored, its formats are copied from
        // the format row, and the current row adjust goes up by 1. Two header levels at row
        // offsets 0 and 1 therefore insert one row and raise the adjust by 1.
        for (Iterator iter = all.iterator(); iter.hasNext();) {
            ColumnTemplate item = (ColumnTemplate) iter.next();
            int maxRowColumn=row + item.getRow();
            if(maxRowColumn>maxRow){
                //插入一行
                int sourceRow = row ;
                CellView cellh = sheet.getRowView(sourceRow);
                insertRow(sheet,sourceRow , context);                
                
                sheet.setRowView(sourceRow, cellh);  // 恢复行高
                
                int formatRow = def.getOriginRow() + context.getRowAdjust();                
                
                for (int srcColumn = 0; srcColumn < sheet.getColumns() ; srcColumn++) { 
                    WritableCell srcCell = (WritableCell) sheet
                            .getCell(srcColumn, formatRow);
                    if (srcCell instanceof EmptyCell)
                        continue;
                    CellFormat cf = srcCell.getCellFormat();
                    Blank tempCell = new Blank(srcColumn, sourceRow, cf);
                    sheet.addCell(tempCell);
                }
                maxRow=maxRowColumn;
                context.changeCurrentRowAdjust(1);
            }

        }
        
        // Second pass: writes each label at the header origin plus the template's column and row
        // offsets, and inserts a column whenever a label lands to the right of every column used
        // so far.
        for (Iterator iter = all.iterator(); iter.hasNext();) {
            ColumnTemplate item = (ColumnTemplate) iter.next();                   

            int columnIndex= column + item.getCol();
			int rowIndex = row + item.getRow();			
            if(columnIndex>maxCol){
                insertColumn(sheet,columnIndex, context);
                maxCol=columnIndex;                
            }
			// Create a label
			Label label = new Label(columnIndex, rowIndex, item.getLabel(),
					format);
			sheet.addCell(label);
		}
        
        // Third pass: merges spans wider or taller than one cell; a template at column offset 3
        // with colSpan 2 merges from column+3 to column+4 on its row.
        for (Iterator iter = all.iterator(); iter.hasNext();) {
            ColumnTemplate item = (ColumnTemplate) iter.next();            
            int columnIndex= column + item.getCol();
            int rowIndex = row + item.getRow();            
            if(item.getColSpan()>1||item.getRowSpan()>1)
            sheet.mergeCells(columnIndex, rowIndex,columnIndex+item.getColSpan()-1,rowIndex+item.getRowSpan()-1 );
        }
	}//end method create column header
    /**
     * 产生列表的页脚，主要是合计
     * @param band
     * @param template
     * @param sheet
     * @param def
     * @param context
     * @throws WriteException
     */
    protected void createColumnFooters(DataBand band,Template template,WritableSheet sheet,
            CellDefinition def, Context context) throws WriteException {

        List cellDefList=band.getCells();
        cellDefList.remove(def);
        // The placeholder is removed before the footer check, so a hidden footer leaves neither
        // the placeholder nor any footer cells.
        if(!template.isShowFooter()) return;
        Cell cell = def.getCell();
        CellFormat format = cell.getCellFormat();
        // Footer cells are placed at the placeholder's column shifted by the current column
        // adjust, on the placeholder cell's own row.
        int column = def.getColumn() + context.getCurrentColumnAdjust();
        int row = cell.getRow();

        // A summable field named amount yields the text ${$.amount.getSum(true)}, an expression on
        // the default dataset alias "$".
        String expr0="${$.";
        String expr1=".getSum(true)}";

        int pos=0;
        Dataset dataset=(Dataset) context.getDatasetMap().get(band.getDatasetId());
        prepareDefaultColumnTemplates(template,dataset);
        List dataColumns=template.getDataColumns(dataset.getId());
        for (Iterator iter = dataColumns.iterator(); iter.hasNext();) {
            DataColumnTemplate item = (DataColumnTemplate) iter.next();

            // Each footer gets a format built from its column template and the placeholder's
            // format.
            WritableCellFormat cellFormat=createCellFormat(item,format);

            Label label=null;

            ViewField field=item.getField( );
            if(field!=null&&field.isSupportsSum( )){
                label = new Label( column+item.getCol(), row, expr0+field.getName( )+expr1, cellFormat );
            }else{
                label = new Label( column+item.getCol(), row, item.getFooterValue(), cellFormat );
            }
            sheet.addCell(label);
            // Each footer is also appended to the band's cell list, placed pos columns to the
            // right of the placeholder in both current and origin coordinates.
            CellDefinition footerDef=new CellDefinition(label,def.getColumn()+pos,def.getRow(),def.getOriginColumn()+pos,def.getOriginRow());
            cellDefList.add(footerDef);
            pos++;
        }

    }
    protected void translateCellContent(Band band, CellDefinition cell, Template template,
            WritableWorkbook workbook, WritableSheet sheet, Context context) throws Exception {

        if(cell.isHasExpression()){
            CompiledText format = cell.getCompiledText();
            List sections = format.getSections();
            // Only a cell whose compiled text is exactly one expression, autoHeader, triggers
            // header generation; every other cell goes to the parent translation.
            if(sections.size() == 1 && sections.get(0) instanceof Expression && "autoHeader".equals( ((Expression)sections.get( 0)).getExpression( ))){
                createColumnHeaders((DataBand) band,template,sheet,cell,context);
                return;
            }
        }
            super.translateCellContent(band, cell, template, workbook, sheet, context);
    }
    /**
     * Handles only the autoFooter placeholder, matched the same way; nothing is done here for
     * other cells.
     */
    protected void beforeProcessCellDef(Band band, CellDefinition cell, Template template,
            WritableWorkbook workbook, WritableSheet sheet, Context context) throws Exception {

        if(cell.isHasExpression()){
            CompiledText format = cell.getCompiledText();
            List sections = format.getSections();
            if(sections.size() == 1 && sections.get(0) instanceof Expression && "autoFooter".equals( ((Expression)sections.get( 0)).getExpression( ))){
                createColumnFooters((DataBand) band,template,sheet,cell,context);
                return;
            }
        }        
    }
}
