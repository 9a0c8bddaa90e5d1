/*
 * Keeps the basic-parameter rows of one file in table es_SmallCorp_BasicParam. initRecord makes
 * sure a row set exists and then always recomputes it. initData fills the DataValue column by
 * evaluating each row's Formula against three source datasets, then saves the rows by ID.
 * getComputeYear reads the first row's DataValue back and falls back to 5 when there are no rows.
 */
package com.pelvetor.scfe.loanestimate.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.loanestimate.dao.BasicParamDao;

public class BasicParamService {
	/**
	 * Soft type passed to the client-type query and to both analysis-check lookups in initData.
	 */
	final String C_SOFT_TYPE = "30";
	final String C_TABLE_NAME = "es_SmallCorp_BasicParam";
	
	public BasicParamService()
	{
		
	}
	
	/**
	 * 初始化基本参数表记录
	 * @param fileGuid
	 * @throws Exception
	 */
	public void initRecord(String fileGuid) throws Exception
	{
		BasicParamDao basicParamDao = new BasicParamDao();
		
		Dataset dsDes = basicParamDao.getData(fileGuid);
		
		// A record is inserted only when the file has none, so calling initRecord again does not
		// add duplicate rows.
		if(DatasetHelper.getDatasetRowsCount(dsDes) == 0)
		{
			basicParamDao.newRecord(fileGuid);
		}
		
		// The recompute is always forced here, whereas other callers of initData choose isForce
		// themselves.
		initData(fileGuid, true);
	}
	
	/**
	 * 初始化数据
	 * @param fileGuid
	 * @param isForce
	 * @throws Exception
	 */
	public void initData(String fileGuid, boolean isForce) throws Exception
	{		
		BasicParamDao basicParamDao = new BasicParamDao();
		Dataset dsDes = basicParamDao.getData(fileGuid);
		
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.setDebug(true);
		datasetFormulaComputer.setForce(isForce);
		// Target and analysis rows are matched through ProjectName, while the credit data is
		// matched through DataName.
		datasetFormulaComputer.addTargetDataset("基本参数", "ProjectName", dsDes);
		
		String clientType = FileInfoHelper.getClientType(C_SOFT_TYPE);
		AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();
		Dataset dsSource = analyzeCheckDao.getData(fileGuid, C_SOFT_TYPE, "201" ,clientType);		
		datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
		// Each relation ties the target DataValue column to one source column: Data_1 of both
		// analysis datasets and Data2 of the credit data.
		datasetFormulaComputer.setDataRelation("基本参数", "DataValue", "本年预测参数", "Data_1");
		
		dsSource = analyzeCheckDao.getData(fileGuid, C_SOFT_TYPE, "205" ,"");		
		datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）","ProjectName", dsSource);		
		datasetFormulaComputer.setDataRelation("基本参数", "DataValue", "债务优化表（本年期初）", "Data_1");
		
		
		dsSource = new CcDataInputDAO().getClientCreditData(fileGuid);
		datasetFormulaComputer.addSourceDataset("授信额度计算表", "DataName", dsSource);
		datasetFormulaComputer.setDataRelation("基本参数", "DataValue", "授信额度计算表", "Data2");
		
		datasetFormulaComputer.compute("基本参数", "DataValue", "Formula");
		
		// The DAO result must be a DBDataset, or this cast throws ClassCastException.
		DatasetHelper.saveDataset((DBDataset)dsDes, C_TABLE_NAME, "ID");
	}
	
	
	
	/**
	 * 测算年数，无记录时为5
	 * @return
	 */
	public static int getComputeYear(String fileGuid) throws Exception
	{
		Dataset ds = new BasicParamDao().getData(fileGuid);
		
		if (DatasetHelper.getDatasetRowsCount(ds) > 0)
		{
			// Only the first row is read, even when several rows are returned.
			return DatasetHelper.getRecord(ds, 0).getInt("DataValue");
		}
		else
		{
			return 5;
		}
	}
	
	/**
	 * 更新
	 * @param fileGuid
	 * @throws Exception
	 */
	public void updateData(String fileGuid) throws Exception {
		BasicParamDao basicParamDao = new BasicParamDao();		
		basicParamDao.updateData(fileGuid);
	}

}
