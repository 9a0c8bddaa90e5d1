package com.pelvetor.scfe;

import static com.pelvetor.test.TestDatabase.USER;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * The application's tables (every schema script) with the model version and the small-corp seed,
 * in memory and opened by the framework's connection pool; a logged-in administrator who opens a
 * client and a small-corp file (soft type 30) as the client and file screens do.
 */
public final class ScfeTestDatabase {
	public static final String COMMON_SQL = "select * from es_SmallCorp_CommonData where FileGuid=:FileGuid and SoftType=:SoftType and DataType=:DataType";

	private ScfeTestDatabase() {
	}

	public static void open() throws Exception {
		TestDatabase.open("scfe", "VALUE,YEAR", "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql",
				"classpath:db/corpestimate-data.sql", "classpath:db/statisticadmin-data.sql", "classpath:db/scfe-data.sql");
	}

	/**
	 * A client (ca_ClientInfo DataType 4 small corp, 3 farmer) opened by the administrator, and its new
	 * small-corp file with the given 模板类型 and 客户类型, saved and opened as the file screens do it.
	 */
	public static String openNewFile(int clientDataType, String template, String clientType) throws Exception {
		String client = StringHelper.getGUID();
		DBHelper.runSql("insert into ca_ClientInfo (strGUID, Name, DataType) values ('" + client + "', '测试客户', " + clientDataType + ")");
		TestDatabase.login(client);
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 30, true);
		set(info, "项目名称", "2024年小企业测算");
		set(info, "模板类型", template);
		set(info, "客户类型", clientType);
		set(info, "最近报表年月份", "202406");
		String file = files.saveFileDetailInfo(info, client, "-1", 30, USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(USER, client, 30, file);
		return file;
	}

	private static void set(Dataset info, String name, String value) {
		Record rd = info.find("Name", name);
		rd.setValue("Data", value);
	}

	/** A dataset of the file's table as its screen loads it: parameters, the listener, then the SQL. */
	public static SqlDataset load(AbstractDatasetListener listener, String id, String sql, String... params) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setId(id);
		ds.setSql(sql);
		ds.parameters().setValue("SoftType", "30");
		ds.parameters().setValue("FileGuid", "");
		for (int i = 0; i < params.length; i += 2) {
			ds.parameters().setValue(params[i], params[i + 1]);
		}
		if (listener.beforeLoadData(ds)) {
			ds.load();
		}
		return ds;
	}

	/** Enters values in the column by row name and saves the rows as the screen's save does. */
	public static void enter(SqlDataset ds, String column, Object... nameValues) throws Exception {
		for (int i = 0; i < nameValues.length; i += 2) {
			row(ds, "ProjectName", (String) nameValues[i]).setValue(column, nameValues[i + 1]);
		}
		DatasetHelper.saveDataset((DBDataset) ds, "es_SmallCorp_CommonData", "ID");
	}

	public static Record row(Dataset ds, String field, String value) {
		Record rd = ds.find(field, value);
		if (rd == null) {
			throw new AssertionError("no row " + field + "=" + value);
		}
		return rd;
	}

	public static double value(Dataset ds, String name, String column) {
		return row(ds, "ProjectName", name).getDouble(column);
	}
}
