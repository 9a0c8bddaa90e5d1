package com.pelvetor.cg.projectestimate;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.BasicParamDao;
import com.pelvetor.test.TestDatabase;

/**
 * An opened client with an opened project file of soft type 12 in the application's database
 * (every db script), its basic parameters copied from the soft type 12 model, as the file
 * screens leave the session.
 */
final class ProjectFileFixture {
	static final String SOFT_TYPE = "12";

	private ProjectFileFixture() {
	}

	/** Opens a new file with the given build, production and compute years. */
	static String openFile(int buildYears, int productionYears, int computeYears) throws Exception {
		TestDatabase.openApplication("projectestimate", null, "classpath:db/h2-functions.sql", "classpath:db/evnoto-schema.sql",
				"classpath:db/corpestimate-schema.sql", "classpath:db/projectestimate-schema.sql",
				"classpath:db/corpestimate-data.sql", "classpath:db/projectestimate-data.sql");
		TestDatabase.login("client-" + StringHelper.getGUID());

		String fileGuid = StringHelper.getGUID();
		BizHelper.setOpenFileGuid(SOFT_TYPE, fileGuid);
		// rows of FileAdminDAO.getFileDetailInfo for data type 12, read by position
		String[] info = { "项目", "-1", "钢材", "10000", "1", "吨", "1", "202401", "202401", "1", "", "", "", "1" };
		SqlDataset ds = new SqlDataset();
		DatasetHelper.addDatasetField(ds, "Data", 1);
		for (int i = 0; i < info.length; i++) {
			ds.insertRecord().setValue("Data", info[i]);
		}
		FileInfoHelper.setProjectFileInfo(SOFT_TYPE, ds);

		new BasicParamDao().initRecord(fileGuid, "0", SOFT_TYPE);
		setBasicValue(fileGuid, "建设期(年)", buildYears);
		setBasicValue(fileGuid, "投产期(年)", productionYears);
		setBasicValue(fileGuid, "计算期(年)", computeYears);
		BasicInfoHelper.setProjectBasicInfo(SOFT_TYPE, "0", null);
		return fileGuid;
	}

	static void setBasicValue(String fileGuid, String name, int value) throws Exception {
		DBHelper.runSql("update ee_BasicInfo set DataValue='" + value + "' where FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and Name=" + StringHelper.sqlStr(name));
	}

	static Record find(Dataset ds, String field, Object value) {
		Record record = ds.find(field, value);
		if (record == null) {
			throw new AssertionError("no row with " + field + "=" + value);
		}
		return record;
	}

	static void close() throws Exception {
		TestDatabase.close();
	}
}
