/*
 * Checks the query box, query maintenance, dictionary and table-profile back beans against the
 * menu item list screen. Each test saves through a bean with OceanView, then reads the result back
 * by SQL, by loading the list's dataset, or in the reopened page's HTML. Saved queries and
 * profiles are keyed by the screen's dotted path, held in CATEGORY, plus the per-instance tag. The
 * first test narrows the list's rows with the saved queries through the __queryId parameter. The
 * profile tests look for addColumn and setter calls in the page's generated script.
 */
package org.evnoto.framework;

import static com.pelvetor.test.ViewClient.query;
import static org.evnoto.framework.OceanView.def;
import static org.evnoto.framework.OceanView.r;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

import com.pelvetor.test.WebAppTestSupport;

/**
 * Saved queries, dictionary labels and table profiles on the menu item list (common/ocean/menu/menu-list.jsp).
 */
public class QueryProfileJobsTest extends WebAppTestSupport {
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);
	/**
	 * The menu list page's path in dotted form, used as the query category; the table profile key
	 * extends it with the table's name.
	 */
	private static final String CATEGORY = "common.ocean.menu.menu-list";

	/** Saves a query of the type with one child record through the query box; returns its id. */
	private String saveQuery(Client admin, String type, String childDef, String child) throws Exception {
		// The query box is opened for CATEGORY, and replaceQuery receives the same value again as
		// a parameter.
		OceanView box = new OceanView(admin, "/common/ocean/query/query-box.jsp?category=" + CATEGORY);
		// overwrite and global are "false" and defaultMode is empty, so the query is saved for the
		// current user without becoming a default. Its name is type plus tag, which makes the id
		// lookup below unique for this run.
		box.update("ocean.queryBoxBackBean", "replaceQuery",
				def("datasetQuery", "queryName", "1", "type", "1") + childDef,
				"<rs dataset=\"datasetQuery\">" + r("insert", type + tag, type) + "</rs>" + child,
				"category", CATEGORY, "overwrite", "false", "global", "false", "defaultMode", "");
		return query("select ID from QRY_QUERY where QUERY_NAME = '" + type + tag + "'");
	}

	@Test
	public void savedStandardAndSqlQueriesNarrowTheTable() throws Exception {
		Client admin = admin();
		// A STANDARD query with one parameter: ITEM_LABEL must contain the given text.
		String standard = saveQuery(admin, "STANDARD", def("datasetParameter", "paramName", "1", "paramType", "1", "paramValue", "1"),
				"<rs dataset=\"datasetParameter\">" + r("insert", "ITEM_LABEL", "string", "设置") + "</rs>");
		// An SQL query with a where clause and a descending sort on SORT_ORDER.
		String sql = saveQuery(admin, "SQL", def("datasetSQL", "whereClause", "1", "sortClause", "1"),
				"<rs dataset=\"datasetSQL\">" + r("insert", "PARENT_ITEM_ID = 'menu-ocean' and SORT_ORDER > 860", "SORT_ORDER DESC") + "</rs>");
		// A query saved with global "false" belongs to user 1.
		assertEquals("1", query("select USER_ID from QRY_QUERY where ID = '" + sql + "'"));

		OceanView list = new OceanView(admin, "/common/ocean/menu/menu-list.jsp");
		int all = Integer.parseInt(query("select count(*) from MMT_MENU_ITEMS"));
		List<String> rows = list.load("datasetMenuList", "__queryId", standard);
		// The filter must leave some rows, but fewer than both the whole table and 15.
		assertTrue(rows.toString(), rows.size() > 0 && rows.size() < Math.min(all, 15));
		for (String row : rows) {
			// The second value of each row is matched against the ITEM_LABEL condition.
			assertTrue(row, row.split(",")[1].indexOf("设置") >= 0);
		}
		// The saved where clause must select exactly as many rows as the same condition run
		// directly.
		rows = list.load("datasetMenuList", "__queryId", sql);
		assertEquals(rows.toString(), Integer.parseInt(query("select count(*) from MMT_MENU_ITEMS where PARENT_ITEM_ID = 'menu-ocean' and SORT_ORDER > 860")), rows.size());
		// the query's order comes before the screen's own
		assertTrue(rows.toString(), Integer.parseInt(rows.get(0).split(",")[4]) > Integer.parseInt(rows.get(rows.size() - 1).split(",")[4]));
		// an SQL condition entered in the box without saving it
		rows = list.load("datasetMenuList", "__queryType", "SQL", "__whereClause", "ID = 'menu-ocean-dict'");
		// An unsaved SQL condition given only through __queryType and __whereClause also filters,
		// here down to the single item with that id.
		assertEquals(1, rows.size());
	}

	/**
	 * Saves one query as the category's default and one as the user's own default, then deletes
	 * the first query.
	 */
	@Test
	public void myDefaultKeepsTheSharedDefaultAndADeletedQueryIsNoLongerADefault() throws Exception {
		Client admin = admin();
		// A fresh category per run, so its default starts unset.
		String category = CATEGORY + tag;
		String[] ids = new String[2];
		String[] modes = { "category", "user" };
		for (int i = 0; i < 2; i++) {
			new OceanView(admin, "/common/ocean/query/query-box.jsp?category=" + category).update("ocean.queryBoxBackBean", "replaceQuery",
					def("datasetQuery", "queryName", "1", "type", "1"), "<rs dataset=\"datasetQuery\">" + r("insert", modes[i] + tag, "SQL") + "</rs>",
					"category", category, "overwrite", "false", "global", "false", "defaultMode", modes[i]);
			ids[i] = query("select ID from QRY_QUERY where QUERY_NAME = '" + modes[i] + tag + "'");
		}
		// Saving the second query in "user" mode leaves the category's default on the first.
		assertEquals(ids[0], query("select DEFAULT_QUERY_ID from QRY_CATEGORY where CATEGORY = '" + category + "'"));

		// Deletes the first query while passing the second as the user default.
		new OceanView(admin, "/common/ocean/query/query-maintain.jsp").update("ocean.queryMaintainBackBean", "saveQueries",
				def("datasetQuery", "queryName", "1", "type", "1", "id", "1", "category", "1"),
				"<rs dataset=\"datasetQuery\">" + r("delete", modes[0] + tag, "SQL", ids[0], category) + "</rs>",
				"category", category, "defaultQueryId", ids[1], "defaultType", "user");
		assertEquals("0", query("select count(*) from QRY_QUERY where ID = '" + ids[0] + "'"));
		// The category default is cleared once its query is deleted.
		assertNull(query("select DEFAULT_QUERY_ID from QRY_CATEGORY where CATEGORY = '" + category + "'"));
	}

	/**
	 * Relabels the PATH field of the menu items dictionary and checks that the list page uses the
	 * new label.
	 */
	@Test
	public void aDictionaryFieldsLabelShowsOnTheScreensColumn() throws Exception {
		Client admin = admin();
		OceanView dict = new OceanView(admin, "/common/ocean/dict/dictionary.jsp");
		assertTrue(dict.load("datasetField", "setId", "dict-mmt-menu-items").toString().indexOf("PATH") >= 0);
		// A "modify" record for the existing field row, changing only the label while keeping the
		// other values.
		dict.update("ocean.dictionaryBackBean", "saveFields",
				def("datasetField", "id", "1", "setId", "1", "name", "1", "label", "1", "type", "4", "visible", "9", "maxLength", "4", "sortOrder", "4"),
				"<rs dataset=\"datasetField\">" + r("modify", "dict-mmt-menu-items-2", "dict-mmt-menu-items", "PATH", "地址" + tag, "1", "true", "255", "2") + "</rs>");
		// The label sits inside a JavaScript string in the page, so it is unescaped before the
		// search.
		String page = StringEscapeUtils.unescapeJavaScript(new OceanView(admin, "/common/ocean/menu/menu-list.jsp").html);
		assertTrue(page.indexOf("\"PATH\",1);__f.setLabel(\"地址" + tag + "\")") >= 0);
	}

	/**
	 * Saves a table profile that hides one column, checks it on reopening, deletes it, and checks
	 * the column is visible again.
	 */
	@Test
	public void aTableProfileWithAHiddenColumnIsAppliedOnReopeningAndDeleted() throws Exception {
		Client admin = admin();
		// The profile key is the screen category plus the table's id.
		String key = "common.ocean.menu.menu-list.tableMenuList";
		OceanView list = new OceanView(admin, "/common/ocean/menu/menu-list.jsp");
		assertTrue(list.html.indexOf("addColumn(\"PARENT_ITEM_ID\")") >= 0);
		String column = def("$datasetDataTableColumnProfile", "name", "1", "type", "1", "level", "4", "visible", "9", "width", "4", "field", "1");
		StringBuffer columns = new StringBuffer();
		// Five columns at level 0 with width 120; String.valueOf(!equals) makes visible "false"
		// for PARENT_ITEM_ID only.
		for (String name : new String[] { "ID", "ITEM_LABEL", "PATH", "PARENT_ITEM_ID", "SORT_ORDER" }) {
			columns.append(r("insert", name, "DataColumn", "0", String.valueOf(!"PARENT_ITEM_ID".equals(name)), "120", name));
		}
		// The profile record carries its columns as detail records of the column dataset.
		list.update("ocean.dataTableProfileBackBean", "saveDataTableProfile2",
				def("$datasetDataTableProfile", "tableName", "1", "readOnly", "9") + column,
				"<rs dataset=\"$datasetDataTableProfile\">" + OceanView.withDetail(r("insert", key, "true"), "$datasetDataTableColumnProfile",
						columns.toString()) + "</rs>");
		assertEquals("5", query("select count(*) from PFL_DATA_TABLE_COLUMN c, PFL_DATA_TABLE t where c.TABLE_ID = t.ID and t.TABLE_NAME = '" + key + "'"));

		String reopened = new OceanView(admin, "/common/ocean/menu/menu-list.jsp").html;
		assertTrue(reopened.indexOf("addColumn(\"PATH\")") >= 0);
		// Accepts either the exact call sequence, or, with whitespace removed, any setter calls on
		// __t1 before setVisible(false).
		assertTrue(reopened.indexOf("addColumn(\"PARENT_ITEM_ID\");__t1.setField(\"PARENT_ITEM_ID\");__t1.setWidth(120);__t1.setVisible(false)") >= 0
				|| reopened.replaceAll("\\s", "").matches(".*addColumn\\(\"PARENT_ITEM_ID\"\\)[^;]*;(__t1\\.set[A-Za-z]+\\([^)]*\\);)*__t1\\.setVisible\\(false\\).*"));

		list.rpc("ocean.dataTableProfileBackBean", "deleteDataTableProfile", "profileKey", key);
		assertEquals("0", query("select count(*) from PFL_DATA_TABLE where TABLE_NAME = '" + key + "'"));
		String restored = new OceanView(admin, "/common/ocean/menu/menu-list.jsp").html;
		// Without the profile, only setField and setWidth follow the column before the next var,
		// so no setVisible call remains.
		assertTrue(restored.replaceAll("\\s", "").matches(".*addColumn\\(\"PARENT_ITEM_ID\"\\)(;__t1\\.set(Field|Width)\\([^)]*\\))*;var.*"));
	}

	/**
	 * Saves a two-column profile, finds it and its columns on the table settings page, and deletes
	 * it there.
	 */
	@Test
	public void theTableSettingsPageShowsTheColumnsOfTheChosenLayoutAndDeletesIt() throws Exception {
		Client admin = admin();
		String key = "common.ocean.menu.menu-list.tableMenuList" + tag;
		new OceanView(admin, "/common/ocean/menu/menu-list.jsp").update("ocean.dataTableProfileBackBean", "saveDataTableProfile2",
				def("$datasetDataTableProfile", "tableName", "1", "readOnly", "9")
						+ def("$datasetDataTableColumnProfile", "name", "1", "type", "1", "level", "4", "visible", "9", "width", "4", "field", "1"),
				"<rs dataset=\"$datasetDataTableProfile\">" + OceanView.withDetail(r("insert", key, "true"), "$datasetDataTableColumnProfile",
						r("insert", "ID", "DataColumn", "0", "true", "120", "ID") + r("insert", "PATH", "DataColumn", "0", "false", "80", "PATH")) + "</rs>");
		String id = query("select ID from PFL_DATA_TABLE where TABLE_NAME = '" + key + "'");

		OceanView page = new OceanView(admin, "/common/ocean/profile/datatable-maintain.jsp");
		// Filtering by the tag alone must match exactly this profile.
		assertEquals(1, page.load("datasetDataTable", "tableName", tag).size());
		List<String> columns = page.load("datasetColumn", "tableId", id);
		assertEquals(2, columns.size());
		// The row is lowercased before the search, so the field value "PATH" matches whatever its
		// case in the row.
		assertTrue(columns.toString(), columns.get(1).startsWith("PATH,DataColumn,0,") && columns.get(1).toLowerCase().indexOf("false,80,path") >= 0);

		page.update("ocean.dataTableProfileMaintainBackBean", "saveDataTables", def("datasetDataTable", "id", "1", "tableName", "1"),
				"<rs dataset=\"datasetDataTable\">" + r("delete", id, key) + "</rs>");
		// Deleting the table also removes its column rows.
		assertEquals("0", query("select count(*) from PFL_DATA_TABLE_COLUMN where TABLE_ID = '" + id + "'"));
	}
}
