/*
 * Static accessors that load a client's or a file's financial datasets for formulas. Each call
 * builds a new CaFlowFundFinanceDAO set to the static SoftType. A change to SoftType therefore
 * applies to every later call in the process. Period arguments are strings whose first four
 * characters are the year.
 */
package com.pelvetor.common;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;

/**
 * 公式计算用的客户财务数据(资产负债表、损益表等)。
 * 
 * SoftType 为 0 时按客户读取 ca_Client_Finace，大于 0 时按文件读取软件表，
 * 此时 clientGuid 传入的是文件GUID。
 */
public class FormulaComputerDataProvider {

	/** 软件编码 */
	public static int SoftType = 0;

	private static CaFlowFundFinanceDAO getDAO() throws Exception {
		CaFlowFundFinanceDAO dao = new CaFlowFundFinanceDAO();
		dao.setSoftType(SoftType);
		return dao;
	}

	/**
	 * 年月对应的GUID
	 */
	public static String getYearMonthGuid(String clientGuid, String yearMonth) throws Exception {
		return getDAO().getYearMonthGuid(clientGuid, yearMonth);
	}

	private static Dataset getFinanceData(String clientGuid, String yearMonth, int dataType) throws Exception {
		CaFlowFundFinanceDAO dao = getDAO();
		// Resolves yearMonth to its GUID first, then loads by that GUID with the dataType chosen
		// by the callers below: 1 for the balance sheet, 2 for the income statement.
		return dao.getFinanceDTByClientId(clientGuid, dao.getYearMonthGuid(clientGuid, yearMonth), dataType);
	}

	/**
	 * 资产负债表
	 */
	public static Dataset getZCFZ(String clientGuid, String yearMonth) throws Exception {
		return getFinanceData(clientGuid, yearMonth, 1);
	}

	/**
	 * 损益表
	 */
	public static Dataset getSYB(String clientGuid, String yearMonth) throws Exception {
		return getFinanceData(clientGuid, yearMonth, 2);
	}

	/**
	 * 损益表本年计划：本年年末(12月)的损益表
	 */
	public static Dataset getSYBPlanData(String clientGuid, String yearMonth) throws Exception {
		// Keeps the year and forces December: "202306" becomes "202312". A string shorter than
		// four characters throws.
		return getSYB(clientGuid, yearMonth.substring(0, 4) + "12");
	}

	/**
	 * 上年12个月流动资产与流动负债(ca_FlowFund_Finance，DataType=6，Field01..Field12)
	 */
	public static Dataset getFlowZCFZ(String clientGuid, String yearMonth) throws Exception {
		// Takes the year before: "202306" gives 2022, which is passed as text together with data
		// type "6".
		int lastYear = VariantHelper.parseInt(yearMonth.substring(0, 4)) - 1;
		return getDAO().getFlowFundFinanceData(clientGuid, "6", StringHelper.toValidString(lastYear));
	}

	/**
	 * 客户授信数据(cc_DataInput，按 DataName 取 Data)
	 */
	public static Dataset getKHSX(String clientGuid, String yearMonth) throws Exception {
		return new CcDataInputDAO().getClientCreditData(clientGuid);
	}
}
