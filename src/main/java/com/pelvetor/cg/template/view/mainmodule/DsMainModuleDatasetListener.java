/*
 * Hooks the save of model-version rows. The base listener runs first, so a new row's strGUID is
 * filled before it is used as the target version. Each new row then gets the per-version tables
 * copied from the current version. A modified row with IsActivate 1 makes the model rows of every
 * shared table point at it. The copies and updates run directly against the database inside
 * beforeUpdateData.
 */
package com.pelvetor.cg.template.view.mainmodule;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.common.GuidDatasetListener;

/**
 * 模型版本: 新建的版本复制当前版本按版本存放的模型行; 只存一份的模型行 (有按模型或文件而不按版本读取它们的地方)
 * 在启用版本时归到该版本. 之后在该版本中修改, 启用后新建的文件按它复制.
 */
public class DsMainModuleDatasetListener extends GuidDatasetListener {

	// 每个版本一份 (读取时都按版本): 表名, 版本列
	private static final String[][] COPIED_TABLES = {
		{"bs_ModuleData_Formula", "VersionGUID"},
		{"bs_ModuleData_FlowFund", "VersionGUID"},
		{"bs_ModuleData_Document", "VersionGUID"},
		{"bs_ModuleData_SmallCorp", "ModuleGuid"}};

	// 只有一份, 随启用的版本: 表名, 模型行的条件
	private static final String[][] SHARED_TABLES = {
		{"ss_BasicInfo", "FileGUID='-1'"},
		{"es_CommonDataInput", "RelationGUID='-1'"},
		{"bs_ModuleFile_CreditAudit", "1=1"},
		{"bs_ModuleFile_FiveCatalog", "1=1"},
		{"bs_ModuleFile_RatePrice", "1=1"}};

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		super.beforeUpdateData(dataset);
		// This is read once before the loop, so every new row in this save copies from the same
		// source version.
		String currentVersion = ModelVersionService.getCurrentModelVersion();
		for (RecordWrapper rw = dataset.recordSet().getFirstWrapper(); rw != null; rw = rw.getNext()) {
			Record rd = rw.getRecord();
			if (rd.getState() == Record.STATE_NEW) {
				// 新版本先不启用
				rd.setInt("IsActivate", 0);
				copyModelRows(currentVersion, rd.getString("strGUID"));
			} else if (rd.getState() == Record.STATE_MODIFIED && rd.getInt("IsActivate") == 1) {
				// 启用: 只有一份的模型行归到此版本
				for (int t = 0; t < SHARED_TABLES.length; t++) {
					ParameterSet ps = new ParameterSet();
					ps.setString("Version", rd.getString("strGUID"));
					// Each activation rewrites the whole matching set, so if several rows are
					// activated in one save, the last one in record order wins. The condition
					// '1=1' selects every row of the table.
					DBHelper.runSql("update " + SHARED_TABLES[t][0] + " set VersionGUID=:Version where " + SHARED_TABLES[t][1], ps);
				}
			}
		}
		return true;
	}

	private void copyModelRows(String fromVersion, String toVersion) throws Exception {
		for (int t = 0; t < COPIED_TABLES.length; t++) {
			String[] table = COPIED_TABLES[t];
			ParameterSet ps = new ParameterSet();
			ps.setString("Version", fromVersion);
			SqlDataset ds = DBHelper.runSqlReturnDataset("select * from " + table[0] + " where " + table[1] + "=:Version order by ID", ps);
			Record[] rows = DatasetHelper.getArrayRecord(ds);
			for (int r = 0; r < rows.length; r++) {
				Record rd = ds.insertRecord();
				for (int i = 0; i < ds.getFieldCount(); i++) {
					String name = ds.getField(i).getName();
					// Each copy gets the target version and a new strGUID. It gets no ID value; ID
					// is passed to saveDataset as the key column.
					if (name.equalsIgnoreCase(table[1])) {
						rd.setValue(name, toVersion);
					} else if (name.equalsIgnoreCase("strGUID")) {
						rd.setValue(name, StringHelper.getGUID());
					} else if (!name.equalsIgnoreCase("ID")) {
						rd.setValue(name, rows[r].getValue(name));
					}
				}
			}
			// Skips the save for a table that has no rows in the source version.
			if (rows.length > 0) {
				DatasetHelper.saveDataset(ds, table[0], "ID");
			}
		}
	}
}
