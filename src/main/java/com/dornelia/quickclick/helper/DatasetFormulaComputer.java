/*
 * Evaluates per-row formulas stored in a target dataset and writes the results back into that
 * dataset's data column. Callers first register named parameters, source datasets, source
 * hashtables and column relations. compute then makes two passes over the target rows. The first
 * turns each formula into a token list with those sources substituted in. The second resolves
 * references between rows recursively and formats each result. Per-row state lives in FormulaInfo
 * objects keyed by the row's key value, and flattened source lookups are cached in the item tables
 * for the life of this object, while formulas containing condition: pick a value from a list of
 * clauses instead of computing arithmetic.
 */
package com.dornelia.quickclick.helper;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class DatasetFormulaComputer {
    /**
     * Prints each resolved row's formula and result to standard output during compute, and a
     * separator line at the end of analyzeFormula.
     */
    boolean isDebug = false;
    /**
     * Copied into every FormulaInfo; when set, a formula starting with = is computed instead of
     * keeping the row's existing non-null data.
     */
    boolean force = false;
    /**
     * When set, numeric results equal to zero are not written, so the row keeps whatever its data
     * column already held.
     */
    boolean ignoreZero = false;
    
    /**
     * Parameter name to replacement value, substituted into every formula's token list.
     */
    Hashtable<String, String> htSourceParams = new Hashtable<String, String>();
    /**
     * Source datasets by name, each with the column that identifies its rows; their values are
     * referenced in formulas as name!key.
     */
    Hashtable<String, DatasetInfo> htSourceDataset = new Hashtable<String, DatasetInfo>();
    /**
     * Cache of flattened source dataset columns keyed by dataset name, an underscore and the
     * column name.
     */
    Hashtable<String, TwoStringArray> htSourceDatasetItem = new Hashtable<String, TwoStringArray>();
    /**
     * Source hashtables by name; their entries are referenced in formulas as name!key.
     */
    Hashtable<String, Hashtable<String, Object>> htSourceHashtable = new Hashtable<String, Hashtable<String, Object>>();
    /**
     * Cache of flattened source hashtables keyed by hashtable name.
     */
    Hashtable<String, TwoStringArray> htSourceHashtableItem = new Hashtable<String, TwoStringArray>();
    /**
     * Target datasets by name; only names registered here can be passed to compute.
     */
    Hashtable<String, DatasetInfo> htTargetDataset = new Hashtable<String, DatasetInfo>();
    /**
     * Column mappings keyed by targetName-sourceName, each mapping a target data column to the
     * source column whose values feed it.
     */
    Hashtable<String, Hashtable<String, String>> htRelation = new Hashtable<String, Hashtable<String, String>>();
    
    /**
     * A formula token equal to this text becomes the row result as it stands instead of falling
     * back to the row data; an empty value turns that check off.
     */
    String specialString = "";
    
    public void setSpecialString(String specialString){
    	this.specialString = specialString;
    }
    
    public void setDebug(boolean isDebug){
        this.isDebug = isDebug;
    }
    
    public void setForce(boolean force){
        this.force = force;
    }
    
    public void setIgnoreZero(boolean ignoreZero){
        this.ignoreZero = ignoreZero;
    }
    
    public void addSourceParam(String paramName, String paramValue){
        htSourceParams.put(paramName, paramValue);
    }
    
    /**
     * Registering a name again replaces the dataset, but flattened columns already cached under
     * that name in htSourceDatasetItem are reused as they are.
     */
    public void addSourceDataset(String dsName, String keyColumn, Dataset dataset){
        htSourceDataset.put(dsName, new DatasetInfo(dataset, keyColumn));
    }
    
    public void addSourceHashtable(String htName, Hashtable<String, Object> ht){
        htSourceHashtable.put(htName, ht);
    }
    
    public void addTargetDataset(String dsName, String keyColumn, Dataset dataset){
        htTargetDataset.put(dsName, new DatasetInfo(dataset, keyColumn));
    }
    
    /**
     * Pairs pipe-separated target and source columns by position, so A|B with X|Y maps A to X and
     * B to Y for this target/source pair. Empty names, unequal counts or an empty column in either
     * list throw.
     */
    public void setDataRelation(String targetDatasetName, String targetDataColumns,
                                    String sourceDatasetName, String sourceDataColumns) throws Exception{
        String strErrMsg = "目标数据和源数据列的对应设置出错！";
        if(StringHelper.isEmpty(targetDatasetName) || StringHelper.isEmpty(sourceDatasetName)
                || StringHelper.isEmpty(targetDataColumns) || StringHelper.isEmpty(sourceDataColumns))
            throw new Exception(strErrMsg);
        
        String[] arrTargetCol = StringHelper.split(targetDataColumns, "|");
        String[] arrSourceCol = StringHelper.split(sourceDataColumns, "|");
        if(arrTargetCol.length != arrSourceCol.length)
            throw new Exception(strErrMsg);

        Hashtable<String, String> ht = null;
        String key = targetDatasetName + "-" + sourceDatasetName;
        // Reuses the stored mapping so repeated calls for the same pair add columns, with a
        // repeated target column taking the newer source column.
        if(htRelation.containsKey(key)){
            ht = htRelation.get(key);
        }else{
            ht = new Hashtable<String, String>();
        }
        
        for(int i = 0; i < arrTargetCol.length; i++){
            String colTarget = arrTargetCol[i];
            String colSource = arrSourceCol[i];
            if(StringHelper.isEmpty(colTarget) || StringHelper.isEmpty(colSource))
                throw new Exception(strErrMsg);
            
            ht.put(colTarget, colSource);
        }
        htRelation.put(key, ht);
    }
    
    /**
     * Runs both passes over the target dataset and returns the same Dataset object updated in
     * place; dotCount is handed to the number formatter for numeric results. Any evaluation error
     * is rethrown with the row key and formula prepended.
     */
    public Dataset compute(String dsName, String dataColumn, String formulaColumn, int dotCount) throws Exception {
        if(htTargetDataset.containsKey(dsName) == false)
            throw new Exception("无法取得目标数据[" + dsName + "]！");
        
        DatasetInfo diTarget = htTargetDataset.get(dsName);
        Dataset dsTarget = diTarget.dataset;
        if(dsTarget.getField(dataColumn) == null)
            throw new Exception("Dataset[" + dsName + "]无法取得数据列[" + dataColumn + "]！");
        
        if(dsTarget.getField(formulaColumn) == null)
            throw new Exception("Dataset[" + dsName + "]无法取得公式列[" + formulaColumn + "]！");

        
        String keyColumn = diTarget.keyColumn;
        
        //1 取得公式列表
        Hashtable<String, FormulaInfo> htFormulaList = new Hashtable<String, FormulaInfo>();
        // Pass one builds a FormulaInfo for every row before any is evaluated, so a formula may
        // reference a row that appears later.
        dsTarget.moveFirst();
        while(dsTarget.isLast() == false) {
            String strKeyItem = dsTarget.getString(keyColumn);
            String strFormula = StringHelper.toValidString(dsTarget.getString(formulaColumn));
            Object data = dsTarget.getValue(dataColumn); 
            // A null data value becomes 0, which is what this row's result falls back to;
            // dataIsNull below keeps the original state.
            if(data == null)
                data = 0;

            // The marker may appear anywhere in the text, and every occurrence is removed before
            // tokenizing.
            boolean isCondition = (strFormula.indexOf("condition:") >= 0);
            if(isCondition)
                strFormula = strFormula.replace("condition:", "");
            
            ArrayList<String> arrExpression = null;
            if(strFormula.length() > 0){
                arrExpression = Expression.convertExpression(strFormula); //分解公式
                
                // Parameter names are replaced by their values; Hashtable enumeration gives no
                // fixed order among parameters.
                Enumeration<String> e = htSourceParams.keys();
                while(e.hasMoreElements()){
                    String sourceParamKey = e.nextElement();
                    arrExpression = Expression.convertExpression(arrExpression, sourceParamKey, htSourceParams.get(sourceParamKey), true);
                }
                
                Enumeration<String> e1 = htSourceDataset.keys();
                while(e1.hasMoreElements()){
                    String sourceDatasetName = e1.nextElement();
                    // A source dataset contributes only when a relation maps this data column to
                    // one of its columns; its values then replace tokens of the form
                    // sourceName!key.
                    String sourceDataColumn = getSourceDataColumn(dsName, dataColumn, sourceDatasetName);
                    if(StringHelper.isNotEmpty(sourceDataColumn)){
                        TwoStringArray twoStringArray = getSourceDataTwoArray(sourceDatasetName, sourceDataColumn);
                        if(twoStringArray != null){
                            arrExpression = Expression.convertExpression(arrExpression, twoStringArray.keys, twoStringArray.values, true);
                        }
                    }
                }
                
                // Every registered hashtable is applied without needing a relation, replacing
                // sourceName!key tokens with its entry values.
                Enumeration<String> e2 = htSourceHashtable.keys();
                while(e2.hasMoreElements()){
                    String sourceHashtableName = e2.nextElement();
                    TwoStringArray twoStringArray = getSourceDataTwoArray(sourceHashtableName);
                    if(twoStringArray != null){
                        arrExpression = Expression.convertExpression(arrExpression, twoStringArray.keys, twoStringArray.values, true);
                    }
                }
            }
            
            FormulaInfo formulaInfo = new FormulaInfo();
            formulaInfo.force = this.force;
            formulaInfo.data = data;
            // Needed because data has already been replaced by 0 when null, and getResult decides
            // on a leading = from the original state.
            formulaInfo.dataIsNull = dsTarget.isNull(dataColumn);
            formulaInfo.formulaList = arrExpression;
            formulaInfo.isCondition = isCondition;
            formulaInfo.specialString = this.specialString;
            
            if(arrExpression == null) //无公式，直接取数据
            {
            	formulaInfo.result = data;
            	formulaInfo.isCompute = true;
            }
            
            // Rows sharing a key overwrite each other's entry, so references reach only the last
            // such row.
            htFormulaList.put(strKeyItem, formulaInfo);
            
            dsTarget.moveNext();
        }
        
        //2、重新设置结果
        dsTarget.moveFirst();
        // Pass two rewrites only rows with a formula; rows without one keep their data as it is.
        while(dsTarget.isLast() == false) {
            String strKeyItem = dsTarget.getString(keyColumn);
            String strFormula = StringHelper.toValidString(dsTarget.getString(formulaColumn));
            
            if(strFormula.length() > 0){
                try{
                    //先计算结果
                    Object result = getResultValue(strKeyItem, htFormulaList);
                    // Numeric results go through MathHelper.formatToString with dotCount, while
                    // non-numeric results such as condition values or the specialString token are
                    // written verbatim.
                    if(VariantHelper.checkNumber(result.toString())){
                        if(ignoreZero == false || VariantHelper.parseDouble(result) != 0){
                            dsTarget.setString(dataColumn, MathHelper.formatToString(VariantHelper.parseDouble(result), dotCount));
                        }
                    }else
                        dsTarget.setString(dataColumn, result.toString());
                    
                }catch(Exception ex){
                    throw new Exception("[" + strKeyItem + "]表达式为[" + strFormula + "]，" + ex.getMessage());
                }
            }
            
            dsTarget.moveNext();
        }
        
        return dsTarget;
    }
    
    /**
     * Uses 2 as dotCount.
     */
    public Dataset compute(String dsName, String dataColumn, String formulaColumn) throws Exception {
        return this.compute(dsName, dataColumn, formulaColumn, 2);
    }
    
    /**
     * Resolves tokens that name other row keys by recursing into those rows and writing their
     * results into the token list in place. Each row is evaluated once and later calls reuse the
     * cached result. A formula that names its own key, directly or through other rows, is rejected.
     */
    private Object getResultValue(String key, Hashtable<String, FormulaInfo> htFormulaList) throws Exception {
        if(htFormulaList.containsKey(key)){
            FormulaInfo formulaInfo = htFormulaList.get(key);
            if(formulaInfo.isCompute == false){
                // isComputing is set on entry, so finding it already set before isCompute means
                // the recursion came back to this row, as when A references B and B references A.
                if(formulaInfo.isComputing)
                    throw new Exception(key + "的公式错误，出现自循环！");
                formulaInfo.isComputing = true;
                for(int i = 0; i < formulaInfo.formulaList.size(); i++){
                    String str = formulaInfo.formulaList.get(i);                
                    if(str == null)
                        str = "";
                    
                    if(str.equals(key))
                        throw new Exception(key + "的公式错误，出现自循环！");
                    
                    // Only tokens that are neither operators nor numbers and match another row key
                    // are resolved here; other names are left for getResult to handle.
                    if(Expression.isOperator(str) == false && VariantHelper.checkNumber(str) == false){
                        if(htFormulaList.containsKey(str)){
                            // The referenced row's result overwrites the token, so the list is
                            // rewritten once and getResult later sees only values and operators.
                            formulaInfo.formulaList.set(i, VariantHelper.parseString(getResultValue(str, htFormulaList)));
                        }
                    }
                }
            }
            
            if(isDebug){
                System.out.println("[" + key + "]:[" + formulaInfo.getFormula() + "]=[" + formulaInfo.getResult() + "]"); 
            }
            
            // Rows already marked isCompute, including rows without a formula, return their stored
            // result at once.
            return formulaInfo.getResult();
        }else{
            // Recursive calls are made only for keys found in the table, so this is reached only
            // for the key passed in from compute.
            throw new Exception("未知项：" + key);
        }
    }
    
    /**
     * Flattens one source dataset column into parallel arrays of sourceName!key names and column
     * values in record order, cached under sourceName_column. An unknown or empty dataset yields
     * null, which is not cached and is looked up again on the next call.
     */
    private TwoStringArray getSourceDataTwoArray(String sourceDatasetName, String sourceDataColumn){
        TwoStringArray array = null;
        
        String key = sourceDatasetName + "_" + sourceDataColumn;
        
        if(htSourceDatasetItem.containsKey(key)){
            array = htSourceDatasetItem.get(key);
        }else{
            if(htSourceDataset.containsKey(sourceDatasetName)){
                DatasetInfo dsInfo = htSourceDataset.get(sourceDatasetName);
                Dataset ds = dsInfo.dataset;
                String dsKey = dsInfo.keyColumn;
                int count = ds.recordSet().size();
                if(count > 0){
                    int i = 0;
                    String[] names = new String[count];
                    String[] values = new String[count];
                    
                    RecordWrapper rw = ds.recordSet().getFirstWrapper();
                    while(rw != null){
                        names[i] = sourceDatasetName + "!" + rw.getRecord().getString(dsKey);
                        values[i++] = rw.getRecord().getString(sourceDataColumn);
                        
                        rw = rw.getNext();
                    }
                    
                    array = new TwoStringArray();
                    array.keys = names;
                    array.values = values;
                }
            }
            
            if(array != null)
                htSourceDatasetItem.put(key, array);
        }
        return array;
    }
    
    /**
     * Flattens a source hashtable into parallel arrays of htName!key names and each value's
     * toString, cached by name. A null or empty hashtable yields null and is not cached.
     */
    private TwoStringArray getSourceDataTwoArray(String sourceHashtableName){
        TwoStringArray array = null;
        
        if(htSourceHashtableItem.containsKey(sourceHashtableName)){
            array = htSourceHashtableItem.get(sourceHashtableName);
        }else{
            if(htSourceHashtable.containsKey(sourceHashtableName)){
                Hashtable<String, Object> ht = htSourceHashtable.get(sourceHashtableName);
                
                if(ht != null && ht.size() > 0){
                    int i = 0;
                    String[] names = new String[ht.size()];
                    String[] values = new String[ht.size()];
                    
                    Enumeration<String> e = ht.keys();
                    while(e.hasMoreElements()){
                        String key = e.nextElement();
                        names[i] = sourceHashtableName + "!" + key;
                        values[i++] = ht.get(key).toString();
                    }
                
                    array = new TwoStringArray();
                    array.keys = names;
                    array.values = values;
                    
                    
                    htSourceHashtableItem.put(sourceHashtableName, array);
                }else
                    return array;
            }
        }
        
        return array;
    }
    
    /**
     * Returns the source column mapped to targetDataColumn for this target/source pair, or an
     * empty string when the pair or the column has no mapping.
     */
    private String getSourceDataColumn(String targetDatasetName, String targetDataColumn, String sourceDatasetName){
        String sourceDataColumn = "";

        String relationKey = targetDatasetName + "-" + sourceDatasetName;
        if(htRelation.containsKey(relationKey)){
            Hashtable<String, String> htTmpRelation = htRelation.get(relationKey);
            
            if(htTmpRelation.containsKey(targetDataColumn)){
                sourceDataColumn = htTmpRelation.get(targetDataColumn);
            }
        }
        
        return sourceDataColumn;
    }
    
    /**
     * A registered dataset paired with the column whose values identify its rows.
     */
    private class DatasetInfo{
        private Dataset dataset;
        private String keyColumn;
        
        public DatasetInfo(Dataset dataset, String keyCol){
            this.dataset = dataset;
            this.keyColumn = keyCol;
        }
        
        /**
         * Finds the row whose key column equals keyItem; a missing row gives 0 here and an empty
         * string in getString.
         */
        public double getDouble(String keyItem, String dataColumn){
            Record record = dataset.find(keyColumn, keyItem);
            if(record != null)
                return record.getDouble(dataColumn);
            else
                return 0;
        }
        
        public String getString(String keyItem, String dataColumn){
            Record record = dataset.find(keyColumn, keyItem);
            if(record != null)
                return record.getString(dataColumn);
            else
                return "";
        }
    }
    
    /**
     * Parallel arrays where keys[i] is the token to replace in a formula and values[i] is its
     * replacement.
     */
    private class TwoStringArray{
        public String[] keys;
        public String[] values;
    }
    
    /**
     * Per-row evaluation state: the token list, the row's original data and flags, and the result
     * cached once isCompute is true.
     */
    private class FormulaInfo{
        public Object data;
        public boolean dataIsNull = false;
        public boolean force = false;
        public ArrayList<String> formulaList; 
        public String specialString = "";
        private Object result;
        public boolean isCompute = false;
        public boolean isCondition = false;
        public boolean isComputing = false;
        
        /**
         * Computes the result once and caches it; row references in the token list must already
         * have been resolved by getResultValue.
         */
        public Object getResult() throws Exception{
            if(isCompute == false){
                if(isCondition){
                    // The rejoined tokens are split on / into clauses of the form condition|value,
                    // and the first clause whose condition evaluates true supplies the value. The
                    // result stays an empty string when none does.
                    String formula = Expression.getExpression(formulaList);
                    String[] arrCondition = StringHelper.split(formula, "/");
                    
                    result = "";
                    for(int i = 0; i < arrCondition.length; i++){
                        String[] arr = StringHelper.split(arrCondition[i], "|");
                        
                        //1、替换not in
                        String strOperator = "not in";
                        int index = 0;
                        // A not in test is reduced to 1=1 or 1=2 by wrapping the item list from
                        // inside the parentheses in commas and searching for the left operand as a
                        // whole item, so the list 1,3 becomes ,1,3, and matches ,3, while the list
                        // 13 does not.
                        if((index = arr[0].indexOf(strOperator)) >= 0){
                            String left = StringHelper.trim(StringHelper.substring(arr[0], 0, index));
                            String right= StringHelper.trim(arr[0].substring(index + strOperator.length()));
                            
                            int index2 = right.indexOf(")");
                            if(index2 > 0){
                                String strTmp = StringHelper.substring(right, 1, index2 - 1);
                                right = right.substring(index2 + 1);
                                strTmp = "," + strTmp + ",";
                                
                                String strResult = "";
                                if(strTmp.indexOf("," + left + ",") == -1){
                                    strResult = "1=1";
                                }else{
                                    strResult = "1=2";
                                }
                                
                                // Text after the closing parenthesis is kept behind the 1=1 or 1=2
                                // replacement so the rest of the condition still evaluates.
                                arr[0] = strResult + right;
                            }
                        }
                        
                        //2、替换in
                        strOperator = "in";
                        if((index = arr[0].indexOf(strOperator)) >= 0){
                            String left = StringHelper.trim(StringHelper.substring(arr[0], 0, index));
                            String right= StringHelper.trim(arr[0].substring(index + strOperator.length()));
                            
                            int index2 = right.indexOf(")");
                            if(index2 > 0){
                                String strTmp = StringHelper.substring(right, 1, index2 - 1);
                                right = right.substring(index2 + 1);
                                strTmp = "," + strTmp + ",";
                                
                                String strResult = "";
                                if(strTmp.indexOf("," + left + ",") >= 0){
                                    strResult = "1=1";
                                }else{
                                    strResult = "1=2";
                                }
                                
                                arr[0] = strResult + right;
                            }
                        }
                        
                        // Each clause needs a | followed by a value, because arr[1] is read as
                        // soon as its condition is true.
                        if(VariantHelper.parseBoolean(Expression.computeExpression(arr[0]))){
                            result = arr[1];
                            break;
                        }
                    }
                }else{
                    if(formulaList != null){
                        String formula = "";
                    
                        for(int i = 0; i < formulaList.size(); i++){
                            String strTmp = formulaList.get(i);
                            
                            if(strTmp == null)
                                strTmp = "";
                            
                            //以下为数值替换
                            if(i == 0 && strTmp.equals("=")){
                                if(force == false && dataIsNull == false){
                                    result = data;
                                    isCompute = true;
                                    return result;
                                }
                            }else{
                                // A name still present after resolution is an unknown reference,
                                // so the row returns that token if it equals specialString, or
                                // else its own data.
                                if(Expression.isOperator(strTmp) == false && VariantHelper.checkNumber(strTmp) == false){
                                    if(specialString.length() > 0 && strTmp.equals(specialString)){
                                    	result = strTmp;
                                    }else{
                                    	result = data;
                                    }
                                    isCompute = true;
                                    return result;
                                }else{
                                    if(VariantHelper.checkNumber(strTmp)){
                                        // Numbers are written in plain decimal form and
                                        // parenthesized so a negative stays one operand, e.g. -2
                                        // becomes (-2.00000000000000000000000).
                                        DecimalFormat df = new DecimalFormat("0.00000000000000000000000");
                                        strTmp = "(" + df.format(Double.parseDouble(strTmp)) + ")";
                                    }
                                    formula += strTmp;
                                }
                            }
                        }
                        
                        result = Expression.computeExpression(formula);
                        
                    }else{
                        // Without a token list the row's data is the result.
                        result = data;
                    }
                }
                
                isCompute = true;
            }
            
            return result;
        }
        
        /**
         * Rebuilds formula text for debug output, parenthesizing numeric tokens; empty when there
         * are no tokens.
         */
        public String getFormula(){
            String strFormula = "";
            if(formulaList != null){
                for(int i = 0; i < formulaList.size(); i++){
                    String strTmp = formulaList.get(i);
                    if(VariantHelper.checkNumber(strTmp))
                            strTmp = "(" + strTmp + ")";
                    strFormula += strTmp;
                }
            }else{
                return strFormula;
            }
            return strFormula;
        }
    }
    
    
    /**
     * Fills TempFormula on each record with the index-th pipe-separated part of its Formula column
     * after removing spaces, e.g. a + b|c*2 with index 1 gives c*2. An index past the last part
     * uses the last part, so index 5 also gives c*2.
     */
    public void analyzeFormula(Dataset dsDes, int index, String keyColName){
    	// The column is added only once and marked not updatable.
    	if (dsDes.fieldSet().getField("TempFormula") == null){
    		DBField field = (DBField) dsDes.addField("TempFormula");
    		field.setUpdatable(false);
    	}
    	
    	int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
    	for(int i = 0; i < recordCount; i++){
    		Record record = DatasetHelper.getRecord(dsDes, i);
    		
    		String formula = record.getEmptyString("Formula").replaceAll(" ", ""); 
    		String[] arrFormula = formula.split("\\|");
    		String tempFormula;
			if(arrFormula.length <= index){
				tempFormula = arrFormula[arrFormula.length - 1];
			}else{
				tempFormula = arrFormula[index];
			}
    		
    		record.setValue("TempFormula", tempFormula);
    	}
    	
    	if(isDebug){
    		System.out.println("************************************************************");
    	}
    }
    
    /**
     * Passes ProjectName as keyColName.
     */
    public void analyzeFormula(Dataset dsDes, int index){
    	this.analyzeFormula(dsDes, index, "ProjectName");
    }
}
