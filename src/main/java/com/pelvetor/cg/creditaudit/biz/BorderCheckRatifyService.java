/*
 * Builds a file's border-check ratify rows from a template and fills them from the border-check
 * compute table. initRecord copies the template rows, found through the file's "模板类型" detail, with
 * a fresh GUID and Version 1. Existing rows are replaced only when force is set. initData
 * evaluates Formula1, Formula5 and Formula9 into Data1, Data5 and Data9 using the compute table's
 * Data7, Data8 and Data9, adds them into Total and saves. The compute table is read as it is
 * stored, so its values need to be computed before this runs.
 */
package com.pelvetor.cg.creditaudit.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.dao.CraBorderCheckComputeDAO;
import com.pelvetor.cg.creditaudit.dao.CraBorderCheckRatifyDAO;
import com.pelvetor.cg.template.dao.BsModuleDataCreditAuditBorderCheckRatify;

public class BorderCheckRatifyService {

	public void initRecord(String clientGUID, String fileGUID, boolean force) throws Exception {
		Dataset dsFile = new FileAdminService().getFileDetailInfo(clientGUID, fileGUID, 10, false);
		String moduleGUID = dsFile.find("Name", "模板类型").getString("Data");
		CraBorderCheckRatifyDAO craBorderCheckRatifyDAO = new CraBorderCheckRatifyDAO();
		SqlDataset dsTarget = craBorderCheckRatifyDAO.getData(fileGUID);
		// If rows already exist, the call returns without change unless force is set; with force,
		// the old rows are cleared so the new copies replace them in one save.
		if (dsTarget.recordSet().size() > 0) {
			if (!force) {
				return;
			}
			dsTarget.clear();
		}
		Dataset dsModule = new BsModuleDataCreditAuditBorderCheckRatify().getData(moduleGUID);
		dsModule.moveFirst();
		while (!dsModule.isLast()) {
			Record record = dsTarget.insertRecord();
			record.setString("strGUID", StringHelper.getGUID());
			record.setString("RelationGUID", dsModule.getString("strGUID"));
			record.setString("FileGUID", fileGUID);
			record.setString("Code", dsModule.getString("Code"));
			record.setString("Name", dsModule.getString("Name"));
			record.setString("Description", dsModule.getString("Description"));
			record.setInt("Version", 1);
			// Only these four formula columns are copied, and initData evaluates only Formula1,
			// Formula5 and Formula9.
			record.setString("Formula", dsModule.getString("Formula"));
			record.setString("Formula1", dsModule.getString("Formula1"));
			record.setString("Formula5", dsModule.getString("Formula5"));
			record.setString("Formula9", dsModule.getString("Formula9"));
			dsModule.moveNext();
		}
		craBorderCheckRatifyDAO.saveData(dsTarget);
	}
	
	public void initData(String fileGUID, boolean force) throws Exception {
		CraBorderCheckRatifyDAO craBorderCheckRatifyDAO = new CraBorderCheckRatifyDAO();
		SqlDataset dsTarget = craBorderCheckRatifyDAO.getData(fileGUID);
		// Unless forced, leave the table alone once any value has been filled in
		if(!force){
			// The scan covers Total and Data1–Data12 of every row, so a single nonzero cell in any
			// row ends the call without computing or saving.
			RecordIterator ri = dsTarget.recordIterator();
			while(ri.hasNext()){
				Record rd = ri.nextRecord();
				if(rd.getFloat("Total") != 0){
					return;
				}
				for(int i = 1; i <= 12; i ++){
					if(rd.getFloat("Data" + i) != 0){
						return;
					}
				}
			}
		}
		// The compute table for the same file is the only source, registered under three aliases,
		// one for each column the ratify formulas draw on.
		Dataset dsYS = new CraBorderCheckComputeDAO().getData(fileGUID);
		
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.addTargetDataset("target", "Name", dsTarget);
		datasetFormulaComputer.addSourceDataset("边界验算表$授信余额", "Name", dsYS);
		datasetFormulaComputer.addSourceDataset("边界验算表$未使用授信", "Name", dsYS);
		datasetFormulaComputer.addSourceDataset("边界验算表$拟增授信", "Name", dsYS);

		// Data1 pulls the compute table's Data7, Data5 pulls its Data8, and Data9 pulls its Data9.
		datasetFormulaComputer.setDataRelation("target", "Data1", "边界验算表$授信余额", "Data7");
		datasetFormulaComputer.setDataRelation("target", "Data5", "边界验算表$未使用授信", "Data8");
		datasetFormulaComputer.setDataRelation("target", "Data9", "边界验算表$拟增授信", "Data9");
		
		datasetFormulaComputer.setForce(true);
		datasetFormulaComputer.compute("target", "Data1", "Formula1");
		datasetFormulaComputer.compute("target", "Data5", "Formula5");
		datasetFormulaComputer.compute("target", "Data9", "Formula9");
		
		// Total is summed after the formulas so that it uses the fresh values; for example, Data1
		// 10, Data5 20 and Data9 30 give a Total of 60. No other Data column is added.
		RecordIterator ri = dsTarget.recordIterator();
		while(ri.hasNext()){
			Record record = ri.nextRecord();
			record.setFloat("Total", record.getFloat("Data1") + record.getFloat("Data5") + record.getFloat("Data9"));
		}
		
		craBorderCheckRatifyDAO.saveData(dsTarget);
	}
	
	

}
