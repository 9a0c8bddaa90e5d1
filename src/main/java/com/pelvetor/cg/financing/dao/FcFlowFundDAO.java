/*
 * Reads cash-flow analysis data. Entered rows come from ff_DataInput by file and data type, and
 * template rows come from bs_ModuleData_FlowFund for the model version fetched in the constructor.
 * It also reads the percentage parameters of the catalog linked to a file. The sql field is shared
 * and rewritten by each query method, so calls on one instance must not overlap.
 */
package com.pelvetor.cg.financing.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;

/**
 * 现金流量分析所涉及的数据访问
 * 
 */
public class FcFlowFundDAO {
	String sql = "";
	String versionGuid = "";

	/**
	 * The version is read once here, so every template query of this instance uses it even if the
	 * current version changes later.
	 */
	public FcFlowFundDAO() throws Exception {
		// 获取当前应用的模型版本
		this.versionGuid = ModelVersionService.getCurrentModelVersion();
	}

	/**
	 * 获取客户信息内容
	 * 
	 * @param fileGuid
	 *            级联表的主键（文件GUID）
	 * @return
	 * @throws Exception
	 */
	public DBDataset getClientInfoDataDA(String fileGuid) throws Exception {
		// Data type 1 is client information, as the method comments state.
		return getFlowFundDataDA(fileGuid, 1);
	}

	/**
	 * 获取指定内容显示数据
	 * 
	 * @param strGuid
	 *            级联表的主键（文件GUID）
	 * @param dataType
	 *            内容类型（1表示客户信息）
	 * @return
	 * @throws Exception
	 */
	public DBDataset getFlowFundDataDA(String strGuid, int dataType)
			throws Exception {
		sql = "select * from ff_DataInput where FileGUID="
				+ StringHelper.sqlStr(strGuid) + " and DataType=" + dataType
				+ " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}

	
	/**
	 * 获取客户信息模板内容
	 * 
	 * @return
	 * @throws Exception
	 */
	public Dataset getClientInfoModelData() throws Exception {
		return getFlowFundModelData(1);
	}
	/**
	 * 获取指定内容显示数据
	 * 
	 * @param dataType
	 *            内容类型（1表示客户信息）
	 * @return
	 * @throws Exception
	 */
	public Dataset getFlowFundModelData(int dataType)
			throws Exception {
		sql = "select * from bs_ModuleData_FlowFund where VersionGUID="
				+ StringHelper.sqlStr(this.versionGuid) + " and DataType="
				+ dataType + " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	/**
	 * 获取文件对应客户档口的比例参数
	 * 
	 * @param fileGuid
	 *            文件GUID
	 * @return Dataset
	 * @throws Exception
	 */
	public Dataset getCatalogPercentParam(String fileGuid) throws Exception {
		// 审计客户档口
		String catalogGuid = "";
		FileAdminDAO faDA = new FileAdminDAO();
		// The catalog GUID is taken from the Data column of the last detail record; with no
		// records it keeps its initial value.
		Dataset ds = faDA.getFileDetailInfo(fileGuid, false);
		if (ds.recordSet().size() > 0) {
			ds.moveLast();
			catalogGuid = ds.getString("Data");
		}
		SsComboInfoDAO ssComboInfoDA = new SsComboInfoDAO();
		// The lookup matches combo entries whose StrGUID equals that catalog GUID.
		Dataset dsCatalogParam = ssComboInfoDA
				.getComboInfo("StrGUID="+StringHelper.sqlStr(catalogGuid));
		return dsCatalogParam;
	}
}
