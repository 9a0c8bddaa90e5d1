/*
 * Renders a StaticTable as a plain HTML table inside one or two scrolling div containers, writing
 * all markup in the end section and nothing in the start or register sections. prepareColumnList
 * picks the columns: the table's configured columns or, when it has none, columns built from the
 * dataset's fields. doOutputEndSection then flattens the visible columns, and the visible children
 * of column groups, into a display list. It writes one or two header rows, one body row per
 * dataset record and an optional footer. outputDataColumn formats each body cell, either by
 * evaluating the column's pattern as a JEXL expression against the current record or by the
 * field's data type, using date and number formats cloned from a shared static cache.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprContextHelper;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.StaticColumn;
import com.dornelia.quickclick.view.control.table.StaticColumnGroup;
import com.dornelia.quickclick.view.control.table.StaticTable;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;

import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;

/**
 * 静态表格输出器
 */
public class StaticTableOutputter extends AbstractPlaceableControlOutputter {
	/**
	 * 格式化缓存
	 */
	private static Map formatCache = new Hashtable();
	
	/**
	 * 准备列
	 */
	protected List prepareColumnList(Table table) {
		// 初始化列
		ArrayList columns = new ArrayList();
		ViewDataset dataset = null;
		// Becomes true only when at least one dataset field was turned into a column, so a dataset
		// with zero fields still falls through to the table's own, empty, column list.
		boolean useDatasetField = false;
		
		// 如果表格中没有配置列,尝试根据数据集字段确定列
		if (table.columns().size() == 0 && 
				(dataset = table.getDatasetInstance()) != null) {
			// 循环处理数据集中的每个字段
			int fieldCount = dataset.getFieldCount();
			// Fields are walked in dataset order, so the generated columns follow the dataset's
			// field order.
			for (int fieldIndex=0; fieldIndex<fieldCount; fieldIndex++) {
				// 获取字段
				Field field = dataset.getField(fieldIndex);
				
				// 获取字段名称
				String fieldName = field.getName();
				
				// 尝试获取列
				Column column = table.getColumn(fieldName);

				// 如果没有指定该字段,创建该字段
				if (column == null) {
					column = table.addColumnByField(field);
				}
				
				// 添加到列表中
				columns.add(column);
				useDatasetField = true;
			}
		}
		
		// 如果没有用到数据集字段,添加所有静态字段
		if (!useDatasetField) {
			// 循环处理表格中每个列
			int columnCount = table.columns().size();
			// Reached when the table has configured columns, when there is no dataset, or when the
			// dataset has no fields; columns are copied in configured order, hidden ones included,
			// because the caller checks visibility itself.
			for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
				// 获取列
				Column column = (Column)table.columns().get(columnIndex);
				
				// 添加到列表中
				columns.add(column);
			}
			
			// 返回列
			return columns;
		}
		
		// 返回列
		return columns;
	}
	
	/**
	 * 获取标准SimpleDateFormat实例
	 */
	protected DateFormat getDateFormat(String pattern) {
		// 尝试获缓存中的实例
		DateFormat df = (DateFormat)formatCache.get(pattern);
		
		// 如果缓存中没有,创建实例并放入缓存
		if (df == null) {
			// The cached instance only serves as a prototype: callers always receive a clone, so
			// concurrent requests never share one mutable SimpleDateFormat.
			df = new SimpleDateFormat(pattern);
			// If two threads miss the cache at the same moment, both create an instance and the
			// later put replaces an equivalent one.
			formatCache.put(pattern, df);
		}
		
		// 返回
		return (DateFormat)df.clone();
	}
	
	/**
	 * 获取标准的DecimalFormat实例
	 */
	protected NumberFormat getNumberFormat(String pattern) {
		// 尝试获缓存中的实例
		NumberFormat nf = (NumberFormat)formatCache.get(pattern);
		
		// 如果缓存中没有,创建实例并放入缓存
		if (nf == null) {
			// Same prototype-and-clone scheme as getDateFormat, so each caller gets its own
			// DecimalFormat.
			nf = new DecimalFormat(pattern);
			formatCache.put(pattern, nf);
		}
		
		// 返回
		return (NumberFormat)nf.clone();
	}
	
	/**
	 * 输出HTML开始部分
	 */
	public void doOutputStartSection(Writer writer, Object control, ServletRequest request) throws  Exception {
		// 目前实现中，将HTML的输出放在结束部分
	}
	
	/**
	 * 输出HTML结束部分
	 */
	public void doOutputEndSection(Writer writer, Object control, ServletRequest request) throws Exception {
		// 获取表格
		StaticTable table = (StaticTable)control;
		
		// 获取数据集
		ViewDataset dataset = table.getDatasetInstance();
		
		// 获取请求用户环境
		String userAgent = ((HttpServletRequest)request).getHeader("user-agent");
		// A request without a user-agent header is treated like any non-MSIE client and takes the
		// double-div and CSS nowrap branches.
		if (userAgent == null) {
			userAgent = "";
		}
		
		// 输出容器部分
		if (userAgent.indexOf("MSIE") >= 0) {
			// 使用需要纵向滚动条的单层div
			writer.write("<div");
			// For MSIE one div carries both the container class and the scrolling size; the
			// closing code writes a single </div> to match.
			writer.write(HtmlHelper.tagProperty("class", table.getStyle() + "Container"));
			writer.write(" style=\"");
			writer.write(HtmlHelper.styleProperty(table, "width"));
			writer.write(HtmlHelper.styleProperty(table, "height"));
			writer.write(HtmlHelper.styleProperty("overflow", "auto"));
			writer.write("\">");
		} else {
			// 使用双层div
			writer.write("<div");
			// Other clients get an outer div holding only the container class and an inner div
			// carrying width, height and overflow:auto; the closing code writes two </div> tags to
			// match.
			writer.write(HtmlHelper.tagProperty("class", table.getStyle() + "Container"));
			writer.write(">");
			writer.write("<div");
			writer.write(" style=\"");
			writer.write(HtmlHelper.styleProperty(table, "width"));
			writer.write(HtmlHelper.styleProperty(table, "height"));
			writer.write(HtmlHelper.styleProperty("overflow", "auto"));
			writer.write("\">");
		}
		
		// 输出表格
		writer.write("<table");
		writer.write(HtmlHelper.tagProperty("id", table.getId()));
		writer.write(HtmlHelper.tagProperty("cellspacing", "0"));
		writer.write(HtmlHelper.tagProperty("cellpadding", "2"));
		writer.write(HtmlHelper.tagProperty("rules", "all"));
		writer.write(HtmlHelper.tagProperty("class", table.getStyle()));
		writer.write(" style=\"");
		// The table fills its scrolling container, because the table's configured width and height
		// were written onto the container instead.
		writer.write(HtmlHelper.styleProperty("width", "100%"));
		writer.write(HtmlHelper.styleProperty("height", "100%"));
		writer.write("\">");

		// 获取列
		List columns = prepareColumnList(table);
		
		// 初始化输出
		ArrayList displayList = new ArrayList();
		// Maps each group that has at least one visible child to its count of visible children,
		// later used as the group's colSpan; groups whose children are all hidden are absent.
		HashMap groupSpanMap = new HashMap();
		// True once any group has a visible child; the header then takes two rows, and ungrouped
		// columns get rowSpan 2.
		boolean hasGroupColumn = false;
		Column column = null;
		StaticColumn stColumn = null;
		StaticColumnGroup stGroupColumn = null;
		int columnCount = columns.size();
		
		// 构建显示列表
		{
			// A plain column adds itself and a group adds each of its visible children in place.
			// For example, columns A, group G{B, hidden C, D}, E give the display list A, B, D, E
			// and a span of 2 for G.
			for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
				// 获取列
				column = (Column)columns.get(columnIndex);
				
				// 跳过不可见列
				if (!column.isVisible()) {
					continue;
				}
				
				// 根据列的类型构建要输出的列队列
				if (column instanceof StaticColumn) {
					// 静态字段
					stColumn = (StaticColumn)column;
					
					// 添加到显示列表
					displayList.add(stColumn);
				} else if (column instanceof StaticColumnGroup) {
					// 静态字段组
					stGroupColumn = (StaticColumnGroup)column;
					
					// 初始化跨度
					int span = 0;
					
					// 添加所有的子元素
					ObjectCollection subColumns = stGroupColumn.columns();
					// Every child is cast to StaticColumn, so a group may only hold static
					// columns.
					for (int subIndex=0; subIndex<subColumns.size(); subIndex++) {
						// 获取子字段
						StaticColumn subColumn = (StaticColumn)subColumns.get(subIndex);
						
						// 跳过不可见列
						if (!subColumn.isVisible()) {
							continue;
						}
						
						// 添加到显示队列
						displayList.add(subColumn);
						
						// 增加跨度
						span++;
					}
					
					// 如果组中有可以显示的子元素
					if (span > 0) {
						// 添加到跨度表
						hasGroupColumn = true;
						groupSpanMap.put(stGroupColumn, new Integer(span));
					}
				} else {
					// 跳过其它类型的列
					continue;
				}
			}
			
		}
		
		// 如果有表头，输出表头
		if (table.isShowHeader()) {
			// 输出第一行
			writer.write("<thead><tr");
			writer.write(HtmlHelper.tagProperty("height", String.valueOf(table.getHeaderHeight())));
			writer.write(">");
			// Walks the same columns in the same order as the display list was built, so each
			// header cell sits above its body cells.
			for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
				// 获取列
				column = (Column)columns.get(columnIndex);
				
				// 跳过不可见列
				if (!column.isVisible()) {
					continue;
				}
				
				// 根据列的类型构建要输出的列队列
				if (column instanceof StaticColumn) {
					// 静态字段
					stColumn = (StaticColumn)column;
					
					// 输出列头
					outputDataColumnHeader(writer, stColumn, dataset, hasGroupColumn?2:1, userAgent);
				} else if (column instanceof StaticColumnGroup) {
					// 静态字段组
					stGroupColumn = (StaticColumnGroup)column;
					
					// 尝试获取组的跨度
					Integer span = (Integer)groupSpanMap.get(column);
					
					// 如果组有可见列，输出组表头
					if (span != null && span.intValue() > 0) {
						// A group with no visible children gets no header cell, matching its
						// absence from the display list.
						outputGroupColumnHeader(writer, stGroupColumn, span, userAgent);
					}
				} else {
					// 跳过其它类型的列
					continue;
				}
			}
			
			// 结束第一行
			writer.write("</tr>");
			
			// 如果有组
			if (hasGroupColumn) {
				// 输出第二行
				writer.write("<tr");
				writer.write(HtmlHelper.tagProperty("height", String.valueOf(table.getHeaderHeight())));
				writer.write(">");
				// Holds only the visible children of groups, in group order, because ungrouped
				// columns already span both rows; with the earlier example this row contains B and
				// D.
				for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
					// 获取列
					column = (Column)columns.get(columnIndex);
					
					// 跳过不是字段组的列
					if (!(column instanceof StaticColumnGroup)) {
						continue;
					}
					
					// 获取组
					stGroupColumn = (StaticColumnGroup)column;
					
					// 如果组本身不可见
					if (!stGroupColumn.isVisible()) {
						continue;
					}
					 
					// 确定组的跨度					
					Integer span = (Integer)groupSpanMap.get(column);
					
					// 如果没有，跳过该组
					if (span == null || span.intValue() <= 0) {
						continue;
					}
					
					// 添加所有的子元素
					ObjectCollection subColumns = stGroupColumn.columns();
					for (int subIndex=0; subIndex<subColumns.size(); subIndex++) {
						// 获取子字段
						StaticColumn subColumn = (StaticColumn)subColumns.get(subIndex);
						
						// 跳过不可见列
						if (!subColumn.isVisible()) {
							continue;
						}
						
						// 输出列头
						outputDataColumnHeader(writer, subColumn, dataset, 1, userAgent);
					}
				}
				
				// 结束第二行
				writer.write("</tr>");
			}
			
			// 终止表头
			writer.write("</thead>");
		}
		
		// 输出数据部分
		writer.write("<tbody>");
		
		// 如果指定了数据集
		if (dataset != null) {
			// 创建表达式评估环境
			QuickClickContext qcc = QuickClickContext.getContext();
			// Created once per table and reused for every row; outputDataColumn rebinds the record
			// variable before each evaluation.
			JexlContext jexlContext = ExprContextHelper.createContext(qcc);
			
			// 初始化行号
			int rowNum = 1;
			
			// 循环处理数据集中的记录
			dataset.moveFirst();
			// rowNum starts at 1, so the first row gets class Row, the second EvenRow, and so on
			// alternately.
			while (!dataset.isLast()) {
				// 开始新行
				writer.write("<tr");
				writer.write(HtmlHelper.tagProperty("height", "20"));
				
				// 根据行号确定使用不同的样式，偶数行使用特殊的样式
				if (rowNum % 2 == 0) {
					writer.write(HtmlHelper.tagProperty("class", "EvenRow"));
				} else {
					writer.write(HtmlHelper.tagProperty("class", "Row"));
				}
				writer.write(">");

				// 循环处理每一列
				columnCount = displayList.size();
				// Body cells come from the display list, which already excludes hidden columns and
				// places group children in order.
				for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
					// 获取列
					stColumn = (StaticColumn)displayList.get(columnIndex);
					
					// 输出列
					outputDataColumn(
						writer, 
						stColumn, 
						dataset, 
						jexlContext,
						userAgent
						);
				}

				// 结束该行
				writer.write("</tr>");
				
				// 增加行号
				rowNum++;
				
				// 移到下一行数据集记录
				dataset.moveNext();
			}
		}
		
		// 终止数据部分
		writer.write("</tbody>");
		
		// 如果有一个表脚
		if (table.isShowFooter()) {
			// 输出表脚
			writer.write("<tfoot><tr");
			writer.write(HtmlHelper.tagProperty("height", "20"));
			writer.write(">");
			// Footer cells also follow the display list, so they line up with body cells under
			// grouped headers.
			columnCount = displayList.size();
			for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
				// 获取列
				column = (StaticColumn)displayList.get(columnIndex);
			
				// 跳过不可见列
				if (!column.isVisible()) {
					continue;
				}
			
				// 输出表脚
				outputDataColumnFooter(writer, (StaticColumn)column, userAgent);
			}
			writer.write("</tr></tfoot>");
		}
		
		// 终止表格
		writer.write("</table>");
		
		// 终止容器
		if (userAgent.indexOf("MSIE") >= 0) {
			// 终止需要纵向滚动条的单层div容器 
			writer.write("</div>");
		} else {
			// 终止双层的纵向滚动条的容器
			writer.write("</div></div>");
		}
	}
	
	/* ***************************************************************
	 *                 工具方法
	 * ***************************************************************/
	
	/**
	 * 输出数据列
	 */
	protected void outputDataColumn(
		Writer writer,
		StaticColumn column, 
		ViewDataset dataset,
		JexlContext jexlContext,
		String userAgent
		) throws Exception {
		// 如果列不可见，不输出
		if (!column.isVisible()) {
			// Returns before any markup, so a hidden column produces no cell at all.
			return;
		}
		
		// 获取字段
		ViewField field = null;
		if (dataset != null) {
			// The column's field name selects the dataset field; with no dataset, field stays null
			// and the type-based formatting below is skipped.
			field = (ViewField)dataset.getField(column.getField());
		}
		
		// 如果没有指定对准方式
		if (field != null && column.getAlign() == null) {
			// 根据数据类型确定对准方式
			switch (field.getDataType()) {
			// When the column has no alignment, types 2 to 8 get right and type 9 gets center.
			// setAlign stores the choice on the column, so later rows and the footer cell reuse
			// it.
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// 数值默认居右
				column.setAlign("right");
				break;
			case 9:
				// 布尔默认居中
				column.setAlign("center");
				break;
			default:
				// 其它类型缺省居左
				break;
			}
		}
		
		// 输出数据列
		writer.write("<td");
		writer.write(HtmlHelper.tagProperty(column, "align"));
		writer.write(HtmlHelper.tagProperty(column, "valign"));
		if (column.isNoWrap()) {
			// MSIE gets the column's noWrap attribute, while other clients get the equivalent CSS
			// white-space rule.
			if (userAgent.indexOf("MSIE") >= 0) {
				writer.write(HtmlHelper.tagProperty(column, "noWrap"));
			} else {
				writer.write(" style=\"");
				writer.write(HtmlHelper.styleProperty("white-space", "nowrap"));
				writer.write("\"");
			}
		}
		writer.write(">");
		String colValue = null;
		
		// 优先使用格式化
		String pattern = column.getPattern();
		// A non-empty pattern takes precedence over type-based formatting; it is evaluated as a
		// JEXL expression with the current record bound to the name record, and the result is
		// HTML-escaped.
		if (StringHelper.isNotEmpty(pattern)) {
			// 设置当前数据集记录
			jexlContext.getVars().put("record", dataset.getCurrent());
			
			// Evaluation failures are printed and swallowed, leaving colValue null, so the cell
			// falls back to a single space.
			try {
				// 执行评估
				Expression expression = ExpressionFactory.createExpression(pattern);
				colValue = escapeHtml(StringHelper.toValidString(expression.evaluate(jexlContext)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (field != null) {
			// 获取字段名称
			String fieldName = field.getName();

			// 求出要输出的列值值
			switch (field.getDataType()) {
			// Types 4 and 5 are read as long and types 6 to 8 as double, formatted with the
			// field's format or #.00 when none is set; for example, 1234.5 becomes 1234.50.
			case 4:
				// 整型长型
			case 5:
				// 获取格式化对象
				String intFormat = field.getFormat();
				if (StringHelper.isEmpty(intFormat)) {
					intFormat = "#.00";
				}

				// 获取长整型值
				long longValue = 
					dataset.getLong(fieldName);
				
				// 格式化
				colValue = getNumberFormat(intFormat).format(longValue);
				break;
			case 9:
				// 获取布尔值
				boolean boolValue = dataset.getBoolean(fieldName);
				
				// 如果为真，创建选中标志
				if (boolValue) {
					// A true value writes this fixed markup; false leaves colValue null, so the
					// cell shows a space.
					colValue = "<font face=Marlett size=2>a</font>";
				}
				break;
			case 6:
			case 7:
			case 8:
				// 获取格式化对象
				String doubleFormat = field.getFormat();
				if (StringHelper.isEmpty(doubleFormat)) {
					doubleFormat = "#.00";
				}

				// 获取浮点值
				double doubleValue = 
					dataset.getDouble(fieldName);
				
				// 格式化
				colValue = getNumberFormat(doubleFormat).format(doubleValue);
				break;
			case 10:
				// 直接调用输出时间格式,已经可以处理为空
				Date dateValue = dataset.getDate(fieldName);
				// A null date leaves colValue null; otherwise the field's format applies, or
				// yyyy-MM-dd when the field has none.
				if (dateValue != null) {	
					// 获取格式
					String dateFormat = field.getFormat();
					if (StringHelper.isEmpty(dateFormat)) {
						dateFormat = "yyyy-MM-dd";
					}
					
					// 转换	
					colValue = getDateFormat(dateFormat).format(dateValue);
				}
				break;
			default:
				// 直接获取值转换为字符串,已经可以处理为空
				colValue = escapeHtml(dataset.getString(fieldName));
				break;
			}
		}
		
		// 如果不是有效字符串
		if (StringHelper.isEmpty(colValue)) {
			// Null or empty values become a single space, so every written cell has content.
			colValue = " ";
		}
		
		// 输出colValue
		writer.write(colValue);
		
		// 输出数据列结束
		writer.write("</td>");
	}

	/**
	 * 将文本转换为HTML文本
	 */
	private static String escapeHtml(String text) {
		// Null passes through unchanged, and callers treat it like an empty value.
		if (text == null) {
			return null;
		}
		// Replaces the five HTML-significant characters with entities and copies all others; for
		// example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': buffer.append("&amp;"); break;
			case '<': buffer.append("&lt;"); break;
			case '>': buffer.append("&gt;"); break;
			case '"': buffer.append("&quot;"); break;
			case '\'': buffer.append("&#39;"); break;
			default: buffer.append(c); break;
			}
		}
		return buffer.toString();
	}

	/**
	 * 输出数据列头
	 */
	protected void outputDataColumnHeader(
		Writer writer,
		StaticColumn column, 
		ViewDataset dataset,
		int rowSpan,
		String userAgent
		) throws Exception {
		// 输出数据列
		writer.write("<td");
		writer.write(HtmlHelper.tagProperty("align", "center"));
		if (userAgent.indexOf("MSIE") >= 0) {
			writer.write(HtmlHelper.tagProperty("noWrap", "true"));
		}
		// rowSpan is 2 for ungrouped columns when any group exists, and 1 otherwise and for group
		// children in the second header row.
		writer.write(HtmlHelper.tagProperty("rowSpan", String.valueOf(rowSpan), "1"));
		writer.write(" style=\"");
		writer.write(HtmlHelper.styleProperty(column, "width", "0"));
		if (userAgent.indexOf("MSIE") < 0) {
			writer.write(HtmlHelper.styleProperty("white-space", "nowrap"));
		}
		writer.write("\">");
		
		// 优先使用名称
		String colHeader = column.getLabel();
		// Header text falls back from the column label, to the dataset field's label, and finally
		// to the column name.
		if (StringHelper.isEmpty(colHeader) && dataset != null) {
			Field field = dataset.getField(column.getField());
			if (field != null) {
				colHeader = field.getLabel();
			}
		}
		if (StringHelper.isEmpty(colHeader)) {
			colHeader = column.getName();
		}
		writer.write(colHeader);
		
		// 输出数据列头结束
		writer.write("</td>");
	}

	/**
	 * 输出数据列头组
	 */
	protected void outputGroupColumnHeader(
		Writer writer,
		StaticColumnGroup columnGroup, 
		int columnSpan,
		String userAgent
		) throws Exception {
		// 输出数据列
		writer.write("<td");
		writer.write(HtmlHelper.tagProperty("align", "center"));
		// colSpan is the group's count of visible children taken from the span map, so the group
		// cell covers exactly its child headers below.
		writer.write(HtmlHelper.tagProperty("colSpan", String.valueOf(columnSpan)));
		if (userAgent.indexOf("MSIE") >= 0) {
			writer.write(HtmlHelper.tagProperty("noWrap", "true"));
		}
		writer.write(" style=\"");
		if (userAgent.indexOf("MSIE") < 0) {
			writer.write(HtmlHelper.styleProperty("white-space", "nowrap"));
		}
		writer.write("\">");
		
		// 优先使用标签作为列头
		String colHeader = columnGroup.getLabel();
		// Uses the group's label, or its name when the label is empty.
		if (StringHelper.isEmpty(colHeader)) {
			colHeader = columnGroup.getName();
		}
		writer.write(colHeader);
		
		// 输出数据列头结束
		writer.write("</td>");
	}
	
	/**
	 * 输出数据列表脚
	 */
	protected void outputDataColumnFooter(
		Writer writer,
		StaticColumn column,
		String userAgent
		) throws Exception {
		// 输出数据列
		writer.write("<td");
		// Reuses the column's align, which outputDataColumn may already have set from the data
		// type during the body rows.
		writer.write(HtmlHelper.tagProperty(column, "align"));
		if (userAgent.indexOf("MSIE") >= 0) {
			writer.write(HtmlHelper.tagProperty("noWrap", "true"));
		}
		writer.write(" style=\"");
		writer.write(HtmlHelper.styleProperty(column, "width", "0"));
		if (userAgent.indexOf("MSIE") < 0) {
			writer.write(HtmlHelper.styleProperty("white-space", "nowrap"));
		}
		writer.write("\">");
		
		// 优先使用表脚值
		String colFooter = column.getFooterValue();
		// An empty footer value becomes a single space, so every footer cell has content.
		if (StringHelper.isEmpty(colFooter)) {
			colFooter = " ";
		}

		writer.write(colFooter);
		
		// 输出数据列表脚结束
		writer.write("</td>");
	}

	/**
	 * 输出JavaScript开始部分
	 */
	public void doOutputRegisterSection(Writer writer, Object control, ServletRequest request) throws Exception {
		
	}
}
