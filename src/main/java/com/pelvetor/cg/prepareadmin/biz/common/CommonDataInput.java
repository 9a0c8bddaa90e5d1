/*
 * Moves numeric data between database tables and 1-based double arrays used in calculations. Reads
 * build SQL with getArraySql, run it through DBHelper into a Dataset, and getArrayFromTable then
 * groups the records into 1 to 4 dimensions using leading key columns. Writes flatten an array
 * into rows, and saveRows copies them by position into the matching records in sort order before
 * saving the dataset with ID as the key. The two sumData methods compute their totals in SQL
 * instead, either down a code hierarchy or across a row's columns. All methods are static and
 * share no state.
 */
package com.pelvetor.cg.prepareadmin.biz.common;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 表数据与计算数组之间的转换。
 * 
 * 数组都从下标 1 开始使用(下标 0 不用)：第 n 条记录放在下标 n。
 * 字段列表以 "|" 分隔(也可用 ",")。
 * 
 * getArrayFromTable 按维数分组：
 *   1 维：各记录各字段的值依次排列；
 *   2 维：第一列为分组号(如期数)，[分组号][组内序号] = 第二列的值；
 *   3 维：第一列为分组号，[分组号][组内记录序号][字段序号]；
 *   4 维：第一列为分组号，第二列为组内的子分组(如产品)，[分组号][子分组序号][记录序号][字段序号]。
 * 分组号为数字时按其值定位，否则按出现顺序编号。
 */
public class CommonDataInput {

	/**
	 * 组成取数的 SQL
	 */
	public static String getArraySql(String tableName, String filter, String fieldList,
			boolean isNeedID, String group, String sort) {
		// Every | in the field list becomes a comma, so "A|B" becomes "select A,B".
		StringBuilder sql = new StringBuilder("select ");
		sql.append(fieldList.replace('|', ','));
		// isNeedID appends ID as the last column; getArrayFromTable then treats it as one more
		// value column.
		if (isNeedID) {
			sql.append(",ID");
		}
		sql.append(" from ").append(tableName);
		// Filter, group and sort are inserted as raw SQL, and empty ones are left out. Example:
		// table T, filter "Year=2", fields "A|B" and sort "ID" give "select A,B from T where
		// Year=2 order by ID".
		if (StringHelper.isNotEmpty(filter)) {
			sql.append(" where ").append(filter);
		}
		if (StringHelper.isNotEmpty(group)) {
			sql.append(" group by ").append(group);
		}
		if (StringHelper.isNotEmpty(sort)) {
			sql.append(" order by ").append(sort);
		}
		return sql.toString();
	}

	/**
	 * 从表中取数，按维数(1-4)返回 double[] ... double[][][][]
	 */
	public static Object getArrayFromTable(String tableName, String filter, String fieldList,
			boolean isNeedID, String group, String sort, int dimension) throws Exception {
		return getArrayFromTable(getArraySql(tableName, filter, fieldList, isNeedID, group, sort), dimension);
	}

	public static Object getArrayFromTable(String sql, int dimension) throws Exception {
		return getArrayFromTable(DBHelper.runSqlReturnDataset(sql), dimension);
	}

	public static Object getArrayFromTable(Dataset ds, int dimension) throws Exception {
		List<double[]> rows = new ArrayList<double[]>();
		List<Object[]> keys = new ArrayList<Object[]>();
		// Key columns come first in each record: none for 1 dimension or less, two for 4
		// dimensions, one otherwise. A dimension above 4 gets one key column and the 4-dimensional
		// result with sub-group index 0.
		int keyCount = dimension <= 1 ? 0 : (dimension == 4 ? 2 : 1);
		int fieldCount = ds.getFieldCount();
		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext()) {
			Record record = ri.nextRecord();
			Object[] key = new Object[keyCount];
			for (int i = 0; i < keyCount; i++) {
				// Keys are read by column position, so the order of the select list decides which
				// fields are keys.
				key[i] = record.getValue(ds.fieldSet().indexToName(i));
			}
			// Value rows are 0-based here; the shift to 1-based indexes happens when the result
			// arrays are filled.
			double[] row = new double[fieldCount - keyCount];
			for (int i = keyCount; i < fieldCount; i++) {
				row[i - keyCount] = VariantHelper.parseDouble(record.getValue(ds.fieldSet().indexToName(i)));
			}
			keys.add(key);
			rows.add(row);
		}
		// One dimension or less: all values of all records, record by record and field by field,
		// starting at index 1. Example: records (1,2) and (3,4) give {0,1,2,3,4}.
		if (dimension <= 1) {
			List<Double> values = new ArrayList<Double>();
			for (double[] row : rows) {
				for (double v : row) values.add(v);
			}
			double[] result = new double[values.size() + 1];
			for (int i = 0; i < values.size(); i++) result[i + 1] = values.get(i);
			return result;
		}
		// 各记录的分组号、子分组序号及组内序号
		int n = rows.size();
		// For each record: the group index, the sub-group ordinal, and its position within its
		// group or sub-group.
		int[] g1 = new int[n], g2 = new int[n], seq = new int[n];
		int maxG1 = 0, maxG2 = 0, maxSeq = 0, cols = fieldCount - keyCount;
		Object lastKey1 = null, lastKey2 = null;
		int ordinal1 = 0, ordinal2 = 0, count = 0;
		for (int i = 0; i < n; i++) {
			Object[] key = keys.get(i);
			// A group change is detected only by comparing with the previous record, so a group's
			// records must be adjacent. If a numeric key appears again later, its count restarts
			// at 1 and overwrites the earlier slots of that index. Keys are compared by
			// String.valueOf, so null and "null" count as equal.
			boolean newGroup = i == 0 || !String.valueOf(key[0]).equals(String.valueOf(lastKey1));
			if (newGroup) {
				ordinal1++;
				ordinal2 = 0;
				lastKey2 = null;
				count = 0;
			}
			lastKey1 = key[0];
			// Example: keys 2,2,5 give group indexes 2,2,5 and positions 1,2,1. Keys "a","a","b"
			// give ordinals 1,1,2.
			g1[i] = toIndex(key[0], ordinal1);
			if (keyCount == 2) {
				// Sub-groups are always numbered by ordinal from 1, never by key value. Their
				// count resets with each new group, and positions restart in each sub-group.
				if (newGroup || !String.valueOf(key[1]).equals(String.valueOf(lastKey2))) {
					ordinal2++;
					count = 0;
				}
				lastKey2 = key[1];
				g2[i] = ordinal2;
			}
			seq[i] = ++count;
			// The maxima size the result arrays so that every index fits, plus the unused slot 0.
			// With no records, the 2 to 4 dimensional results are single-slot arrays of zeros.
			maxG1 = Math.max(maxG1, g1[i]);
			maxG2 = Math.max(maxG2, g2[i]);
			maxSeq = Math.max(maxSeq, seq[i]);
		}
		if (dimension == 2) {
			// Two dimensions keep only the first value column, or 0 when there is none. Example:
			// rows (1,10),(1,20),(2,30) give result[1][1]=10, result[1][2]=20 and result[2][1]=30
			// in a 3×3 array.
			double[][] result = new double[maxG1 + 1][maxSeq + 1];
			for (int i = 0; i < n; i++) result[g1[i]][seq[i]] = cols > 0 ? rows.get(i)[0] : 0;
			return result;
		} else if (dimension == 3) {
			// Each value row is copied starting at index 1 of the last dimension; slots with no
			// record stay 0.
			double[][][] result = new double[maxG1 + 1][maxSeq + 1][cols + 1];
			for (int i = 0; i < n; i++) System.arraycopy(rows.get(i), 0, result[g1[i]][seq[i]], 1, cols);
			return result;
		} else {
			double[][][][] result = new double[maxG1 + 1][maxG2 + 1][maxSeq + 1][cols + 1];
			for (int i = 0; i < n; i++) System.arraycopy(rows.get(i), 0, result[g1[i]][g2[i]][seq[i]], 1, cols);
			return result;
		}
	}

	private static int toIndex(Object key, int ordinal) {
		try {
			// Fractional keys are truncated toward zero, so 2.7 gives 2. Null or text keys fail to
			// parse and fall back to the ordinal. A negative number would give a negative index,
			// which the array writes reject.
			return (int) Double.parseDouble(String.valueOf(key).trim());
		} catch (NumberFormatException e) {
			return ordinal;
		}
	}

	/**
	 * 取表数据为二维数组：[记录序号][字段序号]，均从 1 开始
	 */
	public static double[][] getDataFromTableToArray(String tableName, String filter, String fieldList) throws Exception {
		// Sorts by ID by default, like the default save, so data read and written back line up by
		// position.
		return getDataFromTableToArray(tableName, filter, fieldList, "ID");
	}

	public static double[][] getDataFromTableToArray(String tableName, String filter, String fieldList,
			String sort) throws Exception {
		Dataset ds = DBHelper.runSqlReturnDataset(getArraySql(tableName, filter, fieldList, false, "", sort));
		int cols = ds.getFieldCount();
		// One extra row and column for the unused index 0. An empty result gives a 1×(cols+1)
		// array.
		double[][] result = new double[ds.recordSet().size() + 1][cols + 1];
		int i = 0;
		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext()) {
			Record record = ri.nextRecord();
			i++;
			for (int j = 0; j < cols; j++) {
				result[i][j + 1] = VariantHelper.parseDouble(record.getValue(ds.fieldSet().indexToName(j)));
			}
		}
		return result;
	}

	/**
	 * 取表中一个字段的数据为一维数组，从 1 开始
	 */
	public static double[] getDataFromTableToOneArray(String tableName, String filter, String field,
			String sort) throws Exception {
		double[][] data = getDataFromTableToArray(tableName, filter, field, sort);
		// Copies column 1 of each row; index 0 stays 0.
		double[] result = new double[data.length];
		for (int i = 1; i < data.length; i++) result[i] = data[i][1];
		return result;
	}

	/**
	 * 把二维数组 [记录序号][字段序号](均从 1 开始)按排序写回表中筛选出的记录
	 */
	public static void savaDataFormArrayToTable(String tableName, String filter, String fieldList,
			double[][] data) throws Exception {
		savaDataFormArrayToTable(tableName, filter, fieldList, data, "ID");
	}

	public static void savaDataFormArrayToTable(String tableName, String filter, String fieldList,
			double[][] data, String sort) throws Exception {
		List<double[]> rows = new ArrayList<double[]>();
		for (int i = 1; i < data.length; i++) {
			// Drops index 0 of each row. An empty inner array gives an empty row, which writes
			// nothing.
			double[] row = new double[data[i].length - 1 < 0 ? 0 : data[i].length - 1];
			System.arraycopy(data[i], 1, row, 0, row.length);
			rows.add(row);
		}
		// Passes true, so array rows beyond the table's record count are dropped silently.
		saveRows(rows, tableName, filter, fieldList, sort, true);
	}

	/**
	 * 把一维数组(从 1 开始)按排序写回表中筛选出的记录的一个字段
	 */
	public static void savaDataFormArrayToTable(String tableName, String filter, String fieldList,
			double[] data, String sort) throws Exception {
		// Each element from index 1 becomes a one-value row for the first field; extra records and
		// extra fields are ignored.
		saveArrayToTable(data, tableName, filter, fieldList, "", sort, true, true);
	}

	/**
	 * 把数组(1-4 维)写回表中：记录各维从下标 1 开始依次展开为记录，最后一维为字段。
	 * 一维数组的每个元素(从 1 开始)为一条记录。
	 * 
	 * @param isFromOne 最后一维是否从下标 0 开始对应字段(下标 0 为合计列)，否则从下标 1 开始
	 */
	public static void saveArrayToTable(Object data, String tableName, String filter, String fieldList,
			String group, String sort, boolean isFromOne) throws Exception {
		// By default, having more array rows than table records raises an error.
		saveArrayToTable(data, tableName, filter, fieldList, group, sort, isFromOne, false);
	}

	/**
	 * @param isIgnoreMore 数组记录多于表中记录时，true 忽略多出的部分，false 提示错误
	 */
	public static void saveArrayToTable(Object data, String tableName, String filter, String fieldList,
			String group, String sort, boolean isFromOne, boolean isIgnoreMore) throws Exception {
		List<double[]> rows = new ArrayList<double[]>();
		// A 1-dimensional array is handled here rather than in flatten, so isFromOne has no effect
		// on it.
		if (data instanceof double[]) {
			double[] values = (double[]) data;
			for (int i = 1; i < values.length; i++) rows.add(new double[] { values[i] });
		} else {
			flatten(data, isFromOne, rows);
		}
		saveRows(rows, tableName, filter, fieldList, sort, isIgnoreMore);
	}

	private static void flatten(Object data, boolean isFromOne, List<double[]> rows) {
		// Only the innermost level is a double[][]. Outer levels recurse from index 1 and skip
		// each index 0, so rows come out in index order. Example: a double[3][2][3] yields rows
		// [1][1] and [2][1].
		if (data instanceof double[][]) {
			double[][] values = (double[][]) data;
			for (int i = 1; i < values.length; i++) {
				// When isFromOne is true, the whole row array, element 0 included, is added as is,
				// so the first field receives element 0. When it is false, copyOfRange drops
				// element 0, and an empty row stays empty.
				rows.add(isFromOne ? values[i] : java.util.Arrays.copyOfRange(values[i], Math.min(1, values[i].length), values[i].length));
			}
		} else {
			for (int i = 1; i < Array.getLength(data); i++) {
				flatten(Array.get(data, i), isFromOne, rows);
			}
		}
	}

	private static void saveRows(List<double[]> rows, String tableName, String filter, String fieldList,
			String sort, boolean isIgnoreMore) throws Exception {
		// Fields may be separated by | or , and each is trimmed when written; fields[j] receives
		// row[j].
		String[] fields = fieldList.replace(',', '|').split("\\|");
		// ID is selected first, ahead of the fields. Without a sort, ID is used, and records are
		// filled by position in that order.
		SqlDataset ds = DBHelper.runSqlReturnDataset(getArraySql(tableName, filter, "ID|" + fieldList, false, "",
				StringHelper.isNotEmpty(sort) ? sort : "ID"));
		// Fewer array rows than records is allowed; the remaining records keep their values.
		if (!isIgnoreMore && rows.size() > ds.recordSet().size()) {
			throw new CommonRuntimeException("表[" + tableName + "]中的记录数(" + ds.recordSet().size()
					+ ")少于要保存的数据行数(" + rows.size() + ")！");
		}
		RecordIterator ri = ds.recordIterator();
		// Stops when either the rows or the records run out. A row shorter than the field list
		// sets only its leading fields, and a longer one is cut off.
		for (int i = 0; i < rows.size() && ri.hasNext(); i++) {
			Record record = ri.nextRecord();
			double[] row = rows.get(i);
			for (int j = 0; j < fields.length && j < row.length; j++) {
				record.setDouble(fields[j].trim(), row[j]);
			}
		}
		DatasetHelper.saveDataset(ds, tableName, "ID");
	}

	/**
	 * 把编号为 code 的记录的字段值设为其下级记录(编号以 "code." 开头；code 为空时为所有编号不为空的记录)之和
	 */
	public static void sumDataByRow(String tableName, String fieldList, String code, String filter) throws Exception {
		// By default, all descendants are summed, not only direct children.
		sumDataByRow(tableName, fieldList, code, filter, false);
	}

	/**
	 * @param isOnlyChild true 只累计直接下级，false 累计所有下级
	 */
	public static void sumDataByRow(String tableName, String fieldList, String code, String filter,
			boolean isOnlyChild) throws Exception {
		// An empty field list returns without touching the table.
		if (StringHelper.isEmpty(fieldList)) return;
		String[] fields = fieldList.replace(',', '|').split("\\|");
		// The filter is wrapped in parentheses so an OR inside it cannot bypass the appended
		// conditions. It applies both to the rows summed and to the row updated.
		String where = StringHelper.isNotEmpty(filter) ? "(" + filter + ") and " : "";
		StringBuilder sum = new StringBuilder("select ");
		for (int i = 0; i < fields.length; i++) {
			// isnull(sum(x),0) yields 0 when no child rows match, so the parent gets 0 rather than
			// null.
			sum.append(i > 0 ? "," : "").append("isnull(sum(").append(fields[i]).append("),0) as ").append(fields[i]);
		}
		sum.append(" from ").append(tableName).append(" where ").append(where);
		ParameterSet ps = new ParameterSet();
		if (StringHelper.isEmpty(code)) {
			// With an empty code, every row with a non-empty code is summed, or only codes without
			// a dot when isOnlyChild is set. The target is then the row whose code is null or
			// empty.
			sum.append("isnull(Code,'')<>''");
			if (isOnlyChild) sum.append(" and Code not like '%.%'");
		} else {
			ps.setString("ChildCode", code + ".%");
			sum.append("Code like :ChildCode");
			if (isOnlyChild) {
				ps.setString("GrandChildCode", code + ".%.%");
				sum.append(" and Code not like :GrandChildCode");
			}
		}
		Dataset dsSum = DBHelper.runSqlReturnDataset(sum.toString(), ps);
		// An aggregate query without GROUP BY returns exactly one row, so moveFirst positions on
		// it.
		dsSum.moveFirst();
		StringBuilder update = new StringBuilder("update ").append(tableName).append(" set ");
		ParameterSet psUpdate = new ParameterSet();
		for (int i = 0; i < fields.length; i++) {
			update.append(i > 0 ? "," : "").append(fields[i]).append("=:Sum").append(i);
			// Each sum is bound as Sum0, Sum1, … and read by field name, because the sum query
			// aliases each total to its field name.
			psUpdate.setDouble("Sum" + i, dsSum.getCurrent().getDouble(fields[i]));
		}
		psUpdate.setString("Code", StringHelper.toValidString(code));
		// Every row whose code equals code gets the same sums; no row changes when none has that
		// code.
		update.append(" where ").append(where).append("isnull(Code,'')=:Code");
		DBHelper.runSql(update.toString(), psUpdate);
	}

	/**
	 * 把每条记录的各字段之和写入 targetField
	 */
	public static void sumDataByCol(String tableName, String fieldList, String targetField, String filter) throws Exception {
		// An empty field list returns without running any SQL.
		if (StringHelper.isEmpty(fieldList)) return;
		String[] fields = fieldList.replace(',', '|').split("\\|");
		StringBuilder sql = new StringBuilder("update ").append(tableName).append(" set ").append(targetField).append("=");
		for (int i = 0; i < fields.length; i++) {
			// Each field is wrapped in isnull(...,0), so a null term counts as 0 instead of making
			// the whole sum null. Example: fields "A|B" and target Total on table T give "update T
			// set Total=isnull(A,0)+isnull(B,0)".
			sql.append(i > 0 ? "+" : "").append("isnull(").append(fields[i]).append(",0)");
		}
		// Without a filter, every row of the table is updated.
		if (StringHelper.isNotEmpty(filter)) {
			sql.append(" where ").append(filter);
		}
		DBHelper.runSql(sql.toString());
	}
}
