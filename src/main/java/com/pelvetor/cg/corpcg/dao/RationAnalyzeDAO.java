/*
 * Keeps per-document ratio-analysis rows in cg_RationAnalyze and fills their formulas with client
 * finance figures. initRationAnalyzeRecord aligns a document's rows with the template formulas in
 * bs_ModuleData_Formula. importFinanceDataToRationAnalyze then loads balance-sheet and
 * income-statement data from ca_Client_Finace for up to four periods and rewrites each row's
 * TempFormula, replacing table!item references with numbers. The income-statement pass builds on
 * the TempFormula left by the balance-sheet pass in the same in-memory dataset, which is saved
 * once at the end. The methods that build SQL share the sql field as scratch space.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.template.dao.BsModuleFileClientGradeDAO;

import java.util.Hashtable;

/**
 * 
 * 标准财务比率分析
 * 
 * 功能：数据层，提供标准财务比率分析的基本操作。
 * 
 */

public class RationAnalyzeDAO {
	/**
	 * Scratch text for the statement being run; each method that uses it assigns it afresh, so it
	 * carries nothing between calls.
	 */
	String sql = "";

	public RationAnalyzeDAO() {

	}

	/**
	 * Replaces each occurrence of token that stands alone: it must be at the start of text or
	 * preceded by a character in operation, and at the end of text or followed by one. Other
	 * occurrences stay. After a match the search resumes past it. Example with operation "+-",
	 * token "A" and value "(1)": "A+AB" becomes "(1)+AB", because the second A is followed by B.
	 */
	private String replaceWhole(String text, String token, String value,
			String operation) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int pos = text.indexOf(token);
		while (pos >= 0) {
			int end = pos + token.length();
			boolean startOk = pos == 0
					|| operation.indexOf(text.charAt(pos - 1)) >= 0;
			boolean endOk = end == text.length()
					|| operation.indexOf(text.charAt(end)) >= 0;
			if (startOk && endOk) {
				sb.append(text, from, pos).append(value);
				from = end;
				pos = text.indexOf(token, end);
			} else {
				// Advance one character so that candidates overlapping a rejected occurrence are
				// still tried.
				pos = text.indexOf(token, pos + 1);
			}
		}
		// Copy the tail after the last accepted match, or the whole text when nothing matched.
		sb.append(text.substring(from));
		return sb.toString();
	}

	/**
	 * 根据文档GUID删除经济指标表中的数据
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void deleteRationAnalyzeDataByFileGUID(String fileGuid)
			throws Exception {
		sql = "delete from cg_RationAnalyze where FileGUID="
				+ StringHelper.sqlStr(fileGuid);
		DBHelper.runSql(sql);
	}

	/**
	 * 获取经济指标表中的数据
	 * 
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getRationAnalyzeDataByFileGUID(String fileGuid)
			throws Exception {
		sql = "select * from cg_RationAnalyze where FileGUID="
				+ StringHelper.sqlStr(fileGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * 保存经济指标表数据
	 * 
	 * @param dsRationAnalyzeData
	 * @throws Exception
	 */
	public void saveRationAnalyzeData(SqlDataset dsRationAnalyzeData)
			throws Exception {
		// Writes the dataset's changes back to cg_RationAnalyze, using ID as the key column.
		DatasetHelper.saveDataset(dsRationAnalyzeData, "cg_RationAnalyze",
				"ID");
	}

	/**
	 * 初始化经济指标表中的数据,即获取经济指标公式表中的内容
	 * 
	 * @param fileGuid
	 * @throws Exception
	 */
	public void initRationAnalyzeRecord(String fileGuid) throws Exception {
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		// 获得文档的基本信息
		Dataset dsFileInfo = fileAdminDAO.getFileInfo(fileGuid);
		int softType = dsFileInfo.getInt("DataType");
		// Default template GUID, kept when DataType is not 30 and the document details have no
		// 模板类型 (template type) entry.
		String modelGUID = "cf021fb3-2af2-43b5-92b4-01e8c571d57c";
		// 获取文档详细信息
		Dataset dsFileDetailInfo = fileAdminDAO.getFileDetailInfo(fileGuid,
				false);
		// For DataType 30 the detail value is a client type, not a template. It is mapped through
		// the client-grade module data to a template strGuid, and an unmapped type falls back to a
		// fixed GUID rather than the default above.
		if (softType == 30) {
			modelGUID = "1";
			Record rdModelType = dsFileDetailInfo.find("Name", "模板类型");
			if (rdModelType != null)
				modelGUID = rdModelType.getString("Data");

			BsModuleFileClientGradeDAO clientGradeDao = new BsModuleFileClientGradeDAO();
			Dataset dsModuleFile = clientGradeDao.getClientGradeModuleData(
					softType);

			rdModelType = dsModuleFile.find("ClientTypeGUID", modelGUID);
			if (rdModelType != null)
				modelGUID = rdModelType.getString("strGuid");
			else
				modelGUID = "86281cd5-1323-4be0-9638-1e6d118a3d8a";

		} else {
			Record rdModelType = dsFileDetailInfo.find("Name", "模板类型");
			if (rdModelType != null)
				modelGUID = rdModelType.getString("Data");
		}

		// 得到与当前软件类型对应的模板中的公式数据
		sql = "insert into cg_RationAnalyze(RelationGUID,FileGUID,Code,ProjectName,Description,"
			+ "Formula,Time1) select strGUID,{0} as FileGUID,Code,DataName AS ProjectName,Description, "
			+ "Formula,Time1 from bs_ModuleData_Formula where ModuleGUID={1} and SoftType={2} "
			+"     and strGUID not in (select RelationGUID from cg_RationAnalyze where FileGUID={0}) order by ID";

		// {0} appears twice: once as the inserted FileGUID and once in the exclusion subquery.
		// Formulas already linked by RelationGUID are therefore not inserted again, and repeated
		// calls add only template formulas that are new.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),
				StringHelper.sqlStr(modelGUID), softType);

		DBHelper.runSql(sql);

		// Drops rows whose RelationGUID is no longer a formula of the chosen template and soft
		// type, so afterwards the document keeps rows only for that template's formulas.
		sql = "delete from cg_RationAnalyze where FileGUID={0} and "
				+ "      RelationGUID not in (select strGUID from bs_ModuleData_Formula where ModuleGUID={1} and SoftType={2})";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),
				StringHelper.sqlStr(modelGUID), softType);

		DBHelper.runSql(sql);

		// 设置每条记录的GUID值
		SqlDataset ds = getRationAnalyzeDataByFileGUID(fileGuid);
		// Reloads the document's rows so setGuidFieldValue can fill their GUID field before they
		// are saved back by ID.
		DatasetHelper.setGuidFieldValue(ds);

		DatasetHelper.saveDataset(ds, "cg_RationAnalyze", "ID");
	}

	
	/**
	 * Fills TempFormula of every row of the document from client finance data. When index is 0,
	 * the period comes from the year and month of the 本期 entry. Any other index uses December of a
	 * year index years earlier. index also picks the data column selected. Nothing happens when
	 * the entry is missing or empty. isImportNotExistData lets missing periods pass instead of
	 * throwing.
	 */
	public void importFinanceDataToRationAnalyze(String fileGuid, int index,boolean isImportNotExistData)
			throws Exception {

		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		// 获得文档的基本信息
		Dataset dsFileInfo = fileAdminDAO.getFileInfo(fileGuid);

		String clientGuid = dsFileInfo.getString("ClientInfoGUID");// 客户编号
		String currentYearMonth = "";// 客户当前年月
		// 获取文档详细信息
		Dataset dsFileDetailInfo = fileAdminDAO.getFileDetailInfo(fileGuid,
				false);

		Record record = dsFileDetailInfo.find("Name", "“本期”所指年月份");// 获取文档中的详细信息
		String currentYearMonthId = "";
		if (record != null) {
			currentYearMonth = record.getString("Data");
			if (StringHelper.isEmpty(currentYearMonth))
				return;
			// A value like 202306 gives year 2023 and, for index 0, month 06; every other index
			// keeps month 12.
			String year = StringHelper.substring(currentYearMonth, 0, 4);
			int intYear = VariantHelper.parseInt(year);
			String month = "12";
			if (index==0) {
				month = StringHelper.substring(currentYearMonth, 4, 2);
			} 
				// The body runs once, with kk equal to index.
				for (int kk = index; kk >= index; kk--) {
					// 分别计算本期、上年同期、上年的数据
					int currentYear = intYear - kk;
					// With 202306 and index 0: current 202306, same month last year 202206, full
					// year 202312, previous full year 202212. With index 1, the current month and
					// the full year are both 202212.
					currentYearMonth = String.valueOf(currentYear)
							+ month;// 取当前所指月份数据
					String lastYearMonth = String.valueOf(currentYear - 1) + month;// 取上年所指月份数据
					String thisYear =   String.valueOf(currentYear) +"12";// 取全年数据
					String lastYear = String.valueOf(currentYear - 1) + "12";// 取上年全年数据
			
					CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
					// 获取当前年月对应的年月编号
					  currentYearMonthId = caClientYearMonthDAO.getYearMonthGuid(clientGuid, currentYearMonth);
		
					String message = "";
					String tempSql = "";// 填充式sql语句
					sql = "";
		
					
					// An id of "0" or empty means the client has no data for that month. The month
					// is listed in message instead of adding an OR clause.
					if (currentYearMonthId.equals("0")
							|| currentYearMonthId.equals("")) {
						message = message + "“本期”所指年月份："+currentYearMonth+"\n";
					} else {
						tempSql = tempSql + " or YearMonthGUID="
								+ StringHelper.sqlStr(currentYearMonthId);
					}
		
					// 获取上年同期对应的年月编号
					String lastYearMonthId = caClientYearMonthDAO.getYearMonthGuid(
							clientGuid, lastYearMonth);
					if (lastYearMonthId.equals("0") || lastYearMonthId.equals("")) {
						message = message + "“上年同期”所指年月份："+lastYearMonth+"\n";
					} else {
						tempSql = tempSql + " or YearMonthGUID="
								+ StringHelper.sqlStr(lastYearMonthId);
		
					}
					// 获取上年，本期对应的年月编号
					String thisYearId = caClientYearMonthDAO.getYearMonthGuid(
							clientGuid, thisYear);
					String lastYearId = caClientYearMonthDAO.getYearMonthGuid(
							clientGuid, lastYear);
					// A missing full-year month is not reported; the current-period table stands
					// in for it later.
					if (!thisYearId.equals("0") && !thisYearId.equals("")) {
						tempSql = tempSql + " or YearMonthGUID="
								+ StringHelper.sqlStr(thisYearId);
					}
					if (lastYearId.equals("0") || lastYearId.equals("")) {
						message = message + "“上年”所指年月份："+lastYear+"\n";
		
					} else {
						tempSql = tempSql + " or YearMonthGUID="
								+ StringHelper.sqlStr(lastYearId);
					}
					// 如果三个月份都不存在
					if (tempSql.equals("")) {
						message = "没有当前客户的资产负债表、损益表的数据，不能自动计算！";
						throw new Exception(message);
		
					} else {
						if (!message.equals("")) {
							message = message + "\n不存在！";
							if (!isImportNotExistData) {
								throw new Exception(message);
							}
						}
					}
		
					sql = "select ID,ProjectName,";
					// kk chooses the column selected: 0 Data, 1 Data2, 2 Data3.
					switch (kk) {
					case 0:
						sql = sql + "Data";
						break;
					case 1:
						sql = sql + "Data2";
						break;
					case 2:
						sql = sql + "Data3";
						break;
					}
					sql = sql
							+ ",Formula,Time1,TempFormula from cg_RationAnalyze where FileGUID="
							+ StringHelper.sqlStr(fileGuid) + " order by ID";
					// 取出模板中的公式
					SqlDataset dsDes = DBHelper.runSqlReturnDataset(sql);
					// The balance sheet (type 1) is processed before the income statement (type
					// 2). The second pass continues from the TempFormula written by the first.
					String[] computeTableName = { "资产负债表", "损益表" };// 带计算表的表名
					String[] computeType = { "1", "2" };
		
					for (int m = 0; m < computeTableName.length; m++) { // 资产负债表，损益表
		
						// 本期、上年同期、上年资产负债表的hashtable，本期、上年损益表的hashtable
						Hashtable<String, Double> htCurrentYearMonth = new Hashtable<String, Double>();
						Hashtable<String, Double> htThisYear = new Hashtable<String, Double>();
						Hashtable<String, Double> htLastYear = new Hashtable<String, Double>();
						Hashtable<String, Double> htLastYearMonth = new Hashtable<String, Double>();
						// 取出客户财务数据中的财务数据
						sql = "select ID,Code,YearMonthGUID,ProjectName,Data from ca_Client_Finace  where (1=-1 "
								+ tempSql
		
								+ " ) and DataType="
		
								+ computeType[m]
		
								+ " order by YearMonthGUID,ID";
		
						// The 1=-1 seed is always false, so the result holds only rows matching
						// one of the OR-ed period ids, limited to the current table's DataType.
						Dataset dsFinance = DBHelper.runSqlReturnDataset(sql);
		
						dsFinance.moveFirst();
		
						while (!dsFinance.isLast()) {
		
							// 取出当前记录中的数据
							String tmpYearMonthGUID = dsFinance
									.getString("YearMonthGUID");
		
							String tmpProjectName = dsFinance
									.getString("ProjectName");
		
							Double tmpData = dsFinance.getDouble("Data");
		
		
							// Each row goes to the first period whose id matches. When two periods
							// share an id, for example current and full year both 202212, the rows
							// land only in the current-period table.
							if (tmpYearMonthGUID.equals(currentYearMonthId))
								htCurrentYearMonth.put(tmpProjectName, tmpData);
							else if (tmpYearMonthGUID.equals(lastYearMonthId))
								htLastYearMonth.put(tmpProjectName, tmpData);
							else if (tmpYearMonthGUID.equals(thisYearId))
								htThisYear.put(tmpProjectName, tmpData);
							else if (tmpYearMonthGUID.equals(lastYearId))
								htLastYear.put(tmpProjectName, tmpData);
		
							dsFinance.moveNext();
		
						}
		
						// With these fallbacks, a Time1 of 3 or 2 still finds numbers when only
						// monthly data exist.
						if (htLastYear.size() == 0) {// 上年不存在，则为上年同期
							htLastYear = htLastYearMonth;
						}
						if (htThisYear.size() == 0) {// 本年不存在，则为本期
							htThisYear = htCurrentYearMonth;
						}
		
						// 遍历模板中公式，进行计算
						String replacedFormula = "";// 替换后的公式
						String replacedFormula2 = "";// 替换后的公式
						String replacedFormula3 = "";
						String replacedData = "";// 替换后的数据
						// Characters that end a reference; a reference runs between two of them or
						// up to the ends of the formula.
						String operation = "+-*/(),<>=";
						Hashtable<String, Double> ht = null;
		
						dsDes.moveFirst();
		
						while (!dsDes.isLast()) {
		
							// 第一张表从Formula取公式，之后的表在TempFormula的基础上继续替换
		
							if (m == 0) {
								// The first pass starts from the stored Formula with a leading =
								// removed. Later passes resume from the TempFormula the previous
								// pass set in this dataset.
								replacedFormula = StringHelper.toValidString(dsDes
										.getString("Formula"));
		
								if (StringHelper.substring(replacedFormula, 0, 1)
										.equals("="))
									replacedFormula = replacedFormula.substring(1);
		
							} else
								replacedFormula = dsDes.getString("TempFormula");
							
		
							// 将含有N的替换为当前月份
							replacedFormula = replacedFormula.replace("N", month);
		
							// ****************
							// 处理含有差额符号的公式
		
							replacedFormula2 = replacedFormula;
		
							// Delta references are handled first, so a replaced delta no longer
							// contains ! and is not read again as a plain reference.
							if (replacedFormula2.indexOf(9651) >= 0) {
		
								// Positions are read from replacedFormula while edits go to
								// replacedFormula2, so scan indexes stay valid as replacements
								// change length.
								for (int j = 0; j < replacedFormula.length(); j += 1) {
		
									String currentChar = StringHelper.substring(
											replacedFormula, j, 1);
		
									// 结束位置
									int nextIndex = -1;
		
									if (currentChar.equals("△")) {
		
										// Finds where the token after the delta sign ends: at the
										// first operator or, on reaching the last character, at
										// that character if it is an operator and one past it
										// otherwise.
										for (int k = j + 1; k < replacedFormula
												.length(); k += 1) {
		
											String nextChar = StringHelper
													.substring(replacedFormula,
															k, 1);
		
											// The end-of-string check runs before the operator
											// check; a final operator still ends the token
											// before it.
											if (k == replacedFormula.length() - 1) {
												nextIndex = operation.indexOf(nextChar) >= 0 ? k : k + 1;
		
												break;
											}
		
											if (operation.indexOf(nextChar) >= 0) {
												nextIndex = k;
												break;
											}
										}
		
										if (nextIndex >= 0) {
		
											String needRepalce = StringHelper
													.substring(replacedFormula,
															j + 1, nextIndex - j
																	- 1);
		
											String[] splitItem = StringHelper
													.split(needRepalce, "!");
		
											// Only balance-sheet items get deltas, and only when
											// the last-year table has the item. For example,
											// current 150 and last year 100 replace △资产负债表!X with
											// the difference 50 in parentheses.
											if (splitItem.length == 2
													&& splitItem[0]
															.equals("资产负债表")) {
												if (htLastYear
														.containsKey(splitItem[1])) {
													replacedData = VariantHelper
															.parseString(VariantHelper
																	.parseDouble(htCurrentYearMonth
																			.get(splitItem[1]))
																	- VariantHelper
																			.parseDouble(htLastYear
																					.get(splitItem[1])));
		
													replacedFormula2 = replaceWhole(replacedFormula2,
															"△" + needRepalce,
															"(" + replacedData
																	+ ")", operation);
												}
		
											}
		
										}
									}
								}
							}
		
							// ****************
		
							replacedFormula3 = replacedFormula2;
		
							if (replacedFormula2.indexOf(computeTableName[m] + "!") >= 0) {
		
								// Same split as above: indexes come from replacedFormula2 and
								// edits go to replacedFormula3.
								for (int j = 0; j < replacedFormula2.length(); j += 1) {
		
									String currentChar = StringHelper.substring(
											replacedFormula2, j, 1);
		
									// -2 marks a bound not found. A ! in the first or last
									// position keeps -2 and is skipped by the check below, while
									// preIndex -1 means the reference starts at position 0.
									int nextIndex = -2;
		
									int preIndex = -2;
		
									if (currentChar.equals("!")) {
										// 确定结束位置
										for (int k = j + 1; k < replacedFormula2
												.length(); k += 1) {
		
											String nextChar = StringHelper
													.substring(replacedFormula2,
															k, 1);
		
											if (operation.indexOf(nextChar) >= 0) {
												nextIndex = k;
												break;
											}
		
											if (k == replacedFormula2.length() - 1) {
												nextIndex = k + 1;
												break;
											}
		
										}
		
										// 确定起始位置
										for (int k = j - 1; k >= 0; k -= 1) {
		
											String nextChar = StringHelper
													.substring(replacedFormula2,
															k, 1);
		
											if (operation.indexOf(nextChar) >= 0) {
												preIndex = k;
												break;
											}
		
											if (k == 0) {
												preIndex = k - 1;
												break;
											}
		
										}
		
										// For 资产负债表!A/损益表!B on the balance-sheet pass, the first !
										// gives preIndex -1 and nextIndex at /, so the reference
										// is 资产负债表!A. The 损益表 reference is left for the next pass.
										if (nextIndex >= 0 && preIndex >= -1) {
		
											String needRepalce = StringHelper
													.substring(replacedFormula2,
															preIndex + 1,
															nextIndex - preIndex
																	- 1);
		
											String[] splitItem = StringHelper
													.split(needRepalce, "!");
		
											if (splitItem.length == 2
													&& splitItem[0]
															.equals(computeTableName[m])) {
		
												// Time1 chooses the period: 1 current, 2 full year,
												// 3 previous full year, 4 same month last year.
												switch (dsDes.getInt("Time1")) {
		
												case 1:
		
													ht = htCurrentYearMonth;
		
													break;
		
												case 2:
		
													ht = htThisYear;
		
													break;
		
												case 3:
		
													ht = htLastYear;
		
													break;
		
												case 4:
		
													ht = htLastYearMonth;
		
													break;
		
												}
		
												// An empty period table and a missing item both
												// become 0.
												if (ht.size() == 0)
													replacedData = "0";
												else if (ht.containsKey(splitItem[1]))
													replacedData = VariantHelper
															.parseString(VariantHelper
																	.parseDouble(ht
																			.get(splitItem[1])));
												else
													replacedData = "0";
		
												// Every whole occurrence of this reference text is
												// swapped, not only the one at j.
												replacedFormula3 = replaceWhole(replacedFormula3,
														needRepalce, "("
																+ replacedData + ")", operation);
		
											}
		
										}
		
									}
		
								}
		
							}
		
							// Held only in the in-memory dataset until the save after both table
							// passes.
							dsDes.setString("TempFormula", replacedFormula3);
		
							dsDes.moveNext();
		
						}
		
					}
		
					// This is the only write in the method, so an exception thrown earlier leaves
					// cg_RationAnalyze untouched by this call.
					DatasetHelper.saveDataset(dsDes, "cg_RationAnalyze", "ID");
				}
			}
		}
	
	}
