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
 * 模型版本: 新建的版本复制当前启用版本的全部模型行, 之后在新版本中修改, 启用后新建的文件按新版本复制.
 */
public class DsMainModuleDatasetListener extends GuidDatasetListener {

	// 按版本区分的模型表: 表名, 版本列, 模型行的条件, 复制时是否保留 strGUID (模型文件的 GUID 被页面和计算固定引用)
	private static final String[][] MODEL_TABLES = {
		{"ss_BasicInfo", "VersionGUID", "FileGUID='-1'", ""},
		{"bs_ModuleData_Formula", "VersionGUID", null, ""},
		{"bs_ModuleData_FlowFund", "VersionGUID", null, ""},
		{"es_CommonDataInput", "VersionGUID", "RelationGUID='-1'", ""},
		{"bs_ModuleData_Document", "VersionGUID", null, ""},
		{"bs_ModuleData_SmallCorp", "ModuleGuid", null, ""},
		{"bs_ModuleFile_CreditAudit", "VersionGUID", null, "keep"},
		{"bs_ModuleFile_FiveCatalog", "VersionGUID", null, "keep"},
		{"bs_ModuleFile_RatePrice", "VersionGUID", null, "keep"}};

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		super.beforeUpdateData(dataset);
		String currentVersion = ModelVersionService.getCurrentModelVersion();
		for (RecordWrapper rw = dataset.recordSet().getFirstWrapper(); rw != null; rw = rw.getNext()) {
			Record rd = rw.getRecord();
			if (rd.getState() == Record.STATE_NEW) {
				// 新版本先不启用
				rd.setInt("IsActivate", 0);
				copyModelRows(currentVersion, rd.getString("strGUID"));
			}
		}
		return true;
	}

	private void copyModelRows(String fromVersion, String toVersion) throws Exception {
		for (int t = 0; t < MODEL_TABLES.length; t++) {
			String[] table = MODEL_TABLES[t];
			ParameterSet ps = new ParameterSet();
			ps.setString("Version", fromVersion);
			String sql = "select * from " + table[0] + " where " + table[1] + "=:Version"
				+ (table[2] == null ? "" : " and " + table[2]) + " order by ID";
			SqlDataset ds = DBHelper.runSqlReturnDataset(sql, ps);
			Record[] rows = DatasetHelper.getArrayRecord(ds);
			for (int r = 0; r < rows.length; r++) {
				Record rd = ds.insertRecord();
				for (int i = 0; i < ds.getFieldCount(); i++) {
					String name = ds.getField(i).getName();
					if (name.equalsIgnoreCase(table[1])) {
						rd.setValue(name, toVersion);
					} else if (name.equalsIgnoreCase("strGUID") && table[3].length() == 0) {
						rd.setValue(name, StringHelper.getGUID());
					} else if (!name.equalsIgnoreCase("ID")) {
						rd.setValue(name, rows[r].getValue(name));
					}
				}
			}
			if (rows.length > 0) {
				DatasetHelper.saveDataset(ds, table[0], "ID");
			}
		}
	}
}
