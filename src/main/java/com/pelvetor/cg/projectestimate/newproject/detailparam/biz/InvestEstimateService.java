/*
 * Builds two investment-analysis tables from a file's estimate detail, read for period 1 and
 * compute type 0: one summed per guideline name and one with a row per estimate item. Both methods
 * read the estimate through InvestEstimateDao and take the annual design workload and its unit
 * grade from the first estimate row. From these they derive unit investment as price × 10000 ÷
 * (design × grade), and then the unit project number as unit investment ÷ guideline fee. Results
 * are built in memory from the private empty-layout helpers and are not saved here.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.EeInvestGuideNameDAO;
import com.pelvetor.cg.projectestimate.newproject.projectparam.dao.InvestEstimateDao;

public class InvestEstimateService {

	public Dataset getGuidelineAnalyseData(String fileGuid) throws Exception {
		//得到空的返回
		Dataset ds = this.getEmptyGuidelineAnalyseDataset();
		//得到估算的明细数据
		InvestEstimateDao investEstimateDao = new InvestEstimateDao();
		String period = "1";
		String computeType = "0";
		Dataset dsInvestEstimate = investEstimateDao.getData(fileGuid, period, computeType);
		//得到年设计工作量
		double design = 0;
		double designGrade = 1.0d;
		// The first estimate row supplies the annual design workload and unit grade only when its
		// ID is below 1000000; otherwise design stays 0 and grade stays 1, which makes the
		// unit-investment divisor 0.
		Record rdDesign = dsInvestEstimate.recordSet().getFirst();
		if (rdDesign.getInt("ID") < 1000000) {
			design = rdDesign.getDouble("Account");
			designGrade = rdDesign.getDouble("UnitGrade");
		}
		//估算价值合计和估算导则费用合计
		double totalEstimateValue = 0;
		double totalEstimateGuideline = 0;
		// Holds the output row for the total-construction-investment guideline, so its sums can be
		// filled in after every other guideline has been added up.
		Record rdTotal = null;
		//得到所有的指南名称
		EeInvestGuideNameDAO eeInvestGuideNameDAO = new EeInvestGuideNameDAO();
		Dataset dsGuideline = eeInvestGuideNameDAO.getData();
		//给定结果填写数据
		RecordIterator ri = dsGuideline.recordIterator();
		while (ri.hasNext()) {
			Record rd = ri.nextRecord();
			String code = rd.getString("Code");
			// Guidelines coded 1 or 2 get no output row, while a null or empty code passes
			// through.
			if (StringHelper.isNotEmpty(code) && (code.equals("1") || code.equals("2"))) {
				continue;
			}
			String guideName = rd.getString("GuideName");
			//插入新记录
			Record rdNew = ds.insertRecord();
			rdNew.setString("Code", code);
			rdNew.setString("ProjectName", guideName);
			rdNew.setString("Unit", rd.getString("Unit"));
			//根据指南名称查询
			if (guideName.equals("建设投资合计")) {
				// The total row keeps only code, name and unit for now; its EstimateValue and
				// EstimateGuideLine are set after the loop, and Number, UnitInvest and
				// UnitProjectNumber stay unset.
				rdTotal = rdNew;
				continue;
			}
			double number = 0;
			double estimateValue = 0;
			double estimateGuide = 0;
			// Every estimate row whose GuideName matches is summed, with Account going into
			// Number, Price into EstimateValue and Guide into EstimateGuideLine; a guideline with
			// no matching rows gets zeros.
			Record[] arrRd = dsInvestEstimate.findAll("GuideName", guideName);
			for (int i = 0; i < arrRd.length; i++) {
				number += arrRd[i].getDouble("Account");
				estimateValue += arrRd[i].getDouble("Price");
				estimateGuide += arrRd[i].getDouble("Guide");
			}
			rdNew.setDouble("Number", number);
			rdNew.setDouble("EstimateValue", estimateValue);
			rdNew.setDouble("EstimateGuideLine", estimateGuide);
			//计算单位投资
			double unitInvest = MathHelper.computeDiv(estimateValue * 10000, design * designGrade);
			double unitProjectNumber = estimateGuide > 0 ? MathHelper.computeDiv(unitInvest, estimateGuide) : 0;
			rdNew.setDouble("UnitInvest", unitInvest);
			rdNew.setDouble("UnitProjectNumber", unitProjectNumber);
			// Only non-total guidelines feed the running totals, so the total row never counts
			// itself.
			totalEstimateValue += estimateValue;
			totalEstimateGuideline += estimateGuide;
		}
		// If no guideline is named 建设投资合计, the totals are still computed but are written nowhere.
		if (rdTotal != null) {
			rdTotal.setDouble("EstimateValue", totalEstimateValue);
			rdTotal.setDouble("EstimateGuideLine", totalEstimateGuideline);
		}
		return ds;
	}
	
	//定义空的数据
	private Dataset getEmptyGuidelineAnalyseDataset() {
		// UnitGrade and the LowValue, AvgValue and TopValue columns are declared in this layout,
		// but getGuidelineAnalyseData never fills them.
		Dataset ds = new SqlDataset();
		DatasetHelper.addDatasetField(ds, "Code", 1);
		DatasetHelper.addDatasetField(ds, "ProjectName", 1);
		DatasetHelper.addDatasetField(ds, "UnitGrade", 1);
		DatasetHelper.addDatasetField(ds, "Unit", 1);
		DatasetHelper.addDatasetField(ds, "Number", 1);
		DatasetHelper.addDatasetField(ds, "EstimateValue", 7);
		DatasetHelper.addDatasetField(ds, "UnitProjectNumber", 7);
		DatasetHelper.addDatasetField(ds, "EstimateGuideLine", 7);
		DatasetHelper.addDatasetField(ds, "UnitInvest", 7);
		DatasetHelper.addDatasetField(ds, "LowValue1", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue1", 7);
		DatasetHelper.addDatasetField(ds, "TopValue1", 7);
		DatasetHelper.addDatasetField(ds, "LowValue2", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue2", 7);
		DatasetHelper.addDatasetField(ds, "TopValue2", 7);
		DatasetHelper.addDatasetField(ds, "LowValue3", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue3", 7);
		DatasetHelper.addDatasetField(ds, "TopValue3", 7);
		return ds;
	}
	
	public Dataset getAnalyseDetailData(String fileGuid) throws Exception {
		//得到空的返回
		Dataset ds = this.getEmptyAnalyseDetailDataset();
		//得到估算的明细数据
		InvestEstimateDao investEstimateDao = new InvestEstimateDao();
		String period = "1";
		String computeType = "0";
		Dataset dsInvestEstimate = investEstimateDao.getData(fileGuid, period, computeType);
		//得到年设计工作量
		double design = 0;
		double designGrade = 1.0d;
		Record rdDesign = dsInvestEstimate.recordSet().getFirst();
		if (rdDesign.getInt("ID") < 1000000) {
			design = rdDesign.getDouble("Account");
			designGrade = rdDesign.getDouble("UnitGrade");
		}
		//给定结果填写数据
		RecordIterator ri = dsInvestEstimate.recordIterator();
		// Every estimate row becomes one output row, including the first row that may hold the
		// design workload; FeeName is copied into FeeCatalog and UnitGrade is copied as text.
		while (ri.hasNext()) {
			Record rd = ri.nextRecord();
			//插入新记录
			Record rdNew = ds.insertRecord();
			rdNew.setString("Code", rd.getString("Code"));
			rdNew.setString("ProjectName", rd.getString("ProjectName"));
			rdNew.setString("FeeCatalog", rd.getString("FeeName"));
			rdNew.setString("GuideName", rd.getString("GuideName"));
			rdNew.setString("UnitGrade", rd.getString("UnitGrade"));
			rdNew.setString("Unit", rd.getString("Unit"));
			double estimateGuide = rd.getDouble("Guide");
			rdNew.setDouble("EstimateGuideLine", estimateGuide);
			double estimateValue = rd.getDouble("Price");
			//计算单位投资
			double unitInvest = MathHelper.computeDiv(estimateValue * 10000, design * designGrade);
			double unitProjectNumber = estimateGuide > 0 ? MathHelper.computeDiv(unitInvest, estimateGuide) : 0;
			rdNew.setDouble("UnitInvest", unitInvest);
			rdNew.setDouble("UnitProjectNumber", unitProjectNumber);
		}
		return ds;
	}
	
	//定义空的数据
	private Dataset getEmptyAnalyseDetailDataset() {
		Dataset ds = new SqlDataset();
		DatasetHelper.addDatasetField(ds, "Code", 1);
		DatasetHelper.addDatasetField(ds, "ProjectName", 1);
		DatasetHelper.addDatasetField(ds, "FeeCatalog", 1);
		DatasetHelper.addDatasetField(ds, "GuideName", 1);
		DatasetHelper.addDatasetField(ds, "UnitGrade", 1);
		DatasetHelper.addDatasetField(ds, "Unit", 1);
		DatasetHelper.addDatasetField(ds, "UnitProjectNumber", 7);
		DatasetHelper.addDatasetField(ds, "EstimateGuideLine", 7);
		DatasetHelper.addDatasetField(ds, "UnitInvest", 7);
		DatasetHelper.addDatasetField(ds, "LowValue1", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue1", 7);
		DatasetHelper.addDatasetField(ds, "TopValue1", 7);
		DatasetHelper.addDatasetField(ds, "LowValue2", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue2", 7);
		DatasetHelper.addDatasetField(ds, "TopValue2", 7);
		DatasetHelper.addDatasetField(ds, "LowValue3", 7);
		DatasetHelper.addDatasetField(ds, "AvgValue3", 7);
		DatasetHelper.addDatasetField(ds, "TopValue3", 7);
		return ds;
	}
}
