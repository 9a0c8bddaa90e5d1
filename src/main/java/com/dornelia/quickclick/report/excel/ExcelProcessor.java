/*
 * Turns a spreadsheet template into a filled report with the JXL library. process copies the
 * template workbook onto the output stream, strips an optional properties sheet whose rows can add
 * listeners, and gives the first sheet a fixed name while it works. analyseTemplate maps specially
 * prefixed named ranges on that sheet to Band objects, nests them by containment under a RootBand,
 * and gives each cell and merged range to the innermost band holding it. Plain named ranges are
 * recorded in the Context. A BandProcessor from the shared factory fills the sheet; then names are
 * redefined over the output, listeners run their after hooks, and the workbook is written and
 * closed.
 */
package com.dornelia.quickclick.report.excel;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.DefaultFileLoader;
import com.dornelia.quickclick.report.excel.engine.BandProcessor;
import com.dornelia.quickclick.report.excel.engine.BandProcessorFactory;
import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.engine.DefaultBandProcessorFactory;
import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.report.excel.template.CellDefinition;
import com.dornelia.quickclick.report.excel.template.NamedRangeDefinition;
import com.dornelia.quickclick.report.excel.template.RangeDefinition;
import com.dornelia.quickclick.report.excel.template.RootBand;
import com.dornelia.quickclick.report.excel.template.Template;
import com.dornelia.quickclick.utils.ClassHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jxl.Cell;
import jxl.Range;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.EmptyCell;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;

/**
 * Execute template compiling logic.
 * 
 */
public abstract class ExcelProcessor {
	/**
	 * One factory instance is shared by every processor; process also puts it in the context as
	 * the "bandProcessorFactory" attribute.
	 */
	private static BandProcessorFactory bandProcessorFactory = new DefaultBandProcessorFactory();
	
	/**
	 * Static and rebuilt by each constructor call, so every instance reads the map built last;
	 * analyseBands walks it in insertion order to pick a band type from a name prefix.
	 */
	private static Map linkedMap = null;
	/**
	 * Each Class is loaded by name on first use and cached here; later lookups reuse it through
	 * the same null test.
	 */
	static Class abstractDataBandClass = null;
	static Class dataRepeatorClass = null;
	static Class dataGroupClass = null;
	static Class dataBandClass = null;
	static Class dataBlockContainerClass = null;
	static Class dataBlockClass = null;
	static Class stringClass = null;
	public ExcelProcessor() {
		
		linkedMap = new LinkedMap();		
		linkedMap.put(Constants.DATA_BAND_PREFIX, dataBandClass == null ? (dataBandClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataBand")) : dataBandClass);
		linkedMap.put(Constants.DATA_REPEATOR_PREFIX, dataRepeatorClass == null ? (dataRepeatorClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataRepeator")) : dataRepeatorClass);
		linkedMap.put(Constants.DATA_GROUP_PREFIX, dataGroupClass == null ? (dataGroupClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataGroup")) : dataGroupClass);
		linkedMap.put(Constants.DATA_BLOCK_CONTAINER_PREFIX, dataBlockContainerClass == null ? (dataBlockContainerClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataBlockContainer")) : dataBlockContainerClass);
		// A name such as "_DataBlockContainer.x" also starts with "_DataBlock", but that entry
		// rejects it because the character after the prefix is 'C', not a dot.
		linkedMap.put(Constants.DATA_BLOCK_PREFIX, dataBlockClass == null ? (dataBlockClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataBlock")) : dataBlockClass);
		
	}

	/**
	 * Each band has a name which is the name of the name range.
	 * Ensure that every band has a unique name to avoid conflicts.
	 * @param name
	 * @param ranges
	 */
	private void checkArrayOfRange(String name, Range[] ranges) {
		// A band must be one rectangle, so a name covering several areas is an error.
		if (ranges.length > 1) {
			throw new IllegalArgumentException("There are more than one Band named \"" + name + "\".");
		}
	}

	/**
	 * Compare a1 & a2; returns true if a1 lies inside a2.
	 * @param a1
	 * @param a2
	 */
	private boolean isInside(Band a1, Band a2) {
		// A band is never inside itself, which lets callers compare a list against itself.
		if (a1 == a2) {
			return false;
		}
		
		//compute a1, a2
		int a1OriginCol = a1.getOriginColumn();
		int a1OriginRow = a1.getOriginRow();
		// Ends are inclusive: origin column 2 with span 3 gives end column 4.
		int a1EndCol = a1OriginCol + a1.getColumnSpan() - 1;
		int a1EndRow = a1OriginRow + a1.getRowSpan() - 1;
		int a2OriginCol = a2.getOriginColumn();
		int a2OriginRow = a2.getOriginRow();
		int a2EndCol = a2OriginCol + a2.getColumnSpan() - 1;
		int a2EndRow = a2OriginRow + a2.getRowSpan() - 1;
		
		// Two bands with identical bounds cannot be ordered as parent and child, so they are
		// rejected.
		if ((a1OriginRow == a2OriginRow && a1EndRow == a2EndRow && a1OriginCol == a2OriginCol && a1EndCol == a2EndCol)) {
			throw new IllegalArgumentException("Overlaped Bands found. \"" + a1.getName() + "\" & \"" + a2.getName() + "\".");
		}
		
		// Catches a1 starting before a2 and ending inside it on either axis while the two overlap
		// on the other axis; the mirror case is caught when the pair is checked with a1 and a2
		// swapped.
		if ((a1EndCol >= a2OriginCol && a1OriginCol < a2OriginCol && a1EndCol < a2EndCol && a1OriginRow <= a2EndRow && a1EndRow >= a2OriginRow)
			|| (a1EndRow >= a2OriginRow && a1OriginRow < a2OriginRow && a1EndRow < a2EndRow && a1OriginCol <= a2EndCol && a1EndCol >= a2OriginCol)) {
			// Example: a1 in columns 0-2 and a2 in columns 1-4, both on row 0; a1 starts left of
			// a2, ends at column 2 inside it, and the rows overlap, so they cross.
			throw new IllegalArgumentException("Crossed Bands found. \"" + a1.getName() + "\" & \"" + a2.getName() + "\".");
		}
		
		// Containment is inclusive, so shared edges count: a1 in columns 1-2 lies inside a2 in
		// columns 1-4 when its rows also fall within a2's.
		if ((a1OriginCol >= a2OriginCol && a1EndCol <= a2EndCol)
			&& (a1OriginRow >= a2OriginRow && a1EndRow <= a2EndRow)) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Builds a Band for each workbook name whose prefix matches a known band type and whose area
	 * is on sheet 0, then links each band to its nearest enclosing band, falling back to rootBand.
	 */
	protected void analyseBands(WritableWorkbook wb, WritableSheet ws, RootBand rootBand) throws Exception {
		//Scan all range names to find bands
		List bands = new ArrayList();
		String[] names = wb.getRangeNames();
		for (int i = 0; i < names.length; i++) {
			String n = names[i];
			Range[] ranges = wb.findByName(n);
			if(ranges.length > 0) {
				
				//First, find out the type of the band.
				Band band = null;
				//remove group index
				int lastDotIndex;
				String firstPart = n;
				// A trailing numeric part is dropped for type matching only: "_DataBand.orders.2"
				// is matched as "_DataBand.orders", while the band keeps the full name n.
				if ((lastDotIndex = n.lastIndexOf(".")) > 0 && StringUtils.isNumeric(firstPart.substring(lastDotIndex + 1))) {
					firstPart = firstPart.substring(0, lastDotIndex);
				}
				
				//Analyse the type of Band, as well as the InputName
				for (Iterator iter = linkedMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry e = (Map.Entry) iter.next();
					String k = (String) e.getKey();
					Class clazz = (Class) e.getValue();
					
					if ((abstractDataBandClass == null ? (abstractDataBandClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.AbstractDataBand")) : abstractDataBandClass).isAssignableFrom(clazz)) {
						if (firstPart.startsWith(k)) {
							String inputName = null;
							if(k.equals(firstPart)) {
								// A bare prefix such as "_DataBand" binds to the default dataset.
								inputName = Constants.DEFAULT_DATASET;
							} else if (firstPart.charAt(k.length()) == '.') {
								// "_DataBand.orders" gives input name "orders"; a name like
								// "_DataBandX" leaves it null, so the next entry is tried.
								inputName = firstPart.substring(k.length() + 1);
							}
							
							if (StringUtils.isNotEmpty(inputName)) {
								//Check if DataGroup
								Constructor cons = null;
								
								// A group splits its input name at the first dot:
								// "_DataGroup.orders.customer.name" gives dataset "orders" and
								// path "customer.name".
								if ((dataGroupClass == null ? (dataGroupClass = ClassHelper.createClass("com.dornelia.quickclick.report.excel.template.DataGroup")) : dataGroupClass).isAssignableFrom(clazz)) {
									int idx = -1;
									if ((idx = inputName.indexOf(".")) > 0) {
										String propertyPath = inputName;
										String dataName = inputName.substring(0, idx);
										propertyPath = propertyPath.substring(idx + 1);
										
										cons = clazz.getConstructor(new Class[] {(stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass)});
										band = (Band) cons.newInstance(new Object[] {n, dataName, propertyPath});
										break;
									}
									//A DataGroup needs a property path; try the next band type
									continue;
								}
		
								// Other data band types get the full name and the input name.
								cons = clazz.getConstructor(new Class[] {(stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass)});
								band = (Band) cons.newInstance(new Object[] {n, inputName});
								break;
							}
						}
					} else if (k.equals(firstPart)){
						Constructor cons = clazz.getConstructor(new Class[] {(stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass)});
						band = (Band) cons.newInstance(new Object[] {n});
						break;
					}
				}
				
				if (band != null)
				{
					//Ensure it is a bordered Range.
					this.checkArrayOfRange(n, ranges);
					Range ri = ranges[0];
					// Bands on another sheet or spanning sheets are dropped, but only after the
					// duplicate check.
					if (ri.getFirstSheetIndex() != 0 || ri.getLastSheetIndex() != 0) {
						continue;
					}
					
					//Calculate band's location and size 
					int oc = ri.getTopLeft().getColumn();
					int or = ri.getTopLeft().getRow();
					band.setOriginColumn(oc);
					// Spans count cells inclusively: top-left column 2 and bottom-right column 5
					// give span 4.
					band.setColumnSpan(ri.getBottomRight().getColumn() - oc + 1);
					band.setOriginRow(or);
					band.setRowSpan(ri.getBottomRight().getRow() - or + 1);
					
					bands.add(band);
				}
			}
		}
		
		//Calculate the structure of bands
		for (Iterator iter = bands.iterator(); iter.hasNext();) {
			// Every ordered pair is compared, so isInside sees both orders. b2 replaces the
			// current parent only when b2 lies inside it, so the tightest enclosing band wins
			// whatever the list order. Crossing or duplicate bounds abort the analysis.
			Band b1 = (Band) iter.next();
			for (Iterator iterator = bands.iterator(); iterator.hasNext();) {
				Band b2 = (Band) iterator.next();
				if (b1 == b2) {
					continue;
				}
				
				if (isInside(b1, b2))
				{
					Band temp = b1.getParentBand();
					// b2 becomes the parent only when none is set or b2 lies inside the current
					// one, so the tighter fit wins; isInside can throw here too if b2 and the old
					// parent cross.
					if (temp == null || isInside(b2, temp)) {
						b1.setParentBand(b2);
					}
				}
			}
		}
		
		//Eliminate bands which do not have parents so far.
		for (Iterator iter = bands.iterator(); iter.hasNext();) {
			Band b = (Band) iter.next();
			if (b.getParentBand() == null) {
				b.setParentBand(rootBand);
			}
		}
	}

	/**
	 * Sub-bands are handled before this band and cellSet is shared across the whole walk, so each
	 * cell and merged range goes to the innermost band holding it and parents get only what
	 * children left.
	 */
	private void analyseTemplate(Band band, WritableWorkbook wb, WritableSheet ws, Set cellSet, Context context) {
		//Process sub bands
		for(Iterator iter = band.getSubBands().iterator(); iter.hasNext();) {
			Band sband = (Band) iter.next();
			this.analyseTemplate(sband, wb, ws, cellSet, context);
		}
		
		//Process cells
		List bandCells = band.getCells();
		List bandRanges = band.getRanges();
		
		int a1col = band.getOriginColumn();
		// Upper bounds are exclusive here: origin column 2 and span 3 give a2col 5, covering
		// columns 2 to 4.
		int a2col = a1col + band.getColumnSpan();
		int a1row = band.getOriginRow();
		int a2row = a1row + band.getRowSpan();
		int maxRow = ws.getRows();
		for (int r = a1row; r < a2row && r < maxRow; r++) {
			Cell[] row = ws.getRow(r);
			for(int c=0; c<row.length; c++) {
				Cell cell = row[c];
				int col = cell.getColumn();
				if (!cellSet.contains(cell) && col >= a1col && col < a2col) {
					cellSet.add(cell);
					// Empty and blank cells are still marked as taken so enclosing bands skip
					// them, but they get no definition.
					if (!(cell instanceof EmptyCell) && !(cell instanceof Blank)) {
						bandCells.add(new CellDefinition(cell, band));
					}
				}
			}
		}
		
		//Process Merged cells
		Range[] mergedCells = ws.getMergedCells();
		int mcl = mergedCells.length;
		for (int i = 0; i < mcl; i++) {
			Range mcr = mergedCells[i];
			Cell topLeft = mcr.getTopLeft();
			Cell bottomRight = mcr.getBottomRight();
		    int startcol = topLeft.getColumn();
		    int startrow = topLeft.getRow();
		    int endcol   = bottomRight.getColumn();
		    int endrow   = bottomRight.getRow();
		    if (!cellSet.contains(mcr)) {
		    	// A merged range belongs to a band only when it lies wholly inside; one that
		    	// sticks out is left for an enclosing band.
		    	if (startcol >= a1col && endcol < a2col && startrow >= a1row && endrow < a2row) {
		    		cellSet.add(mcr);
		    		bandRanges.add(new RangeDefinition(mcr, band));
		    	}
		    }
		}
		
		//Process named ranges
		String[] names = wb.getRangeNames();
		// Every name, band names included, is added to each of this band's cell definitions whose
		// origin cell falls inside one of its areas.
		for (int i = 0; i < names.length; i++) {
			String n = names[i];
			Range[] rlist = wb.findByName(n);
			for (int j = 0; j < rlist.length; j++) {
				Range r = rlist[j];
				Cell topLeft = r.getTopLeft();
				Cell bottomRight = r.getBottomRight();
			    int startcol = topLeft.getColumn();
			    int startrow = topLeft.getRow();
			    int endcol   = bottomRight.getColumn();
			    int endrow   = bottomRight.getRow();
			    for (Iterator iter = bandCells.iterator(); iter.hasNext();) {
			    	CellDefinition cd = (CellDefinition) iter.next();
			    	int cdcol = cd.getOriginColumn();
			    	int cdrow = cd.getOriginRow();
			    	if (cdcol >= startcol && cdcol <= endcol && cdrow >= startrow && cdrow <= endrow) {
			    		cd.addRangeName(n);
			    	}			    	
			    }
			}
			
		}

		// The root is registered last, after all its descendants.
		context.getBands().put(band.getName(), band);
	}
	
	/**
	 * The root band spans the sheet's used rows and columns, so bands not nested in another still
	 * sit inside it.
	 */
	public Band analyseTemplate(WritableWorkbook wb, WritableSheet ws, Context context) throws Exception {
		RootBand rootBand = new RootBand();
		rootBand.setRowSpan(ws.getRows());
		rootBand.setLastRow(ws.getRows());
		rootBand.setColumnSpan(ws.getColumns());
		rootBand.setLastColumn(ws.getColumns());
		
		this.analyseBands(wb, ws, rootBand);
		this.analyseTemplate(rootBand, wb, ws, new HashSet(), context);
		
		//Record named ranges info
		Map namedRanges = context.getNamedRanges();
		String[] names = wb.getRangeNames();
		int ri = 0;
		for (int i = 0; i < names.length; i++) {
			String n = names[i];
			// All band prefixes start with an underscore, so band names are skipped here.
			if (n.startsWith("_")) {
				continue;
			}
			// Each plain name gets the next column: for names "total", "_DataBand", "sum" in that
			// order, "total" gets column 0 and "sum" column 1.
			namedRanges.put(n, new NamedRangeDefinition(n, ri));
			
			//Write the range name as a column header in the hidden named ranges sheet
			WritableSheet ts = null;
			// The hidden sheet is created at the end of the workbook for the first plain name and
			// reused after; row 0 holds one name per column.
			if ((ts = wb.getSheet(Constants.NAMEDRANGES_SHEET)) == null) {
				ts = wb.createSheet(Constants.NAMEDRANGES_SHEET, wb.getNumberOfSheets());
				ts.getSettings().setHidden(true);
			}
			Label l = new Label(ri, 0, n);
			ts.addCell(l);
			ri++;
		}
		
		//Validate the bands
		for(Iterator iter = context.getBands().values().iterator(); iter.hasNext();) {
			Band b = (Band) iter.next();
			b.validate();
		}
		
		return rootBand;
	}

	/**
	 * Create a copy of the template document.
	 * @return
	 * @throws Exception
	 */
	protected WritableWorkbook createWorkBook(Template template, Context context, OutputStream outputStream) throws Exception {
		String templateFile = template.getTemplateFile();
		WorkbookSettings settings = new WorkbookSettings();
    	
		if(StringUtils.isEmpty(templateFile)) {
			templateFile = Setting.getString("report.defaultExportTemplate", "classpath:com/dornelia/quickclick/report/excel/default-export-template.xls");
		}
		
		DefaultFileLoader fl = new DefaultFileLoader();
		fl.setFile(templateFile);
		InputStream is = fl.getInputStream();
		Workbook w;
		try {
			w = Workbook.getWorkbook(is);
		} finally {
			// The stream is closed even when parsing fails.
			is.close();
		}
		// The copy writes to outputStream, so nothing reaches it until write is called at the end
		// of process.
		WritableWorkbook wb = Workbook.createWorkbook(outputStream, w, settings);
		WritableSheet propertiesSheet = wb.getSheet(Constants.TEMPLATE_PROPERTIES_SHEET);
		if (propertiesSheet != null) {
			Properties properties = new Properties();
			// Column A holds keys and column B values; rows with an empty key are skipped, and a
			// repeated key keeps its last value.
			for(int r=0, rows=propertiesSheet.getRows(); r<rows; r++) {
				String key = propertiesSheet.getCell(0, r).getContents();
				if (StringUtils.isNotEmpty(key)) {
					properties.setProperty(key,  propertiesSheet.getCell(1, r).getContents());
				}
			}
			WritableSheet allSheets[] = wb.getSheets();
			for(int i=0,l=allSheets.length; i<l; i++) {
				// Removal happens before process looks at sheet 0, so this sheet never becomes the
				// root sheet or reaches the output.
				if (allSheets[i] == propertiesSheet){
		            wb.removeSheet(i);
		        }
			}
			// Called only when the properties sheet exists, so overriding subclasses get no call
			// otherwise.
			loadTemplateProperties(template, properties, context);
		}
		
		return wb;
	}
	
	protected void loadTemplateProperties(Template template, Properties properties, Context context) throws Exception {
		//process listeners
		List listeners = template.getListeners();
		String listeners2 = properties.getProperty("processorListener");
		if(!StringUtils.isNotBlank(listeners2)) {
			return;
		}
		// Each semicolon-separated class name is instantiated and appended after the template's
		// existing listeners; a trailing semicolon adds nothing because String.split drops
		// trailing empty strings.
		String[] listener2 = listeners2.split(";");
		for(int i=0; i<listener2.length; i++) {
			listeners.add(ClassHelper.newInstance(listener2[i]));
		}
	}
	
	/**
	 * Execute the compiling of the template.
	 * @param template
	 * @param context
	 * @param outputStream
	 * @throws Exception
	 */
	public void process(Template template, Context context, OutputStream outputStream) throws Exception {
		// Sets a JVM-wide system property, not one scoped to this workbook.
		System.setProperty("jxl.nowarnings", Boolean.toString(true));
		List listeners = template.getListeners();
		// Added before createWorkBook runs, so this listener precedes those from the properties
		// sheet.
		String listener = Setting.getString("report.defaultExcelProcessorListener");
		if (StringUtils.isNotBlank(listener)) {
			listeners.add(ClassHelper.newInstance(listener));
		}
		
		WritableWorkbook wb = createWorkBook(template, context, outputStream);
		WritableSheet rootSheet = null;
		String rootSheetName = null;
		// With no sheets, rootSheet stays null and beforeProcess receives that null.
		if (wb.getNumberOfSheets() > 0) {
			rootSheet = wb.getSheet(0);
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			ExcelProcessorListener l = (ExcelProcessorListener) iter.next();
			l.beforeProcess(template, wb, rootSheet, context);
		}
		
		// During processing the root sheet carries the DEFAULT_SHEET name; an existing sheet's own
		// name is restored before afterProcess.
		if (rootSheet == null) {
			rootSheet = wb.createSheet(Constants.DEFAULT_SHEET, 0);
		} else {
			rootSheetName = rootSheet.getName();
			rootSheet.setName(Constants.DEFAULT_SHEET);
		}
		
		Band rootBand = this.analyseTemplate(wb, rootSheet, context);
		
		//Execute the processing.
		BandProcessor bandProcessor = bandProcessorFactory.createBandProcessor(rootBand);
		context.setAttribute("bandProcessorFactory", bandProcessorFactory);
		
		bandProcessor.process(rootBand, template, wb, rootSheet, context);
		
		//Reset the NamedRages
		WritableSheet nrsheet = wb.getSheet(Constants.NAMEDRANGES_SHEET);
		Map nrs = context.getNamedRanges();
		Map bands = context.getBands();
		String[] names = wb.getRangeNames();
		for (int i = 0; i < names.length; i++) {
			int targetRow = 0;
			String n = names[i];
			NamedRangeDefinition nr = (NamedRangeDefinition) nrs.get(n);
			if (nr != null) {
				int col = nr.getColumn();
				//Reset the position to start location
				nr.setCurrentRow(nr.getCurrentRow() - 1);
				// currentRow steps back by one from where processing left it, and the name covers
				// rows 1 to that row in its column below the header: currentRow 5 gives rows 1 to
				// 4, and anything under 1 is raised to 1.
				targetRow = nr.getCurrentRow();
				if (nr.getCurrentRow() < 1) {
					targetRow = 1;
				}
				wb.removeRangeName(n);
				wb.addNameArea(n, nrsheet, col, 1, col, targetRow);
			} else {
				// Band names become whole rows of the root sheet, from column 0 to its last column
				// (held in targetRow) and from the band's first to last row.
				Band b = (Band) bands.get(n);
				if (b != null) {
					targetRow = rootSheet.getColumns() - 1;
					wb.removeRangeName(n);
					wb.addNameArea(n, rootSheet, 0, b.getFirstRow(), targetRow, b.getLastRow());
				}
			}
		}
		if (rootSheetName != null) {
			rootSheet.setName(rootSheetName);
		}
		
		// afterProcess sees the reset names and restored sheet name, but runs before the workbook
		// is written.
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			ExcelProcessorListener l = (ExcelProcessorListener) iter.next();
			l.afterProcess(template, wb, rootSheet, context);
		}
		
		wb.write();
		
		wb.close();
	}
}
