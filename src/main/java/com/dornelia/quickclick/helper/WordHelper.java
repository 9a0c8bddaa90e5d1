/*
 * Drives a hidden Word instance through JACOB COM calls to fill a template document. openFile
 * starts Word, opens the file and caches the Documents, Document and Selection dispatches in
 * fields that every other method reads, so it must run first. The bookmark methods find a
 * bookmark's range, overwrite its text in the shared font colour and add the bookmark again.
 * insertDataTable finds a text marker and builds a bordered table there from a Dataset. It writes
 * headers and formatted values cell by cell through the Selection, then merges header spans and
 * runs of equal values. saveFile saves and closes the document and quits Word in a finally block.
 */
package com.dornelia.quickclick.helper;

import com.heavenlake.wordapi.StyleWarning;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.Hashtable;

public class WordHelper {

	/**
	 * word stays null until openFile runs. selection is Word's live Selection, so selecting a cell
	 * anywhere in this class changes what it refers to.
	 */
	ActiveXComponent word = null;
	Dispatch selection = null;
	Dispatch docDspatch = null;
	Dispatch docsDspatch = null;
	/**
	 * This colour and size are applied to bookmark text and to every table cell this class writes.
	 */
	String strColor = "0,0,255";
	int intFontSize = 9;

	public void setFontSize(int value) {
		this.intFontSize = value;
	}

	/**
	 * When false, numeric cell values also go through parseInt, except in the Code field and in
	 * the rows insertDataTable exempts.
	 */
	private boolean isRadixPoint = true;// 是否允许小数？

	public void setRadixPoint(boolean flag) {
		isRadixPoint = flag;
	}

	/**
	 * When true, insertDataTable also sets orientation, margins and page size, chosen by the
	 * table's column count.
	 */
	private boolean isPageSetup = false;

	public void setPageSetup(boolean flag) {
		isPageSetup = flag;
	}

	public void openFile(String filename) {
		// 取得word控件，连接word服务器
		word = new ActiveXComponent("Word.Application");
		// Any failure is only printed, leaving the document and selection fields unset.
		try {
			word.setProperty("Visible", new Variant(false));
			// 让word不可见,屏蔽word，从用户看不到调用的过程

			// 得到Documents
			Dispatch docsDispatch = word.getProperty("Documents").toDispatch();

			docsDspatch = docsDispatch;

			// 调用Documents对象中Open方法打开文档，并返回打开的文档对象Document

			Dispatch docDispatch = Dispatch.invoke(docsDispatch, "Open", 1,
					new Object[]{filename, new Variant(false), new Variant(false)},
					new int[1]).toDispatch();

			// The opened Document is cached here; Save, Close, Bookmarks, Tables and Fields calls
			// all target it.
			docDspatch = docDispatch;

			// The Selection is fetched once and reused, because Word's Selection follows later
			// Select calls without being re-read.
			selection = word.getProperty("Selection").toDispatch();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void saveFile() {
		try {
			Dispatch.call(docDspatch, "Save");
			Dispatch.call(docDspatch, "Close", new Variant(false));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Quit runs even when Save or Close throws, so the Word instance is shut either way
			// and openFile is needed before further use.
			word.invoke("Quit", new Variant[0]);
		}
	}

	/**
	 * 获取游标所在位置
	 * 
	 * @return
	 */
	private Dispatch getSelection() {
		return word.getProperty("Selection").toDispatch();
	}

	/**
	 * 根据指定的书签名获取相应的区域
	 * 
	 * @param name
	 * @return
	 * @throws Exception
	 */
	private Dispatch getBookmark(String name) throws Exception {
		try {
			// Calling Bookmarks with a name returns that one bookmark. A ComFailException here or
			// on Range is rewrapped with the message that replaceBookmark matches on.
			Dispatch bookmark = Dispatch.call(docDspatch, "Bookmarks", name)
					.toDispatch();
			return Dispatch.get(bookmark, "Range").toDispatch();
		} catch (ComFailException e) {
			throw new Exception("找不到所指定的书签：" + name);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 直接在区域中替换文字
	 * 
	 * @param selection
	 * @param newText
	 */
	private void replace(Dispatch selection, String newText) {
		Dispatch.put(selection, "Text", newText);
	}

	/**
	 * 在区域中增加相应的书签
	 * 
	 * @param selection
	 * @param bookmarkName
	 */
	private void insertBookmark(Dispatch selection, String bookmarkName) {
		Dispatch Bookmarks = Dispatch.get(docDspatch, "Bookmarks").toDispatch();
		Dispatch.call(Bookmarks, "Add", bookmarkName, selection);
	}

	/**
	 * 直接在书签位置替换文字
	 * 
	 * @param bookmarkName
	 *            书签名
	 * @param newText
	 *            文字
	 * @param styleName
	 *            样式名
	 * @throws Exception
	 */
	public void insertAtBookmark(String bookmarkName, String newText,
			String styleName) throws Exception, StyleWarning {
		Dispatch selection = getBookmark(bookmarkName);
		// get Font
		Dispatch fontDispatch = Dispatch.get(selection, "Font").toDispatch();
		Dispatch.put(fontDispatch, "Color", strColor);// 设置字体颜色 可用RGB()函数设置
		// 直接在此区域替换文字
		replace(selection, newText);

		// Setting a bookmark range's Text removes the bookmark in Word, so it is added again over
		// the new text and the same name works on later calls.
		insertBookmark(selection, bookmarkName);

		// A style Word rejects is reported as StyleWarning, after the text and bookmark have
		// already been written.
		if (styleName != null) {
			try {
				Dispatch.put(selection, "style", styleName);
			} catch (ComFailException e) {
				throw new StyleWarning(styleName);
			}
		}
	}

	/**
	 * 直接在书签位置替换文字
	 * 
	 * @param bookmarkName
	 * @param newText
	 * @throws Exception
	 */
	public void insertAtBookmark(String bookmarkName, String newText)
			throws Exception {
		insertAtBookmark(bookmarkName, newText, null);
	}

	/**
	 * In this form, blank values are written as XXXX.
	 */
	public void replaceBookmark(String markName, String value) throws Exception {
		replaceBookmark(markName, value, false);
	}

	public void replaceBookmark(String markName, String value, boolean isEmpty)
			throws Exception {
		try {
			// A blank value becomes "XXXX" unless isEmpty is true, in which case the bookmark text
			// is cleared. For example, "" with isEmpty false writes XXXX.
			if (StringHelper.toValidString(value).length() == 0) {
				if (!isEmpty) {
					value = "XXXX";
				}
			}
			insertAtBookmark(markName, value);
		} catch (Exception ex) {
			// A missing bookmark is only printed; any other exception is rethrown.
			if (ex.getMessage() != null
					&& ex.getMessage().indexOf("找不到所指定的书签：" + markName) >= 0) {
				System.out.println(ex.getMessage());
				return;
			}
			throw ex;
		}
	}

	/**
	 * 
	 * @param findText
	 *            查找字符
	 * @param ds
	 * @param fieldlist
	 *            数据对应栏位
	 */
	public void insertDataTable(String findText, Dataset ds, String fieldlist) {
		// Each shorter overload fills the missing arguments with empty strings, one header row and
		// false.
		insertDataTable(findText, ds, fieldlist, "", "", 1, "", false);
	}

	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist) {
		insertDataTable(findText, ds, fieldlist, headerlist, "", 1, "", false);
	}

	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist, String mergelist) {
		insertDataTable(findText, ds, fieldlist, headerlist, mergelist, 1, "",
				false);
	}

	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist, String mergelist, int headerRows) {
		insertDataTable(findText, ds, fieldlist, headerlist, mergelist,
				headerRows, "", false);
	}

	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist, String mergelist, int headerRows,
			String mergeHeaders) {
		insertDataTable(findText, ds, fieldlist, headerlist, mergelist,
				headerRows, mergeHeaders, false);
	}

	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist, String mergelist, int headerRows,
			String mergeHeaders, boolean isAutoFit) {
		insertDataTable(findText, ds, fieldlist, headerlist, mergelist,
				headerRows, mergeHeaders, false, "");
	}

	/**
	 * 将数据集插入指定的标记位置
	 * 
	 * @param findText
	 *            标记位置
	 * @param ds
	 *            数据集
	 * @param fieldlist
	 *            数据对应栏位（用“|”分隔）
	 * @param headerlist
	 *            标头（用“|”分隔）
	 * @param mergelist
	 *            需要合并相同值的栏位（用“|”分隔）
	 * @param headerRows
	 *            标头行数
	 * @param mergeHeaders
	 *            合并标头
	 * @param isAutoFit
	 *            是否自动调整表格宽度
	 * @param firstheader
	 *            第一行，表头
	 */
	public void insertDataTable(String findText, Dataset ds, String fieldlist,
			String headerlist, String mergelist, int headerRows,
			String mergeHeaders, boolean isAutoFit, String firstheader) {
		boolean b = false;
		if (findText == null || findText.equals(""))
			b = false;
		// When Find succeeds, Word leaves the matched text selected, so the table is added at that
		// range.
		Dispatch find = ActiveXComponent.call(selection, "Find").toDispatch();
		Dispatch.put(find, "Text", findText);
		Dispatch.put(find, "Forward", "True");

		b = Dispatch.call(find, "Execute").getBoolean();
		if (!b) {
			// A missing marker only prints a notice and nothing is inserted.
			System.out.println("[" + findText + "]没有找到指定的位置，请检查是否存在这样的位置。");
			return;
		}
		int cols = ds.fieldSet().getCount();
		// There is one table row per record plus the header rows; for example, 8 records and 2
		// header rows give 10 rows.
		int rows = ds.recordSet().size() + headerRows;
		String[] fieldArray = fieldlist.split("\\|");
		String[] headerArray = headerlist.split("\\|");
		String[] header1 = firstheader.split("\\|");

		// The column count comes from fieldlist, not from the dataset, so dataset fields that are
		// not listed are left out.
		cols = fieldArray.length;
		// An empty fieldlist stops here, after Find has already moved the selection onto the
		// marker.
		if (fieldlist.length() == 0)
			return;
		Dispatch tables = Dispatch.get(docDspatch, "Tables").toDispatch();
		Dispatch range = Dispatch.get(selection, "Range").toDispatch();
		// 增加新表格到指定位置
		Dispatch newTable = Dispatch.call(tables, "Add", range,
				new Variant(rows), new Variant(cols), new Variant(1))
				.toDispatch();
		Dispatch borders = Dispatch.get(newTable, "Borders").toDispatch();
		Dispatch border = null;

		// 设置边框
		for (int i = 1; i < 7; i++) {
			border = Dispatch.call(borders, "Item", new Variant(i)).toDispatch();
			Dispatch.put(border, "Visible", new Variant(true));
		}

		Dispatch font = Dispatch.get(selection, "Font").toDispatch();
		Dispatch.put(font, "Color", strColor);// 设置字体颜色 可用RGB()函数设置
		Dispatch.put(font, "Size", intFontSize);
		String strValue = "";
		// With exactly two header rows, row 1 comes from firstheader and row 2 from headerlist;
		// otherwise every header row repeats headerlist. A blank or missing entry falls back to
		// the dataset field at the same position, using its label first and its name if the label
		// is empty.
		for (int M = 1; M <= headerRows; M++) {
			for (int N = 0; N < cols; N++) {
				strValue = "";
				if (headerRows == 2) {
					if (M == 1) {
						if (N < header1.length) {
							strValue = header1[N];
						}
					} else {
						if (N < headerArray.length) {
							strValue = headerArray[N];
						}
					}
				} else {
					if (N < headerArray.length) {
						strValue = headerArray[N];
					}
				}

				if (strValue.length() == 0) {
					strValue = ds.getField(N).getLabel();
					if (strValue.length() == 0)// 标签为空
					{
						strValue = ds.getField(N).getName();
					}
				}

				// Each cell is selected and then written through the shared selection, so the font
				// and alignment settings apply to that cell only.
				Dispatch cell = Dispatch.call(newTable, "Cell",
						new Variant(M), new Variant(N + 1)).toDispatch();
				Dispatch.call(cell, "Select");

				Dispatch fontTemp = Dispatch.get(selection, "Font")
						.toDispatch();
				Dispatch.put(fontTemp, "Color", strColor);// 设置字体颜色 可用RGB()函数设置
				Dispatch.put(fontTemp, "Size", intFontSize);
				Dispatch location = Dispatch.get(selection, "ParagraphFormat")
						.toDispatch();
				Dispatch.put(location, "Alignment", 1);
				Dispatch.put(selection, "Text", strValue);

			}
		}

		// 处理合并单元格并将数据填入到相应的行
		String[] headers = mergeHeaders.split("\\/");
		// mergeHeaders is a "/"-separated list of "startRow|startCol|endRow|endCol|text" groups
		// with 1-based indexes; for example, "1|1|1|3|Total" merges row 1, columns 1 to 3. Groups
		// without exactly five parts are skipped. This runs after the header text is written, so
		// the merged cell shows the group's text.
		for (int M = 0; M < headers.length; M++) {
			String[] heads = headers[M].split("\\|");
			if (heads.length == 5) {
				int bRowIndex = VariantHelper.parseInt(heads[0]);
				int bColIndex = VariantHelper.parseInt(heads[1]);
				int eRowIndex = VariantHelper.parseInt(heads[2]);
				int eColIndex = VariantHelper.parseInt(heads[3]);
				String strMergeText = heads[4];

				mergeTableCell(newTable, strMergeText, bRowIndex, bColIndex,
						eRowIndex, eColIndex);
			}
		}
		// 填充数据
		int i = 0;
		String fieldName = "";
		boolean isChange = true;

		// i counts data rows from 1 and the cell row is i + headerRows, so with 2 header rows the
		// first record goes to table row 3.
		for (ds.moveFirst(), i = 1; !ds.isLast(); i++, ds.moveNext()) {

			Record record = ds.getCurrent();
			isChange = true;// 允许小数
			for (int N = 0; N < cols; N++) {
				fieldName = fieldArray[N];
				// A fieldlist entry that is not a dataset field falls back to the dataset field at
				// the same position.
				if (ds.getField(fieldName) == null) {
					fieldName = ds.getField(N).getName();// 如果指定字段不存在则按默认方式处理
				}

				// When findText contains this title, the last three records skip the integer
				// conversion. With 10 records, rows - headerRows - 3 is 7, so i of 8, 9 and 10
				// pass the test.
				if (((findText.indexOf("资产负债估算表") != -1) && (i > (rows - headerRows - 3)))) {
					isChange = false;
				}

				strValue = record.getString(fieldName);

				// Numeric values in fields other than Code are passed through parseFloat and back
				// to a string; the integer step below only runs after this.
				if (VariantHelper.checkNumber(strValue) // 数字
				) {
					if (!fieldName.equals("Code")) {
						strValue = StringHelper
								.toValidString(VariantHelper
										.parseFloat(strValue));
					}
				}
				/*
				 * 非小数点处理流程
				 */
				if (isChange) // 本表格没有另行指定不允许有小数
				{
					if (!isRadixPoint) {
						if ((!fieldName.equals("Code"))// Code 字段不转换
								&& VariantHelper.checkNumber(strValue)) // 数字
						{
							// 直接处理为整数
							strValue = StringHelper
									.toValidString(VariantHelper
											.parseInt(VariantHelper
													.parseFloat(strValue)));

						}
					}
				}
				// Values DateUtils recognises as dates are replaced by the toString of the parsed
				// date.
				if (DateUtils.isRealDate(strValue)) {
					//格式化日期
					strValue = DateUtils.getDateByString(strValue).toString();

				}

				Dispatch cell = Dispatch.call(newTable, "Cell",
						new Variant(i + headerRows), new Variant(N + 1))
						.toDispatch();
				Dispatch.call(cell, "Select");

				Dispatch fontTemp = Dispatch.get(selection, "Font")
						.toDispatch();
				Dispatch.put(fontTemp, "Color", strColor);// 设置字体颜色 可用RGB()函数设置
				Dispatch.put(fontTemp, "Size", intFontSize);
				// Only these cells are centred: fields whose name contains Data (except DataName),
				// Demo_2, Demo_1 outside one named table, and Unit in one named table. Other cells
				// are not realigned.
				if (fieldName.indexOf("Data") != -1
						|| (fieldName.equals("Demo_1") && !findText
								.equals("表2-1统计数据真实性评价表"))
						|| fieldName.equals("Demo_2")
						|| ((findText.equals("表2-3本年预测参数")) && (fieldName
								.equals("Unit")))) {
					if (!fieldName.equals("DataName")) {
						Dispatch location = Dispatch.get(selection,
								"ParagraphFormat").toDispatch();
						Dispatch.put(location, "Alignment", 1);
					}
				}
				Dispatch.put(selection, "Text", strValue);

			}
			// The selection moves down once per record, but the next record's cells are still
			// addressed by explicit row index.
			Dispatch.call(selection, "MoveDown");
		}

		// 处理需要合并的单元格
		if (mergelist.length() > 0) {
			String[] mergeArrays = mergelist.split("\\|");

			ds.fieldSet();
			Hashtable ht = new Hashtable();
			// This maps each fieldlist name to its 1-based table column.
			for (int N = 1; N <= fieldArray.length; N++) {
				ht.put(fieldArray[N - 1], N);
			}

			String strTemp = "";
			int startRowIndex = 0;
			int endRowIndex = 0;
			int colIndex = 0;
			int M = 0;
			boolean isLastMerge = false;// 是否是最后一行
			for (int N = 0; N < mergeArrays.length; N++) {
				// Merge names that are not dataset fields are ignored.
				if (ds.fieldSet().getField(mergeArrays[N]) != null) {
					colIndex = VariantHelper.parseInt(ht.get(mergeArrays[N])
							.toString());
					M = headerRows + 1;
					for (ds.moveFirst(); !ds.isLast(); M++, ds.moveNext()) {
						Record record = ds.getCurrent();
						strValue = StringHelper.toValidString(record
								.getValue(mergeArrays[N]));
						if (ds.isFirst()) {
							strTemp = strValue;
							startRowIndex = M;
						} else {
							if (!strValue.equals(strTemp)) {
								endRowIndex = M - 1;
								// A run of a single row is never merged.
								if (startRowIndex < endRowIndex) {
									mergeTableCell(newTable, strTemp,
											startRowIndex, colIndex,
											endRowIndex, colIndex);
								}
								strTemp = strValue;
								startRowIndex = M;
							}
							// 若是最后一行，需要进行单独合并处理.
							if (M == rows) {
								if (strValue.equals(strTemp)) {
									if (startRowIndex < rows) {
										mergeTableCell(newTable, strTemp,
												startRowIndex, colIndex, rows,
												colIndex);
									}
								}
							}
						}

					}
				}
			}
		}

		if (mergeHeaders.length() > 0) {
			isAutoFit = false;
		} else {
			isAutoFit = true;
		}

		// Column AutoFit and then AutoFitBehavior in two modes are applied in turn to settle the
		// table's width.
		Dispatch columns = Dispatch.get(newTable, "Columns").toDispatch();
		Dispatch.call(columns, "AutoFit"); // 自动调整宽度
		setTableAutoFit(newTable, 2);
		setTableAutoFit(newTable, 1);
		// 如果采用页面设置处理
		if (isPageSetup) {
			// Tables with more than 10 columns get orientation 1 with width and height swapped;
			// the rest get orientation 0. The table is selected first, so PageSetup is read
			// through a selection inside it.
			if (cols > 10) {
				setPageSetup(newTable, 1, 60, 74, 80, 74, 840, 595);
			} else {
				setPageSetup(newTable, 0, 80, 74, 74, 60, 595, 840);
			}
			setTableAutoFit(newTable, 1);
			setTableAutoFit(newTable, 2);
		}

		setTableAutoFit(newTable, 1);
		setTableAutoFit(newTable, 2);

		// Vertical alignment is set on every cell of the table at once.
		setCellVerticalAlign(newTable, 1);// 设置单格垂直单元格格式
		Dispatch.call(selection, "MoveRight");

	}

	/**
	 * 设置单格垂直单元格格式
	 * 
	 * @param table
	 * @param verticalAlign
	 */
	public void setCellVerticalAlign(Dispatch table, int verticalAlign) {
		// Selecting the table first makes the Selection's Cells cover the whole table.
		Dispatch.call(table, "Select");
		Dispatch selection = getSelection();
		Dispatch cells = Dispatch.get(selection, "Cells").toDispatch();
		Dispatch.put(cells, "VerticalAlignment", new Variant(verticalAlign));
	}

	public void addTablesOfContents() {

		// Every field in the opened document is then updated, which refreshes any table of
		// contents along with the other fields.
		Dispatch ActiveDocument = word.getProperty("ActiveDocument")
				.toDispatch();

		Dispatch TablesOfContents = Dispatch.get(ActiveDocument,
				"TablesOfContents").toDispatch();

		Dispatch.call(TablesOfContents, "Item", new Variant(1))
				.toDispatch();

		getSelection();

		Dispatch fields = Dispatch.get(docDspatch, "Fields").toDispatch();
		Dispatch.call(fields, "Update");

	}

	/**
	 * 
	 * @param table
	 * @param orientation   打印纸张方向： 0=纵向  1=横向
	 * @param leftMargin   左边边距
	 * @param rightMargin   
	 * @param topMargin
	 * @param buttomMargin
	 * @param pageWidth
	 * @param pageHeight
	 */
	public void setPageSetup(Dispatch table, int orientation, int leftMargin,
			int rightMargin, int topMargin, int buttomMargin, int pageWidth,
			int pageHeight) {
		// Settings go through the Selection's PageSetup after the table is selected, so they apply
		// to the part of the document holding that table.
		Dispatch.call(table, "Select");

		Dispatch selection = getSelection();

		Dispatch setup = Dispatch.get(selection, "PageSetup").toDispatch();

		Dispatch.put(setup, "Orientation", orientation);
		Dispatch.put(setup, "LeftMargin", leftMargin);
		Dispatch.put(setup, "RightMargin", rightMargin);
		Dispatch.put(setup, "TopMargin", topMargin);
		Dispatch.put(setup, "BottomMargin", buttomMargin);
		Dispatch.put(setup, "PageWidth", pageWidth);
		Dispatch.put(setup, "PageHeight", pageHeight);
	}

	public void moveStart(Dispatch selection) {
		Dispatch.call(selection, "HomeKey", new Variant(6));
	}

	/**
	 * 
	 * @param newTable
	 * @param autoFit
	 *            自动调整方式
	 */
	private void setTableAutoFit(Dispatch newTable, int autoFit) {
		// The table is selected before AutoFitBehavior; insertDataTable calls this several times,
		// alternating modes 1 and 2.
		Dispatch.call(newTable, "Select");
		Dispatch.call(newTable, "AutoFitBehavior", new Variant(autoFit));

	}

	/**
	 * 合并Table中的Cell
	 * 
	 * @param strText
	 *            合并后的文字
	 * @param startRowIndex
	 *            合并起始行号
	 * @param startColIndex
	 *            合并起始列号
	 * @param endRowIndex
	 *            合并结束行号
	 * @param endColIndex
	 *            合并结束列号
	 */
	private void mergeTableCell(Dispatch table, String strText,
			int startRowIndex, int startColIndex, int endRowIndex,
			int endColIndex) {
		// 返回要合并单元格
		Dispatch firstCell = Dispatch.call(table, "Cell",
				new Variant(startRowIndex), new Variant(startColIndex))
				.toDispatch();
		// Both corner cells are looked up before merging. Afterwards the start cell is fetched
		// again, because the merged cell is addressed by its top-left position. It is then
		// selected, centred and overwritten with strText, replacing the text the merge combined.
		Dispatch endCell = Dispatch.call(table, "Cell",
				new Variant(endRowIndex), new Variant(endColIndex)).toDispatch();
		Dispatch.call(firstCell, "Merge", endCell);
		Dispatch mergeCell = Dispatch.call(table, "Cell",
				new Variant(startRowIndex), new Variant(startColIndex))
				.toDispatch();

		Dispatch.call(mergeCell, "Select");
		Dispatch location = Dispatch.get(selection, "ParagraphFormat")
				.toDispatch();
		Dispatch.put(location, "Alignment", 1);
		Dispatch.put(selection, "Text", strText);

	}
}
