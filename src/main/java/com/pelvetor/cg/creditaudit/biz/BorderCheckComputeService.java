/*
 * Builds a file's border-check compute rows from a template and then fills their values.
 * initRecord finds the template through the file's "模板类型" detail. It copies the template's rows
 * into the file's table with a fresh GUID and Version 1, and it keeps existing rows unless force
 * is set. initData loads those stored rows and links them with the file's Pi, Di and Gi parameter
 * sets and its common input data in a DatasetFormulaComputer. It then evaluates Formula2–Formula6
 * into Data2–Data6 and saves, so initRecord has to run first.
 */
package com.pelvetor.cg.creditaudit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.dao.CraBorderCheckComputeDAO;
import com.pelvetor.cg.creditaudit.dao.CraSingleParamDAO;
import com.pelvetor.cg.template.dao.BsModuleDataCreditAuditBorderCheckComputeDAO;

public class BorderCheckComputeService {

	public void initRecord(String clientGUID, String fileGUID, boolean force) throws Exception {
		Dataset dsFile = new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		String moduleGUID = dsFile.find("Name", "模板类型").getString("Data");
		CraBorderCheckComputeDAO craBorderCheckComputeDAO = new CraBorderCheckComputeDAO();
		SqlDataset dsTarget = craBorderCheckComputeDAO.getData(fileGUID);
		// If rows already exist, the call returns without change unless force is set; with force,
		// the old rows are cleared so the template rows replace them in the same save.
		if (dsTarget.recordSet().size() > 0) {
			if (!force) {
				return;
			}
			dsTarget.clear();
		}
		Dataset dsModule = new BsModuleDataCreditAuditBorderCheckComputeDAO().getData(moduleGUID);
		dsModule.moveFirst();
		while (!dsModule.isLast()) {
			Record record = dsTarget.insertRecord();
			record.setString("strGUID", StringHelper.getGUID());
			// RelationGUID links each new row back to its template row, while strGUID is generated
			// fresh for every copy.
			record.setString("RelationGUID", dsModule.getString("strGUID"));
			record.setString("FileGUID", fileGUID);
			record.setString("Code", dsModule.getString("Code"));
			record.setString("Name", dsModule.getString("Name"));
			record.setString("Description", dsModule.getString("Description"));
			record.setInt("Version", 1);
			// Formula1 through Formula9 are copied as they are; initData evaluates only
			// Formula2–Formula6.
			for(int i = 1; i <= 9; i ++){
				record.setString("Formula" + i, dsModule.getString("Formula" + i));
			}
			record.setInt("Priority", dsModule.getInt("Priority"));
			dsModule.moveNext();
		}
		craBorderCheckComputeDAO.saveData(dsTarget);
	}
	
	
	public void initData(String fileGUID, boolean force) throws Exception {
		CraBorderCheckComputeDAO craBorderCheckComputeDAO = new CraBorderCheckComputeDAO();
		SqlDataset dsTarget = craBorderCheckComputeDAO.getData(fileGUID);
		
		// The same DAO call returns the Pi, Di and Gi sets, told apart only by the kind numbers 1,
		// 2 and 3.
		Dataset dsPi = new CraSingleParamDAO().getData(fileGUID, 1);
		Dataset dsDi = new CraSingleParamDAO().getData(fileGUID, 2);
		Dataset dsGi = new CraSingleParamDAO().getData(fileGUID, 3);
		Dataset dsBJ = new CommonDataInputService().getData(fileGUID, 1);
		
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.addTargetDataset("target", "Name", dsTarget);
		datasetFormulaComputer.addSourceDataset("Pi值", "Name", dsPi);
		datasetFormulaComputer.addSourceDataset("Di值", "Name", dsDi);
		datasetFormulaComputer.addSourceDataset("Gi值", "Name", dsGi);
		datasetFormulaComputer.addSourceDataset("边界测算", "ProjectName", dsBJ);
		// The target is also registered as a source under two aliases, so the formulas for Data6
		// can read other rows' Data5 and Data1.
		datasetFormulaComputer.addSourceDataset("边界验算$Ai", "Name", dsTarget);
		datasetFormulaComputer.addSourceDataset("边界验算$Fi", "Name", dsTarget);

		// Target columns and source columns are pipe-separated lists paired in order, so both
		// Data2 and Data5 read Pi's Average column here.
		datasetFormulaComputer.setDataRelation("target", "Data2|Data5", "Pi值", "Average|Average");
		datasetFormulaComputer.setDataRelation("target", "Data3|Data5", "Di值", "Average|Average");
		datasetFormulaComputer.setDataRelation("target", "Data4|Data5", "Gi值", "Average|Average");
		
		datasetFormulaComputer.setDataRelation("target", "Data6", "边界验算$Ai", "Data5");
		datasetFormulaComputer.setDataRelation("target", "Data6", "边界验算$Fi", "Data1");
		datasetFormulaComputer.setDataRelation("target", "Data6", "边界测算", "Data");
		
		// Force is set on the computer, so the formulas are evaluated whatever the Data columns
		// already hold.
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.compute("target", "Data2", "Formula2");
		datasetFormulaComputer.compute("target", "Data3", "Formula3");
		datasetFormulaComputer.compute("target", "Data4", "Formula4");
		datasetFormulaComputer.compute("target", "Data5", "Formula5");
		// Data6 is computed last because its relations read Data5 through the Ai alias, and Data5
		// must already be recomputed above.
		datasetFormulaComputer.compute("target", "Data6", "Formula6");
		craBorderCheckComputeDAO.saveData(dsTarget);
	}
}
