/*
 * Loads and fills the working-capital parameter rows stored in ee_FlowFund_Param, handing plain
 * reads and row setup to FlowFundParamDao. initStaticData fills the LastYear column of the data
 * type "10" rows for the year before the project's current year. It first evaluates each row's
 * Formula over cash-flow, basic-parameter and balance-sheet datasets, and if nothing comes out
 * nonzero it copies statistic data row by row. initParamData picks an estimate type, falling back
 * to the stored type and then to "1", and either writes LastYear on the data type "11" rows or
 * updates the method record. initStaticData returns early without overwriting once any target
 * value is nonzero, unless isForce is true.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.BasicParamDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.FlowFundParamDao;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;

public class FlowFundParamService {

	// 初始录入框基础数据
	public void initParamRecord(String fileGuid, String computeType, String softType, String dataType, String callingGuid) throws Exception {
		new FlowFundParamDao().initParamRecord(fileGuid, computeType, softType, dataType, callingGuid);
	}

	// 获取录入界面上信息
	public Dataset getParamData(String fileGuid, String computeType, String dataType, String callingGuid, String softType) throws Exception {
		return new FlowFundParamDao().getParamData(fileGuid, computeType, dataType, callingGuid, softType);
	}

	// 获取方法信息
	public Dataset getMethodData(String fileGuid, String computeType, String callingGuid, String softType) throws Exception {
		return new FlowFundParamDao().getMethodData(fileGuid, computeType, callingGuid, softType);
	}

	// 获取估算方式，无记录时为"5"
	public String getEstimateType(String fileGuid, String computeType, String callingGuid, String softType) throws Exception {
		// Reads the same method rows as getMethodData; only the first row's EstimateType is used,
		// and "5" is returned when there are no rows.
		Dataset ds = new FlowFundParamDao().getMethodData(fileGuid, computeType, callingGuid, softType);
		String estimateType = "5";
		if (DatasetHelper.getDatasetRowsCount(ds) > 0) {
			estimateType = DatasetHelper.getRecord(ds, 0).getEmptyString("EstimateType");
		}
		return estimateType;
	}

	// 初始方法信息
	public void initMethodRecord(String fileGuid, String computeType, String callingGuid, String softType) throws Exception {
		new FlowFundParamDao().initMethodRecord(fileGuid, computeType, callingGuid, softType);
	}

	// 自动带出客户数据
	public void initStaticData(String fileGuid, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {
		Dataset dsStatic = getParamData(fileGuid, computeType, "10", callingGuid, softType);

		// Unless forced, any row whose LastYear is already nonzero counts as earlier data, so the
		// method returns without computing or saving anything.
		if (isForce == false) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsStatic); i++) {
				Record record = DatasetHelper.getRecord(dsStatic, i);
				if (record.getFloat("LastYear") != 0)
					return;
			}
		}

		// Only the first four characters of the project year-month are used as the year, and a
		// shorter string falls back to "2010". A non-numeric year makes Integer.valueOf throw
		// NumberFormatException; a current year Y gives lastYear Y-1.
		String currentYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		String currentYear = "2010";
		if (currentYearMonth.length() >= 4) {
			currentYear = currentYearMonth.substring(0, 4);
		}
		int lastYear = Integer.valueOf(currentYear).intValue() - 1;
		// 流动资产与负债统计
		CaFlowFundFinanceDAO caFlowFundFinanceDAO = new CaFlowFundFinanceDAO();
		caFlowFundFinanceDAO.setSoftType(Integer.valueOf(softType));
		// The cash-flow source holds statistic rows of type "9" for lastYear, with monthly columns
		// Field01 to Field12 plus Field00.
		Dataset dsLDZJHFZ = caFlowFundFinanceDAO.getFlowFundFinanceData(fileGuid, "9", String.valueOf(lastYear));
		// 基本信息和参数
		Dataset dsBasicInfo = new BasicParamDao().getData(fileGuid, computeType);
		// 资产负债表
		String yearMonth = new StringBuilder(String.valueOf(lastYear)).append("12").toString();

		CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
		caClientYearMonthDAO.setSoftType(Integer.valueOf(softType));
		String yearMonthGUID = caClientYearMonthDAO.getYearMonthGuid(fileGuid, yearMonth);

		CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
		caClientFinanceDAO.setSoftType(Integer.valueOf(softType));

		Dataset dsZCFZB = caClientFinanceDAO.getFinanceData(fileGuid, yearMonthGUID, 1);

		// 计算
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		datasetFormulaComputer.addSourceDataset("流动资产与负债统计", "ProjectName", dsLDZJHFZ);
		datasetFormulaComputer.addSourceDataset("基本信息和参数", "ProjectName", dsBasicInfo);
		datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZB);
		datasetFormulaComputer.addTargetDataset("dsTarget", "Name", dsStatic);
		datasetFormulaComputer.setDataRelation("dsTarget", "LastYear", "基本信息和参数", "DataValue");
		datasetFormulaComputer.setDataRelation("dsTarget", "LastYear", "资产负债表", "Data");

		// 逐月计算流动资金并取最大值
		double maxLDZJ = 0;
		double tmpLDZJ = 0;
		// Looked up once, and the same Record is read after each monthly compute; if the row is
		// missing, tmpLDZJ stays 0 and the stored maximum is 0.
		Record rdLDZJ = dsStatic.find("Name", "流动资金");
		// For each month the cash-flow relation is re-pointed to its column, padded to two digits
		// so that month 3 reads Field03, and all formulas are recomputed. The first month seeds
		// the maximum, so all-negative months still work: values -5, -2 and -8 give -2.
		for (int i = 1; i <= 12; i++) {
			datasetFormulaComputer.setDataRelation("dsTarget", "LastYear", "流动资产与负债统计", new StringBuilder("Field").append(StringHelper.padLeft(
					VariantHelper.parseString(i), 2, '0')).toString());
			datasetFormulaComputer.compute("dsTarget", "LastYear", "Formula");

			if (rdLDZJ != null) {
				tmpLDZJ = rdLDZJ.getDouble("LastYear");
			}

			if (i == 1) {
				maxLDZJ = tmpLDZJ;
			} else {
				if (tmpLDZJ > maxLDZJ) {
					maxLDZJ = tmpLDZJ;
				}
			}
		}
		// The largest monthly value goes into the 流动资金最大值 row, if that row exists.
		Record rdLDZJZDZ = dsStatic.find("Name", "流动资金最大值");
		if (rdLDZJZDZ != null) {
			rdLDZJZDZ.setDouble("LastYear", maxLDZJ);
		}
		// A final pass against Field00 means the other rows end up computed from that column
		// rather than from the twelfth month.
		datasetFormulaComputer.setDataRelation("dsTarget", "LastYear", "流动资产与负债统计", "Field00");
		datasetFormulaComputer.compute("dsTarget", "LastYear", "Formula");

		// 第一步之后如果有数据不执行第二步
		if (isForce == false) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsStatic); i++) {
				Record record = DatasetHelper.getRecord(dsStatic, i);
				if (record.getFloat("LastYear") != 0) {
					DatasetHelper.saveDataset((DBDataset) dsStatic, "ee_FlowFund_Param", "ID");
					return;
				}
			}
		}

		// 第一步不行 执行第二步
		Dataset dsSource = new EsCommonDataInputDAO().getStatisticData("", 10, "", String.valueOf(lastYear), fileGuid);

		// Rows are matched by position, not by name, so values are copied only when both datasets
		// have the same number of visible rows; otherwise the formula results are saved unchanged.
		if (DatasetHelper.getVisibleCount(dsStatic) == DatasetHelper.getVisibleCount(dsSource)) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsStatic); i++) {
				DatasetHelper.getRecord(dsStatic, i).setValue("LastYear", DatasetHelper.getRecord(dsSource, i).getDouble("LastYear"));
			}
		}

		DatasetHelper.saveDataset((DBDataset) dsStatic, "ee_FlowFund_Param", "ID");
	}

	// 数据指向
	public void relationStaticData(String fileGuid, String computeType, String softType, String callingGuid) throws Exception {

	}

	// 初始化基本参数设置
	public void initParamData(String estimateType, String fileGuid, String computeType, String softType, String callingGuid, boolean isForce)
			throws Exception {
		FlowFundParamDao flowFundParamDao = new FlowFundParamDao();

		// An empty estimateType is replaced by the stored method's EstimateType and then by "1"; a
		// null value would throw on length().
		if (estimateType.length() == 0) {
			Dataset dsMethod = flowFundParamDao.getMethodData(fileGuid, computeType, callingGuid, softType);
			if (DatasetHelper.getVisibleCount(dsMethod) > 0) {
				estimateType = dsMethod.getString("EstimateType");
			}
		}
		if (estimateType.length() == 0) {
			estimateType = "1";
		}

		String currentYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		String currentYear = "2010";
		if (currentYearMonth.length() >= 4) {
			currentYear = currentYearMonth.substring(0, 4);
		}
		int lastYear = Integer.valueOf(currentYear).intValue() - 1;
		// The source column is Data_ followed by the lastYear number.
		String dataColumn = new StringBuilder("Data_").append(lastYear).toString();
		Dataset dsSource;
		// 估算方式1-4: 从统计数据导入上年数据
		if ("1".equals(estimateType) || "2".equals(estimateType) || "3".equals(estimateType) || "4".equals(estimateType)) {
			// The statistic type is "1" prefixed to the estimate type, so type "3" reads statistic
			// type 13.
			String dataType = new StringBuilder("1").append(estimateType).toString();
			dsSource = new EsCommonDataInputDAO().getStatisticData("", Integer.valueOf(dataType).intValue(), "", String.valueOf(lastYear), fileGuid);

			if ("1".equals(estimateType) || "2".equals(estimateType)) {
				// For types "1" and "2", each data type "11" row takes its LastYear from the
				// source row whose ProjectName equals its Name; unmatched rows keep their value,
				// and the whole dataset is saved.
				Dataset dsTarget = flowFundParamDao.getParamData(fileGuid, computeType, "11", callingGuid, softType);

				for (int i = 0; i < DatasetHelper.getVisibleCount(dsTarget); i++) {
					Record recTarget = DatasetHelper.getRecord(dsTarget, i);
					Record recTemp = dsSource.find("ProjectName", recTarget.getString("Name"));
					if (recTemp != null) {
						recTarget.setDouble("LastYear", recTemp.getDouble(dataColumn));
					}
				}
				DatasetHelper.saveDataset((DBDataset) dsTarget, "ee_FlowFund_Param", "ID");
			} else {
				// Types "3" and "4" instead take one value from the source row with Code "二" or
				// "三" and store it as a string on the method record; nothing is written if that
				// row is absent.
				String code = "二";
				if ("4".equals(estimateType)) {
					code = "三";
				}
				Record recTemp = dsSource.find("Code", code);
				if (recTemp != null) {
					// 更新
					flowFundParamDao.updateMethod(fileGuid, computeType, callingGuid, softType, estimateType, recTemp.getString(dataColumn));
				}
			}
		}
	}

	// 初始化参数的缺省值
	public void initParamDefaultData(String fileGuid, String computeType, String callingGuid, String softType) throws Exception {
		new FlowFundParamDao().initParamDefaultData(fileGuid, computeType, callingGuid, softType);
	}
}
