/*
 * Builds and scores one file's standard-result rows. initStandardResultRecord copies a SoftType's
 * template rows (FileGUID '0') into the file the first time. computeGuideResultData then runs each
 * pass 1 to 3 that OperateType names. In a pass it fills each row's pair of Account columns from
 * looked-up values, collects values by GuideField name, and matches them against module data
 * standards to pick a Grade. The instance field sql is reused by every query, and each pass saves
 * the rows before the next pass reloads them.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.template.dao.BsModuleDataStandardDAO;

import java.util.Enumeration;
import java.util.Hashtable;

public class CgStandardResultDAO {
	String sql = "";

	public void initStandardResultRecord(String FileGUID,String SoftType) throws Exception{
		
		sql = "select count(*) from cg_StandardResult where FileGUID="
				+ StringHelper.sqlStr(FileGUID);
		
		// Any existing row for this file ends the method, so copying, GUID filling and pruning run
		// only on the first call for a file.
		if (DBHelper.runSqlReturnInteger(sql)>0){
			return;
		}
		
		// SoftType is a numeric code; use its integer form in the SQL text
		String softTypeValue = String.valueOf(VariantHelper.parseInt(SoftType));
		
		// Copies each template row of the SoftType, keeping its strGUID as RelationGUID so the
		// copy stays linked to its template. Rows already linked are skipped.
		sql="insert into cg_StandardResult(RelationGUID,FileGUID,SoftType,GuideName,DataFormula1,DataFormula2,DataFormula3,GuideField,Description)"+
		" select strGUID,{0} as FileGUID,SoftType,GuideName,DataFormula1,DataFormula2,DataFormula3,GuideField,Description from cg_StandardResult where SoftType={1} and FileGUID='0' " +
	     "     and strGUID not in (select RelationGUID from cg_StandardResult where FileGUID={0}) order by ID";
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(FileGUID),softTypeValue);
		
		DBHelper.runSql(sql);
		
		// Searches the whole table, not just this file, so that template rows and the new copies
		// both receive a GUID.
		sql="select ID,strGUID from cg_StandardResult where strGUID='' or strGUID is null";
		SqlDataset ds = DBHelper.runSqlReturnDataset(sql);
		
		if (ds.recordSet().size()>0){
			DatasetHelper.setGuidFieldValue(ds,"strGUID");
			DatasetHelper.saveDataset(ds, "cg_StandardResult", "ID");
		}
		
		//delete NotExists DataInput
		sql = "delete from cg_StandardResult where FileGUID="+StringHelper.sqlStr(FileGUID)+" and RelationGUID not in "+
			   "(select strGUID from cg_StandardResult where FileGUID='0' and SoftType="+softTypeValue+")";
		
		DBHelper.runSql(sql);

	}
	
	public SqlDataset getStandardResultByFileGUID(String fileGUID) throws Exception {
		sql = "select * from cg_StandardResult where FileGUID="
				+ StringHelper.sqlStr(fileGUID) + " order by ID";
		
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * The first step is initStandardResultRecord, so the result rows exist before any pass reads
	 * them.
	 */
	public void computeGuideResultData(String fileGUID,String SoftType,String OperateType) throws Exception{
		this.initStandardResultRecord(fileGUID,SoftType);
		
		for (int k=1;k<=3;k++){
			// For example, OperateType "13" runs passes 1 and 3 and skips pass 2.
			if (OperateType.indexOf(VariantHelper.parseString(k))<0){
				continue;
			}
			
			sql = "select ID,ProjectName,Data from cg_RationAnalyze where FileGUID="
					+ StringHelper.sqlStr(fileGUID);
			Hashtable<String,Object> htRation = DBHelper.runSqlReturnHT(sql, "ProjectName", "Data");

			String DataField = "Data";
			String ScoreField = "Score1";
			String AccountField1="Account1";
			String AccountField2="Account2";
			
			// Pass 1 uses Data, Score1, Account1 and Account2. Pass 2 uses Data2, Score2, Account3
			// and Account4. Pass 3 uses Data3, Score3, Account5 and Account6.
			if (k!=1){
				DataField ="Data"+VariantHelper.parseString(k);
				ScoreField = "Score"+VariantHelper.parseString(k);
				AccountField1="Account"+VariantHelper.parseString((k-1)*2+1);
				AccountField2="Account"+VariantHelper.parseString(k*2);
			}
			
			sql = "select ID,GuideName,"+ScoreField+","+DataField+",EstimateStandard "+
					 "from cg_GradeStandard "+
				     "where FileGUID="+StringHelper.sqlStr(fileGUID);
			// The same query feeds three maps keyed by GuideName, holding the score, the data
			// value and the EstimateStandard text.
			Hashtable<String,Object> htNature = DBHelper.runSqlReturnHT(sql, "GuideName", ScoreField);
			Hashtable<String,Object> htData = DBHelper.runSqlReturnHT(sql, "GuideName", DataField);
			Hashtable<String,Object> htEstimateStandard =   DBHelper.runSqlReturnHT(sql, "GuideName", "EstimateStandard");
			SqlDataset dsDes = getStandardResultByFileGUID(fileGUID);
			
			String tmpFormula="";
			
			Hashtable<String,Object> htCurrent = null;
			dsDes.moveFirst();
			while (!dsDes.isLast()){
				String[] estimate=(String[]) null;
				htCurrent=htRation;
				tmpFormula = StringHelper.trim(StringHelper.toValidString(dsDes.getString("DataFormula1")));
				
				// The first non-blank formula column chooses the lookup. DataFormula1 reads the
				// ration map, DataFormula2 reads the score map, and DataFormula3 reads the data
				// map along with any slash-separated estimate list.
				if (tmpFormula.equals("")){
					tmpFormula = StringHelper.trim(StringHelper.toValidString(dsDes.getString("DataFormula2")));
					htCurrent=htNature;
				}
						
				if (tmpFormula.equals("")){
					tmpFormula = StringHelper.trim(StringHelper.toValidString(dsDes.getString("DataFormula3")));
					htCurrent=htData;
					
					if (htEstimateStandard.containsKey(tmpFormula)){
						estimate = StringHelper.split(VariantHelper.parseString(htEstimateStandard.get(tmpFormula)),"/");
					}
				}
				
				if (!tmpFormula.equals("") && htCurrent.containsKey(tmpFormula)){
					String strCurrent = VariantHelper.parseString(htCurrent.get(tmpFormula));
					// The value goes through double first, so "2.0" becomes 2.
					int intCurrent = VariantHelper.parseInt(VariantHelper.parseDouble(strCurrent));
					
					// With estimate "A/B/C" and value 2, AccountField1 gets "B". With no list, or
					// a value above 3, it gets the raw value. A value of 0 or less leaves it
					// unchanged.
					if (estimate==null || estimate.length<intCurrent){
						dsDes.setString(AccountField1, strCurrent);
					}
					else{
						int length = (intCurrent-1);
						if (length>=0 && length<estimate.length){
							dsDes.setString(AccountField1, estimate[length]);
							}
					}
					
					dsDes.setString(AccountField2, strCurrent);
				}
		
				dsDes.moveNext();
			}

			Hashtable<String,Object> htDes = new Hashtable<String,Object>();
			
			String guideField="";
			dsDes.moveFirst();
			while (!dsDes.isLast()){
				guideField=dsDes.getString("GuideField");
				if (StringHelper.isNotEmpty(guideField)){
					String[] fields = StringHelper.split(guideField,",");
					for (int j = 0; j < fields.length; j++) {
						String field =StringHelper.trim(fields[j]);
						// When the same field name appears in more than one row, the first row's
						// AccountField2 value is kept.
						if (!htDes.containsKey(field)){
							htDes.put(field, StringHelper.toValidString(dsDes.getString(AccountField2)));
						}
					}
				}
				dsDes.moveNext();
			}
			
			//debtScore
			String debtScoreFieldName="DebtScore";
			// DebtScore is added only when no GuideField supplied it. It is taken from this pass's
			// Score column of the client grade score.
			if (!htDes.containsKey(debtScoreFieldName)){
				GradeStandardDAO gradeDAO = new GradeStandardDAO();
				Dataset dsClientGradeScore = gradeDAO.getClientGradeScore(fileGUID);
				Record r = dsClientGradeScore.find("GuideName", "3、负债比率");
				if (r!=null){
					double debtScore = r.getDouble("Score"+k);
					htDes.put(debtScoreFieldName, debtScore);
				}
			}
			
			//截取对应单据规则查询出等级.
			BsModuleDataStandardDAO moduleDataStandardDAO = new BsModuleDataStandardDAO();
			
			Dataset dsSource = moduleDataStandardDAO.getModuleDataStandard(VariantHelper.parseInt(SoftType), "1");
			boolean isOk=true;
			
			dsSource.moveFirst();
			while (!dsSource.isLast()){
				isOk=true;
		
				Enumeration<String> ekey = htDes.keys();
				while (ekey.hasMoreElements()) {
					String key = ekey.nextElement();
					String value = VariantHelper.parseString(htDes.get(key));
					
					// Keys that are not columns of the standard row, as well as Grade itself, are
					// left out of the test.
					if (key.equals("Grade") || dsSource.fieldSet().getField(key)==null)
						continue;
						
					tmpFormula = dsSource.getString(key);
		
					if (StringHelper.isNotEmpty(tmpFormula)){
						// Comparison rules get the value put in front of them. For example, value
						// "12" with ">=10" gives "12>=10". A negative value such as "-5" becomes
						// "0-5>=10", and an empty value becomes "0>=10".
						if (tmpFormula.indexOf(">")>=0 || tmpFormula.indexOf("<")>=0 || tmpFormula.indexOf("=")>=0){
							if (StringHelper.isNotEmpty(value)){
								tmpFormula = value+tmpFormula;
								if (StringHelper.substring(tmpFormula,0,1).equals("-")){
									tmpFormula = "0"+tmpFormula;
								}
							}
							else{
								tmpFormula = "0"+tmpFormula;
							}
							
							if (!VariantHelper.parseBoolean(Expression.computeExpression(tmpFormula))){
								isOk=false;
								break;
							}
						}
						else {
							// Other rules are comma lists, so "A,B" matches only the exact values
							// A or B.
							tmpFormula=","+tmpFormula+",";
							if (tmpFormula.indexOf(","+value+",")<0){
								isOk=false;
								break;
							}
						}
					}		
				}
				
				if (isOk==true){
					// The first standard row that passes every test sets the Grade on the first
					// result record only.
					dsDes.recordSet().getFirst().setString(AccountField1, dsSource.getString("Grade"));
					break;	
				}
		
				dsSource.moveNext();
			}
			
			// Saves this pass's changes before the next pass reloads the rows.
			DatasetHelper.saveDataset(dsDes, "cg_StandardResult", "ID");
		}
	}
}
