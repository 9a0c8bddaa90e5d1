/*
 * Keeps each company file's own set of input rows in ee_ForeignDataInput and fills in their
 * local-currency, foreign-currency and combined amounts. initRecord copies the template rows
 * (FileGuid '-1') for a file, keeps them in step with that file's asset rows in
 * ee_DepreciationParam, and renumbers their Code field. getData reads the rows back, with a column
 * list that depends on the project's compute years. initData calls getData, refreshes the import
 * amounts from the investment estimate result, and adds them up into group and total rows. Every
 * numeric filter goes through sqlNumber before it is put into SQL.
 */
package com.pelvetor.cg.corpestimate.common.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

import java.util.Hashtable;

public class ForeignDataInputDao {
	/**
	 * Has a space at each end so it can be joined straight into SQL strings.
	 */
	final String C_TABLE_NAME = " ee_ForeignDataInput ";
	/**
	 * 根据功能初始化资产数据
	 * 
	 * @param fileGuid
	 *            公司档案ID
	 * @param dataType
	 *            数据类型： 1-年度，2-投产日期
	 * @param computeType
	 *            计算效益方式 0-经营期，非营业期、1-计算期 、2-投产当年达产期
	 * @param softType
	 *            测算软件类别： 1-产浆、2-产纸、3-产浆和产纸、4-独立制板
	 * @param callingGuid
	 *            调用功能ID 界面ID
	 * @param period
	 *            期数，年度或类型，具体请看dataType
	 * @param isForce
	 *            是否强制重新生成,如果年限发生变化，务必重新生成
	 * @throws Exception
	 */
	public void initRecord(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period, boolean isForce) throws Exception {

		// Each numeric argument is turned into a plain integer string here, e.g. " 03 " becomes
		// "3". Text that is not a number throws before any SQL runs.
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		period = sqlNumber(period);

		// mustFilter selects a set of rows without regard to period. It is used both for the
		// template rows (FileGuid '-1') and for this file's rows. optionalFilter adds the period.
		String mustFilter = " DataType=" + dataType + " and ComputeType=" + computeType + " and SoftType=" + softType
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		String optionalFilter = mustFilter + " and Period=" + period;

		String sql = "select count(*) from  "+C_TABLE_NAME+"  where " + optionalFilter + " and FileGuid="
				+ StringHelper.sqlStr(fileGuid);
		// Template rows are copied only the first time a file is set up for this period. Later
		// calls skip this step and only sync.
		if (DBHelper.runSqlReturnInteger(sql) == 0) {
			sql = "insert into  "+C_TABLE_NAME+" (RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType,SoftType,Period,CallingGuid,Sort) "
					+ "select strGuid," + StringHelper.sqlStr(fileGuid)
					+ " as FileGuid,Code,Name," + " Unit,Demo,DataType,ComputeType,SoftType,"
					+ period + " as Period,CallingGuid,Sort" + " from " + C_TABLE_NAME + " where FileGuid='-1' and "
					+ mustFilter;
			DBHelper.runSql(sql);
		}
		// The rate is read once here. Both the insert and the update below use it to work out
		// TotalImport.
		double dRate = BasicInfoHelper.getExchangeRate(softType, computeType);// 外汇兑换率
		// 删除公司档案中不存在的年限
		sql = "delete from  "+C_TABLE_NAME+"  where " + optionalFilter + " and FileGuid="
				+ StringHelper.sqlStr(fileGuid) + " and RelationGuid not in (select strGuid from "
				+ " ee_DepreciationParam " + " where Period=" + period + " and FileGuid="
				+ StringHelper.sqlStr(fileGuid) + ") " + " and RelationGuid not in (select strGuid from " + C_TABLE_NAME
				+ " where " + mustFilter + " and FileGuid='-1')";
		// A row survives if its RelationGuid is still one of the file's depreciation rows for this
		// period, or if it came from a template row. All other file rows are deleted here.
		DBHelper.runSql(sql);
		
		// 从固定资产基础数据表拷贝数据，以公司档案为基准来 添加新数据。
		sql = "insert into  "+C_TABLE_NAME+" (RelationGuid,FileGuid,CallingGuid,SoftType,Name,DataType,ComputeType,Period,"
				+ "YearImport,ForeignImport,TotalImport) " + "select strGuid," + StringHelper.sqlStr(fileGuid) + " as FileGuid,"
				+ "CallingGuid,SoftType,Name," + dataType + " as DataType," + "ComputeType,Period,Total,ForeignTotal,Total+ForeignTotal*" + dRate
				+ " from ee_DepreciationParam where " + "FileGuid=" + StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType
				+ " and Period=" + period + " and SoftType=" + softType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and strGuid not in " + " (select RelationGuid from " + C_TABLE_NAME + " where " + " FileGuid="
				+ StringHelper.sqlStr(fileGuid) + " and " + optionalFilter + ") order by AssetType,ID";
		// Only depreciation rows that have no input row yet are inserted, so running this again
		// adds no duplicates. TotalImport = Total + ForeignTotal * rate, e.g. 100 + 10 * 6.5 =
		// 165.
		DBHelper.runSql(sql);

		// 以固定资产基础数据表中检索条件的数据为准，更新业务表中的名称、原币、外汇、合计。
		// 当isForce=true时才刷新金额，否则金额不更新，来获取手动修改的金额
		// 更新Sort字段，以便排序显示
		sql = "update a set a.Name=b.Name,";
		// Without isForce, only Name and Sort are refreshed, and amounts already stored in the
		// input table are kept.
		if (isForce) {
			sql += "a.YearImport=b.Total,a.ForeignImport=b.ForeignTotal,a.TotalImport=b.Total+b.ForeignTotal*"
					+ dRate + ",";
		}
		// Fixed-asset rows sort from 200000000 + ID and all other asset types from 400000000 + ID.
		// These two ranges are what the code loop below tests for.
		sql += "a.Sort=case when b.AssetType='固定资产' then 200000000+b.ID else 400000000+b.ID end  " + " from  "+C_TABLE_NAME+"  a,ee_DepreciationParam b "
				+ " where a.RelationGuid=b.strGuid and a.FileGuid=" + StringHelper.sqlStr(fileGuid) + " and a.ComputeType=" + computeType
				+ " and a.SoftType=" + softType + " and a.DataType=" + dataType + " and a.CallingGuid=" + StringHelper.sqlStr(callingGuid)
				+ " and a.Period=" + period;
		sql += " and b.ComputeType=" + computeType + " and b.SoftType=" + softType + " and b.FileGuid="
				+ StringHelper.sqlStr(fileGuid) + " and b.Period=" + period + " and b.CallingGuid="
				+ StringHelper.sqlStr(callingGuid);
		DBHelper.runSql(sql);

		// 对所有数据的序号按一级，二级分层级，更新序号字段(code)
		sql = "select ID,Code,Sort from  "+C_TABLE_NAME+"  where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and " + optionalFilter
				+ " order by Sort,ID";
		
		Dataset dsDes = DBHelper.runSqlReturnDataset(sql);
		int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		
		// Worked example: Sorts 200000000, 200000005, 200000009, 400000000 and 400000003 give
		// codes unchanged, 1.1, 1.2, unchanged, 3.1. The base rows at 200000000 and 400000000
		// reset the prefix and the counter.
		String preCode = "1";
		Record record;
		int index = 0;
		// Row 0 is the template's usage-percent row (Sort 0), which takes no number.
		for (int i = 1; i < recordCount; i++) {
			record = DatasetHelper.getRecord(dsDes, i);
			String code = record.getString("Code");
			String sort = record.getString("Sort");
			// Rows whose Sort starts with neither 2000 nor 4000 keep their existing Code.
			if(sort.substring(0, 4).equals("2000")) {
				if (sort.equals("200000000")) {
					preCode = "1";
					index = 0;
				} else {
					index = index + 1;
					code = preCode + "." + index;
					record.setValue("Code", code);
				}
			} else if(sort.substring(0, 4).equals("4000")) {
				if (sort.equals("400000000")) {
					preCode = "3";
					index = 0;
				} else {
					index = index + 1;
					code = preCode + "." + index;
					record.setValue("Code", code);
				}
			}
		}

		// The rows are saved by ID, so only the changed Code values are written back.
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_ForeignDataInput", "ID");
	}

	/**
	 * 获取某一功能控件的数据
	 * 
	 * @param fileGuid
	 *            公司档案ID
	 * @param dataType
	 *            数据类型： 1-年度，2-投产日期
	 * @param computeType
	 *            计算效益方式 1-项目总投资经济分析，2-项目资本金内部效益率，3-项目投资财务静态分析，4-项目投资财务动态分析
	 * @param softType
	 *            测算软件类别： 1-产浆、2-产纸、3-产浆和产纸、4-独立制板
	 * @param callingGuid
	 *            调用功能ID 界面ID
	 * @param period
	 *            期数，年度或类型，具体请看dataType 具体请看dataType
	 * @return
	 * @throws Exception
	 */
	public Dataset getData(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period) throws Exception {
		dataType = sqlNumber(dataType);
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		period = sqlNumber(period);
		// 输入数据，只关心项目计算期，建设+生产。
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		int inOrOut = FileInfoHelper.getProjectInOrOutType(softType);// 获取当前类型数据为 支持内销或者内销外销

		String sql = "";
		sql = "select ID,Period,ComputeType,strGuid,FileGuid,Sort,Code,Name,YearImport,YearCheck";
		// With inOrOut == 2, each year also gets ForeignN and TotalN columns.
		if (inOrOut == 2) // 只有内销外销的数据类型，才取外汇相关字段
			sql += ",ForeignImport,TotalImport,ForeignCheck,TotalCheck";
		int beginIndex = 1;
		// For computeType 1 or 2 the list starts at Year0. Otherwise it starts at Year1. Example:
		// computeYear 3 with computeType 3 selects Year1, Year2, Year3.
		if ("1".equals(computeType) || "2".equals(computeType))// 只计算前几年数据
			beginIndex = 0;
		
		String strPrefix = "Year"; // Year/YearTax
		for (int i = beginIndex; i <= computeYear; i++) {
			sql += "," + strPrefix + i;
			if (inOrOut == 2) {// 只有内销外销的数据类型，才取外汇相关字段
				sql += ",Foreign" + i + ",Total" + i;
			}

		}
		sql += " from  "+C_TABLE_NAME+"  where " + "FileGuid=" + StringHelper.sqlStr(fileGuid) + " and SoftType=" + softType
				+ " and DataType=" + dataType + " and ComputeType=" + computeType + " and Period=" + period
				+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		sql += " order by Sort,ID";
		return DBHelper.runSqlReturnDataset(sql);

	}

	/**
	 * 
	 * @param force
	 *            强制初始化
	 * @param period
	 *            年限
	 * @param fileGuid
	 * @param softType
	 * @param computeType
	 * @param dataType
	 *            数据类型： 1-年度，2-投产日期
	 * @param callingGuid
	 *            当前业务类型的唯一ID，业务表 静态投资 静态投资，元素
	 * @throws Exception 
	 */
	public void initData(boolean force, int period, String fileGuid, String softType, String computeType, String dataType,
			String callingGuid) throws Exception {
		// 从投资方案投资估算中获取运营期期初数据（流动资产，债务资金)
		String investEstimateMethod = String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType, computeType));
		float dRate = BasicInfoHelper.getExchangeRate(softType, computeType);// 外汇兑换率		
		
		// Reads this file's rows for the period through getData, so the rows must already exist
		// (see initRecord).
		Dataset dsDes = getData(fileGuid, dataType, computeType, softType,callingGuid,String.valueOf(period));
		int desCount = DatasetHelper.getDatasetRowsCount(dsDes);


		// *******************************************************//
		// 不强制更新，且已经存在数据。则获取原数据
		if (!force) {		
			// When not forced, one row with a positive YearImport or ForeignImport is enough to
			// leave all the rows untouched.
			for (int i = 0; i < desCount; i++) {
				Record record = DatasetHelper.getRecord(dsDes, i);
				// 默认不去更新原数据
				if (NumberHelper.string2Float(record.getString("YearImport")) > 0
						|| NumberHelper.string2Float(record.getString("ForeignImport")) > 0) {
					return;
				}
			}
		}

		// 强行更新
		String tableName=" ee_Invest ";
		
		String sql="";
		
		// 从动投设计取得的运营中心独有的流动资金
		double dbBPTotal = 0;
		double dbBPForTotal = 0;

		// Only for this calling guid, the summed Total and ForeignTotal of the current-asset
		// depreciation rows for this period are read. Both sums are later subtracted from each
		// estimate line below. For any other guid they stay 0.
		if (callingGuid.equals("014F0D55-2DFD-4E44-A9D3-90E91A3F0B08")) {
			// 因为【 运营负荷优化】选取的是单独的一期，所以外汇、原币导入值，使用特殊的一张 ee_DepreciationParam 表进行取值
			sql = "SELECT sum(Total) as BPTotal,sum(ForeignTotal)  as BPForeignTotal "
					+ " from ee_DepreciationParam where AssetType='流动资产' and Period="+period+" and ComputeType="+sqlNumber(computeType)
					+ " and FileGuid="+StringHelper.sqlStr(fileGuid);
			Dataset ds = DBHelper.runSqlReturnDataset(sql);

			if (DatasetHelper.getDatasetRowsCount(ds) > 0) {
				Record record = DatasetHelper.getRecord(ds, 0);
				dbBPTotal = record.getDouble("BPTotal");
				dbBPForTotal = record.getDouble("BPForeignTotal");
			}
		}

		// 如果选择的公式为公式二。则依然取值原数据。
		if (computeType.equals("2")
				|| (investEstimateMethod.equals("2") && callingGuid.equals("-2")))
			;
		else {
			InvestEstimateService investEstimateService = new InvestEstimateService();

			String titleGuid="-1";
			InvestModuleService investModuleService = new InvestModuleService();
			// The title guid picks which fee-catalog template the estimate result is computed
			// under.
			titleGuid = investModuleService.getModuleTitleGuid("ee_Invest_FeeCatalog", callingGuid, callingGuid, investEstimateMethod, investEstimateMethod);
			Dataset dsTotal = investEstimateService.computeInvestEstimateResult(fileGuid, softType, computeType, String.valueOf(period), titleGuid);

			// 取值投资估算表结果
			// 1、建设投资 1500000 工程建设其他费用
			
			// 开办费  不含建设期利息
			double otherTotal = 0, total = 0, basicTotal = 0, priceTotal = 0;
			double otherTotalForeign = 0, totalForeign = 0, basicTotalForeign = 0, priceTotalForeign = 0;
			
			Record record = dsTotal.find("ID", 1500000);
			if (null != record) {
				// 总计-其中：外汇、原币，再减去-其中： 动态投资资金来源合计值中的， 动用的流动资金（流动资金为这里的明细）
				totalForeign = (record.getDouble("Foreign") - (dbBPForTotal));
				// Local amount = Total - Tax - current-asset sum, e.g. 1000 - 100 - 0 = 900. Lines
				// that are missing leave their figures at 0.
				total = (record.getDouble("Total")- record.getDouble("Tax") - (dbBPTotal));
			}

			// 2、开办费 （不含建设期利息）
			record = dsTotal.find("ID", 4500000);
			if (null != record) {
				// 总计-其中：外汇、原币，再减去-其中： 动态投资资金来源合计值中的， 动用的流动资金（流动资金为这里的明细）
				otherTotalForeign = (record.getDouble("Foreign") - (dbBPForTotal));
				otherTotal = (record.getDouble("Total")- record.getDouble("Tax") - (dbBPTotal));
			}

			// 基本预备费 7500001 
			record = dsTotal.find("ID", 7500001);
			if (null != record) {
				// 总计-其中：外汇、原币，再减去-其中： 动态投资资金来源合计值中的， 动用的流动资金（流动资金为这里的明细）
				basicTotalForeign = (record.getDouble("Foreign") - (dbBPForTotal));
				basicTotal = (record.getDouble("Total")- record.getDouble("Tax") - (dbBPTotal));
			}

			// 涨价预备费7500002 
			record = dsTotal.find("ID", 7500002);
			if (null != record) {
				// 总计-其中：外汇、原币，再减去-其中： 动态投资资金来源合计值中的， 动用的流动资金（流动资金为这里的明细）
				priceTotalForeign = (record.getDouble("Foreign") - (dbBPForTotal));
				priceTotal = (record.getDouble("Total")- record.getDouble("Tax") - (dbBPTotal));
			}
			
			double taxTotal = 0;
			// 取值投资估算结果的 合计行的 可抵扣税额
			record = dsTotal.find("ID", 8000000);
			if (null != record) {
				taxTotal = record.getDouble("Tax");
			}

			for (int i = 0; i < desCount; i++) {
				record = DatasetHelper.getRecord(dsDes, i);
				int sort = record.getInt("Sort");

				// 从流动资产刷到【无形资产和其他资产】中，且特殊处理【开办费】的整体费用率
				if (sort > 200000000 && sort < 300000000) {
					record.set("YearImport",MathHelper.round(record.getDouble("YearImport") * (1 + MathHelper.computeDiv(otherTotal, total, 8)), 2));
					record.set("ForeignImport",MathHelper.round(record.getDouble("ForeignImport") * (1 + MathHelper.computeDiv(otherTotal, total, 8)), 2));
				}

				// 从动投设计的【可抵扣固定资产增值税】中刷值
				if (sort == 300000000) {
					// Only YearImport is set on this row, so its ForeignImport is left as read.
					record.set("YearImport", MathHelper.round(taxTotal, 2));
				}

				// 【基本预备费】
				if (sort == 700000000) {
					record.set("YearImport", MathHelper.round(basicTotal, 2));
					record.set("ForeignImport", MathHelper.round(basicTotalForeign, 2));
				}

				// 【涨价预备费】
				if (sort == 800000000) {
					record.set("YearImport", MathHelper.round(priceTotal, 2));
					record.set("ForeignImport", MathHelper.round(priceTotalForeign, 2));
				}
			}

			// 汇总
			int maxCode = 6;
			double totalBigYearImport = 0;
			double totalBigForeignImport = 0;

			// 增量资金： 按大项分组，合计大项
			for (int i = 1; i < maxCode; i++) {
				// 大项，根据code获取对应记录
				Hashtable<String, Object> hash = new Hashtable<String, Object>();
				// The pattern "i." picks the rows numbered under group i (such as "1.1" and
				// "1.2"), and their sum replaces the amounts of the row whose Code is exactly "i".
				hash.put("Code,like", i + ".");
				Record[] records = DatasetHelper.findAll(dsDes, hash);		

				double totalSmallYearImport = 0;
				double totalSmallForeignImport = 0;
				for (int j = 0; j < records.length; j++) {
					totalSmallYearImport += records[j].getDouble("YearImport");
					totalSmallForeignImport += records[j].getDouble("ForeignImport");;
				}

				record = dsDes.find("Code", String.valueOf(i));
				if (null != record) {
					record.set("YearImport", totalSmallYearImport);
					record.set("ForeignImport", totalSmallForeignImport);
				}

				// A group with no heading row still counts toward the Code "6" total.
				totalBigYearImport += totalSmallYearImport;
				totalBigForeignImport += totalSmallForeignImport;
			}

			// 流动资产
			record = dsDes.find("Code", "6");
			if (null != record) {
				record.set("YearImport", totalBigYearImport);
				record.set("ForeignImport", totalBigForeignImport);
			}

			// 汇总合计Total字段
			for (int i = 0; i < desCount; i++) {
				record = DatasetHelper.getRecord(dsDes, i);				
				record.set("TotalImport", MathHelper.round(record.getDouble("YearImport") + record.getDouble("ForeignImport") * dRate, 2));
			}
		}
		// Saved by ID in both branches.
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_ForeignDataInput", "ID");
	}

	private static String sqlNumber(String value) {
		// Long.parseLong accepts only an optional sign and digits, so only a whole number can
		// reach the SQL text. A null value throws a NullPointerException here.
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
}
