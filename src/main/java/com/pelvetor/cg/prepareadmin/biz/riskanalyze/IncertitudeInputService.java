/*
 * Builds and recalculates the data-entry grids for change reasons by calling
 * PrIncertitudeDataInputDAO for input rows and PrReportDataDAO for report rows. The class has no
 * fields, so every method makes its own DAO objects and the methods share no state.
 * getSingleReasonAnalyseData and getMultiReasonAnalyseData merge input rows with report rows into
 * a new SqlDataset, blank out zero or empty values and strip a bracketed suffix from report
 * values. The two distribute methods load input rows through getIncertitudeDataInput and rescale
 * them in memory from a base row's percentages. They then persist the whole dataset through
 * saveData, so their results depend on the row order the DAO returns.
 */
package com.pelvetor.cg.prepareadmin.biz.riskanalyze;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.dao.PrIncertitudeDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrReportDataDAO;

public class IncertitudeInputService 
{
	/**
	 * 首次加载数据录入页面时，需要初始化数据
	 * @param fileGuid          文件GUID
	 * @param dataType        数据分类
	 * @throws Exception    如果读取数据出错，则抛出此异常给上层进行处理
	 */
	public void initIncertitudeInputData(String fileGuid,int dataType) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		incertitudeDataInputDAO.initIncertitudeInputData(fileGuid, dataType);
		
	}
	
	/**
	 * 当存在多个设计变更原因时，获取指定原因id的个数
	 * @param fileGuid          文件GUID
	 * @param sort                 设计变更原因的id，根据id取值获取对应的多个及其设计变更原因
	 * @throws Exception     如果读取统计数量出错，则抛出此异常给上层进行处理
	 */
	public int getMultiChangeReasonIDCount(String fileGuid,int sort) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		// distributeMultiReasonDataByPercent uses the counts for sort 1 and 2 as row-range bounds,
		// so they must match the row order that getIncertitudeDataInput returns for dataType 2.
		return incertitudeDataInputDAO.getMultiChangeReasonIDCount(fileGuid, sort);
	}
	
	/**
	 * 当存在多个及其多个设计变更原因时，获取相应原因对应的设计变更
	 * @param fileGuid          文件GUID
	 * @param dataType        数据分类
	 * @throws Exception     如果读取数据出错，则抛出此异常给上层进行处理
	 */
	public Dataset getIncertitudeChange(String fileGuid,int dataType) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		return incertitudeDataInputDAO.getIncertitudeChange(fileGuid, dataType);
	}

	/**
	 * 将通用设计变更原因的数据和risk analyse（报表）综合设计变更原因中的相应数据合并
	 * @param fileGuid 文件GUID
	 * @return  返回合并且格式化后的Dataset
	 * @throws Exception 
	 */
	public SqlDataset getSingleReasonAnalyseData(String fileGuid) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		//获取通用综合设计变更原因录入表
		Dataset dsSingleReason = incertitudeDataInputDAO.getIncertitudeDataInput(fileGuid,1);
		PrReportDataDAO report = new PrReportDataDAO();
		//获取 单项和多项变更定价风险综合分析表（通用综合设计变更原因）
		Dataset dsSingleAnalyse = report.getReportData(fileGuid, 17);
		//合并数据表
		SqlDataset dsSingle = new SqlDataset();
		// The column layout comes from the report dataset, but input values are later read by
		// position, so input column j-1 must line up with merged column j for every j from 2 up.
		FieldSet sourceFields = dsSingleAnalyse.fieldSet();
		int sourceFieldsCount = sourceFields.getCount();
		String strColumn = "";		//拷贝列名称
		int j = 0;
				
		//定义合并数据表的列结构，第4列前插入单位列
		for (int i=0;i<sourceFieldsCount;i++)
		{
			strColumn = sourceFields.getField(i).getName();
			// The check for index 3 runs before the current field is added, so Unit lands in front
			// of it: report columns A,B,C,D,E become A,B,C,Unit,D,E. If the report has three or
			// fewer columns, no Unit column is created.
			if (i==3)
			{
				dsSingle.addField("Unit").setDataType(1);
			}
			if (i<3)
			{
				dsSingle.addField(strColumn).setDataType(1);
			} else
			{
				dsSingle.addField(strColumn).setDataType(7);
			}
		}
		
		// These are parallel arrays indexed by filterIndex: the input ChangeReason to match, the
		// report ProjectName to match, and the label written to column 0 for both. Each filter's
		// input rows are inserted before its report rows.
		String[] arrFilter_Season = {"单项工程投资变化","数量(容积率)变化","价格变化"};
		String[] arrFilter_Analyse = {"投资变化指标","数量变化指标","价格变化指标"};
		String[] arrFilter_Text = {"投资变化","数量变化","价格变化"};
		
		Record[] arrRecord;
		int columnIndex = 0;
		String fieldName = "";
		String sourceFieldName = "";
		String strValue = "";
		
		Record record;
		for (int filterIndex=0;filterIndex<arrFilter_Season.length;filterIndex++)
		{
			// When nothing matches, the array is empty and this filter adds no input rows.
			arrRecord = dsSingleReason.findAll("ChangeReason", arrFilter_Season[filterIndex]);
			for (int i=0;i<arrRecord.length;i++)
			{
				record = dsSingle.insertRecord();
				for (j=0;j<dsSingle.fieldSet().getCount();j++)
				{					
					fieldName = dsSingle.getField(j).getName();
					if (j==0)
					{
						record.setValue(fieldName, arrFilter_Text[filterIndex]);
					}else
					{
						columnIndex = j;
						// Column 1 is never written for input rows, and merged column j from 2 up
						// reads input column j-1; for example merged column 4 reads input column
						// 3.
						if (j==1)
						{
							continue;
						} else	if (j>1)
						{
							columnIndex --;
						}	
						sourceFieldName = dsSingleReason.getField(columnIndex).getName();
						strValue = arrRecord[i].getString(sourceFieldName);
						// The comparison is on the exact text "0", so a value such as "0.00" is
						// copied unchanged.
						if (strValue.length()!=0 && strValue.equals("0")==false)
						{
							record.setValue(fieldName, strValue);
						}else	
						{
							// A "0" is kept only in the very first input row (first filter, first
							// match); in every other row zeros and empties become blank.
							if (filterIndex==0 && i==0)
							{
								if (strValue.equals("0"))
								{
									record.setValue(fieldName, strValue);
								}else
									record.setValue(fieldName, "");
							} else
							{
								record.setValue(fieldName, "");
							}
						}
					}	
				}
				// ID is written by name after the positional loop, so it comes from the input row
				// whatever its position.
				record.setValue("ID", arrRecord[i].getString("ID"));
			}
			arrRecord = dsSingleAnalyse.findAll("ProjectName", arrFilter_Analyse[filterIndex]);
			columnIndex = 0;
			for (int i=0;i<arrRecord.length;i++)
			{
				record = dsSingle.insertRecord();
				// The loop stops before the last merged column, so report rows leave that column
				// unset.
				for (j=0;j<dsSingle.fieldSet().getCount()-1;j++)
				{
					columnIndex = j;
					fieldName = dsSingle.getField(j).getName();
					if (j==0)
					{
						record.setValue(fieldName, arrFilter_Text[filterIndex]);
					}else
					{	
						// Columns 1 and 2 read the report column at the same index, column 3 is
						// Unit, and columns above 3 read report column j-1 to undo the shift
						// caused by inserting Unit.
						if (j>3)
						{
							columnIndex --;
						}
						if (j==3)
						{
							String guideName = arrRecord[i].getString("GuideName");
							// The Unit cell gets the text StringHelper.lastSubString extracts from
							// GuideName between "(" and ")".
							record.setValue(fieldName,StringHelper.lastSubString(guideName, "(", ")"));
						}	else
						{
							sourceFieldName = dsSingleAnalyse.getField(columnIndex).getName();
							
							strValue = arrRecord[i].getString(sourceFieldName);
							if (StringHelper.isEmpty(strValue) || strValue.equals("0"))
							{
								record.setValue(fieldName, "");
							} else
							{
								String strName = arrRecord[i].getString(sourceFieldName);
								
								// The bracketed part is removed from the value: if lastSubString
								// returns m2 for 12(m2), the stored value is 12.
								strName = strName.replace("(" + StringHelper.lastSubString(strName, "(", ")") + ")", "");
								record.setValue(fieldName, strName);
							}
						}
					}
				}
			}
		}
		return dsSingle;		
	}
	
	/**
	 * 将多项设计变更原因的数据和risk analyse（报表）综合设计变更原因中的相应数据合并
	 * @param fileGuid 文件GUID
	 * @return  返回合并且格式化后的Dataset
	 * @throws Exception 
	 */
	public SqlDataset getMultiReasonAnalyseData(String fileGuid) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		//获取多项设计变更原因录入表
		Dataset dsMultiReason = incertitudeDataInputDAO.getIncertitudeDataInput(fileGuid,2);
		
		PrReportDataDAO report = new PrReportDataDAO();
		//获取 单项和多项变更定价风险综合分析表（多项设计变更原因）
		Dataset dsMultiAnalyse = report.getReportData(fileGuid, 18);
		// Code is removed before any positional reads, so every report column after it moves one
		// place to the left.
		dsMultiAnalyse.removeField("Code");
		//合并数据表
		SqlDataset dsMulti = new SqlDataset();
		// Unlike the single-reason merge, this layout is taken from the input dataset, and input
		// rows copy column j into column j with no shift.
		FieldSet sourceFields = dsMultiReason.fieldSet();
		int sourceFieldsCount = sourceFields.getCount();
		String strName = "";
		String strValue = "";
		String strTemp = "";
		boolean isSave = false;
		int j = 0;
		//定义合并数据表的列结构
		for (int i=0;i<sourceFieldsCount;i++)
		{
			if (i<3)
			{
				dsMulti.addField(sourceFields.getField(i).getName()).setDataType(1);
			} else
			{
				dsMulti.addField(sourceFields.getField(i).getName()).setDataType(7);
			}
		}
		//此句可优化为分两次循环，一次循环先取多项变更综合原因，第二次再循环取值风险分析综合表
		int rowsCount = dsMultiReason.recordSet().size();
		Record curRecord;
		Record[] arrRecord;
		for (int i=0;i<rowsCount;i++)
		{
			 curRecord = DatasetHelper.getRecord(dsMultiReason, i);
			 int columnIndex = 0;
			 Record record = dsMulti.insertRecord();
			 // The lookup uses the value in the current row's first column; when nothing matches,
			 // strName keeps the previous row's reason.
			 arrRecord = dsMultiReason.findAll("ChangeReason", curRecord.getString(dsMultiReason.getField(0).getName()));
			 if (arrRecord.length>0)
			 {
				 strName = arrRecord[0].getString("ChangeReason");
			 }
			 //变更原因与上一行不同时保留"0"值
			 if (!strName.equals(strTemp))
			 {
				 isSave = true;
			 }
			 strTemp = strName;
			 for (j=0;j<dsMulti.fieldSet().getCount();j++)
			 {
				 String fieldName = dsMulti.getField(j).getName();
				 columnIndex = j;
				 String sourceFieldName = dsMultiReason.getField(columnIndex).getName();
				 strValue = curRecord.getString(sourceFieldName);	
				 if (!StringHelper.isEmpty(strValue) && !strValue.equals("0"))							 
				 {
					 record.setValue(fieldName, strValue);
				 } else if (strValue.equals("0") && isSave)
				 {
					 record.setValue(fieldName, strValue);
				 } else
				 {
					 record.setValue(fieldName, "");
				 }
			 }
			 isSave = false;
			 record.setValue("ID", curRecord.getString("ID"));
		}
		
		rowsCount = dsMultiAnalyse.recordSet().size();
		for (int i=0;i<rowsCount;i++)
		{
			int columnIndex = 0;
			curRecord = DatasetHelper.getRecord(dsMultiAnalyse, i);
			 
			 Record record = dsMulti.insertRecord();
			 // As in the single merge, the last column is left unset on report rows.
			 for (j=0;j<dsMulti.fieldSet().getCount()-1;j++)
			 {
				 String fieldName = dsMulti.getField(j).getName();
				 columnIndex = j;
				 // Column 2 takes the GuideName extract, columns 0 and 1 read the same report
				 // index, and higher columns read j-1. For example, merged column 5 reads report
				 // column 4, counted after Code was removed.
				 if (columnIndex==2)
				 {
					 String guideName = curRecord.getString("GuideName");
					 record.setValue(fieldName, StringHelper.lastSubString(guideName, "(", ")"));
				 } else 
				 {	
					 if (columnIndex>1)
					 {
						 columnIndex--;
					 }
					 String sourceFieldName = dsMultiAnalyse.getField(columnIndex).getName();
					 strValue = curRecord.getString(sourceFieldName);
					 if (StringHelper.isEmpty(strValue) || strValue.equals("0"))
					 {
						 record.setValue(fieldName, "");
					 }else{	 
						 strName = strValue;	
						 strName = strName.replace("(" + StringHelper.lastSubString(strName, "(", ")") + ")", "");
						 record.setValue(fieldName, strName);
					 }	
				 }				
			 }	
		}
		return dsMulti;
	}
	

	
	/**
	 * 取关联表里的数据信息
	 * @param fileGuid   文件GUID
	 * @param dataType  取值方向
	 * @return   返回相应dataType所对应扩展定价风险数据列表，用于数据录入页面呈现
	 * @throws Exception
	 */
	public SqlDataset getIncertitudeDataInput(String fileGuid,int dataType) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		
		return incertitudeDataInputDAO.getIncertitudeDataInput(fileGuid, dataType);
	}
	
	/**
	 * 保存定价风险扩展（即单项扩展或者多项扩展）信息
	 * @param dataset          数据内容
	 * @throws Exception    如果读取数据出错，则抛出此异常给上层进行处理
	 */
	public void saveData(SqlDataset dataset) throws Exception
	{
		PrIncertitudeDataInputDAO incertitudeDataInputDAO = new PrIncertitudeDataInputDAO();
		incertitudeDataInputDAO.saveData(dataset);
	}
	

	
	/**
	 * 单项或综合扩展的某一个变更原因其统计数据是依据这个变更原因对应的设计变更进行计算，所以单一设计变更原因的统计数据加载完成后
	 * 还安需按照总的设计变更百分比来算出统计数据的值
	 * 百分比计算规则：对应范围内，设计变更原因百分比=设计变更百分比*第一个设计变更百分比
	 * @param fileGuid 文件GUID
	 * @throws Exception 
	 */
	public void distributeSingleReasonDataByPercent(String fileGuid) throws Exception{
		// The class has no fields, so this new instance behaves like this one.
		IncertitudeInputService incertitudeInputService = new IncertitudeInputService();
		SqlDataset dsDes = incertitudeInputService.getIncertitudeDataInput(fileGuid, 1);
		double dataByPercent = 0d;
		double firstDataByPercent = 0d;
		
		Record record = null;
		String fieldName = "";
		// Row 0 is the base row: its columns 4 and up supply the percentages and are never
		// overwritten.
		Record firstRecord = DatasetHelper.getRecord(dsDes, 0);
		// 以此语句将dataset指针指向第一行
		dsDes.moveFirst();
		// Row 0 is the base; scaling starts from the row after it.
		dsDes.moveNext();
		while(!dsDes.isLast())
		{
			record = dsDes.getCurrent();
			// Column 3 holds the amount to scale, and columns 4 up to the second-last receive the
			// results. The last column is untouched.
			dataByPercent = record.getDouble(dsDes.getField(3).getName());
			if (dataByPercent!=0)
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
					fieldName = dsDes.getField(j).getName();
					if (firstRecord.getString(fieldName).length()>0)		//值不为空的情况下做计算
					{
						firstDataByPercent = 1 + (firstRecord.getDouble(fieldName)/100);
						// The result is amount × (1 + base% / 100), rounded to two places; for
						// example, 200 with a base of 5 gives 210.00. A blank base cell blanks the
						// result.
						record.setValue(fieldName, MathHelper.round(dataByPercent * firstDataByPercent, 2));
					}else
					{
						record.setValue(fieldName, "");
					}
				}
			}else	
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
					fieldName = dsDes.getField(j).getName();
					record.setValue(fieldName, "");
				}
			}
			dsDes.moveNext();
		}
		// The whole dataset, including the unchanged base row, is written back.
		saveData(dsDes);
	}
	
	/**
	 * 如果最综合的定价变更原因大于绝大部分变更原因，则综合值是依据各单项变更原因进行统计
	 * 而单项统计是依据相应原因对应的设计变更数值的百分比进行统计，如果最终的扩展原因中存在多个及其多个变更原因，则多项设计变更原因是依据多个新设计变更原因进行统计出结果的。而多个
	 * 变更原因，是依据多个设计变更进行统计所得。所以设计变更是最根本的，其余的皆依据弟弟着进行统计。
	 * 百分比计算规则：对应范围内，设计变更原因百分比=设计变更百分比*第一个设计变更百分比(如果类型是综合定价变更原因中各种原因，其统计的百分比是在综合值（即第一个变更原因）进行计算统计。)
	 * @param fileGuid 文件GUID
	 * @throws Exception 
	 */
	public void distributeMultiReasonDataByPercent(String fileGuid) throws Exception
	{
		//	获取通用设计变更原因的个数
		int	changeReasonIDCount = getMultiChangeReasonIDCount(fileGuid, 1);
		// 	获取单项设计变更数据录入时的个数
		int	reasonIDCount = getMultiChangeReasonIDCount(fileGuid, 2);
		// 	读取综合定价变更数据录入时的个数（结果未使用）
		getMultiChangeReasonIDCount(fileGuid, 3);
		// 	单项和综合的设计变更原因总数
		int	count = changeReasonIDCount + reasonIDCount;
		IncertitudeInputService incertitudeInputService = new IncertitudeInputService();
		SqlDataset dsDes = incertitudeInputService.getIncertitudeDataInput(fileGuid, 2);
		// totalCount sets the end of the third range, which starts at count.
		int totalCount = dsDes.recordSet().size();
		double dataByPercent = 0d;
		double firstDataByPercent = 0d;
		
		Record record = null;
		String fieldName = "";
		Record firstRecord = DatasetHelper.getRecord(dsDes, 0);
		Record nextRecord=null;
						
		// The first range covers rows 1 to changeReasonIDCount-1, each scaled from row 0 like the
		// single-reason version.
		for (int i = 1;i<changeReasonIDCount;i++)
		{
			record = DatasetHelper.getRecord(dsDes, i);
			dataByPercent = record.getDouble(dsDes.getField(3).getName());
			if (dataByPercent!=0)
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
					fieldName = dsDes.getField(j).getName();
					if (firstRecord.getString(fieldName).length()>0)		//值不为空的情况下做计算
					{
						firstDataByPercent = 1 + (firstRecord.getDouble(fieldName)/100);
						record.setValue(fieldName, MathHelper.round(dataByPercent * firstDataByPercent, 2));
					}else
					{
						record.setValue(fieldName, "");
					}
				}
			}else	
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
					fieldName = dsDes.getField(j).getName();
					record.setValue(fieldName, "");
				}
			}
		}
		// Rows changeReasonIDCount to count-1 form the second range. Each pass writes into the row
		// after i, so the first row of the range is never overwritten and serves as the base that
		// every other row is scaled from. For example, with changeReasonIDCount 3 and count 6,
		// rows 4 and 5 are scaled from row 3.
		for (int i = changeReasonIDCount;i < count - 1;i++)
		{
			int tempCount = i + 1;
			// 	取当前行的下一行，到达范围末尾时取最后一行
			if (tempCount ==count)
			{
				tempCount--;
			}
			record = DatasetHelper.getRecord(dsDes, tempCount);
			dataByPercent = record.getDouble(dsDes.getField(3).getName());
			for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
			{
				fieldName = dsDes.getField(j).getName();
				// The base stays fixed at row changeReasonIDCount and is fetched again for each
				// column.
				nextRecord = DatasetHelper.getRecord(dsDes, changeReasonIDCount);
				if (dataByPercent!=0 && nextRecord.getString(fieldName).length()>0)		//值不为空的情况下做计算
				{
					firstDataByPercent = 1 + (nextRecord.getDouble(fieldName)/100);
					// Scales this row's column 3 by the base row's percentage. A zero in column 3
					// clears the row.
					record.setValue(fieldName,  MathHelper.round(dataByPercent * firstDataByPercent, 2));
				}else
				{
					record.setValue(fieldName, "");
				}
			}
		}
		
		// The third range is based on row count, and each pass writes row i+1, capped at the last
		// row. For example, with count 6 and totalCount 9, passes 6, 7 and 8 write rows 7, 8 and
		// 8.
		for (int i = count;i < totalCount;i++)
		{
			int tempCount = i + 1;
			// 	取当前行的下一行，到达范围末尾时取最后一行
			if (tempCount == totalCount)
			{
				tempCount--;
			}
			record = DatasetHelper.getRecord(dsDes, tempCount);
			dataByPercent = record.getDouble(dsDes.getField(3).getName());
			if (dataByPercent!=0)
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
				fieldName = dsDes.getField(j).getName();
				nextRecord = DatasetHelper.getRecord(dsDes, count);
				// A blank base cell blanks the target cell; when column 3 is zero, the else branch
				// blanks the whole row instead.
				if (nextRecord.getString(fieldName).length()>0)		//值不为空的情况下做计算
				{
					firstDataByPercent = 1 + (nextRecord.getDouble(fieldName)/100);
					record.setValue(fieldName,  MathHelper.round(dataByPercent * firstDataByPercent, 2));
				}else
				{
					record.setValue(fieldName, "");
				}
				}
			}else	
			{
				for (int j=4;j<dsDes.fieldSet().getCount()-1;j++)
				{
					fieldName = dsDes.getField(j).getName();
					record.setValue(fieldName, "");
				}
			}
		}

		// All three ranges are saved together in one call, so the scaled values persist only if
		// every step above completes without an exception.
		saveData(dsDes);
	}

}
