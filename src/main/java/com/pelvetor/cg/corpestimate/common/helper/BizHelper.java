/*
 * Helpers shared by the estimate code. They resolve and cache in the session the GUID of the file
 * open for a software type, and choose between that file GUID and the opened client GUID. They
 * also roll numeric columns of dotted-code rows up into their parent rows and pick a start year
 * index from the compute type. getOpenFileGuid stores its lookup under "OpenFileGuid_<softType>",
 * the key setOpenFileGuid writes, and BasicInfoHelper and FileInfoHelper call it before reading
 * their own caches.
 */
package com.pelvetor.cg.corpestimate.common.helper;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import java.text.MessageFormat;
import java.util.Hashtable;

public class BizHelper {
	
	public static String getOpenFileGuid(String softType) throws Exception{
		String fileGuid;
		// This is the same key setOpenFileGuid writes; a stored "-1" or an empty string counts as
		// no file open and triggers the lookup below.
		String key = MessageFormat.format("OpenFileGuid_{0}", softType);        
		SessionHelper sessionHelper = new SessionHelper();
		fileGuid = SessionHelper.getValue(key).toString();
		if ((fileGuid.equals("-1")) || (fileGuid.length() == 0)) {
			String userGuid = sessionHelper.getUserGUID();
			String clientGuid = sessionHelper.getOpenedClientGuid();
			if ((clientGuid == null) || (clientGuid.length() == 0)) throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
			FileAdminService fileAdminService = new FileAdminService();
			// softType must be numeric text, since Integer.valueOf throws NumberFormatException
			// otherwise. The GUID found is written back, so the next call is served from the
			// session.
			fileGuid = fileAdminService.getOpenFileGUID(userGuid, clientGuid,Integer.valueOf(softType));
			SessionHelper.setValue(key,fileGuid);
		}

		return fileGuid;
	}

	/**
	 * With a non-empty softType the result is a file GUID, otherwise a client GUID. In both
	 * branches a null, empty or "-1" input is replaced from the session and, when ds is given,
	 * copied into its FileGuid or ClientGuid parameter; for example softType "6" with fileGuid
	 * "-1" returns getOpenFileGuid("6").
	 */
	public static String getFileOrClientGuid(String softType,String fileGuid, String clientGuid, Dataset ds) {
		String rn;
		if ((softType != null) && (softType.length() > 0)) {
			if ((fileGuid == null) || (fileGuid.length() == 0) || (fileGuid.equals("-1"))) {
				try {
					fileGuid = getOpenFileGuid(softType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ds != null) ds.parameters().setValue("FileGuid", fileGuid);
			}

			rn = fileGuid;
		} else {
			if ((clientGuid == null) || (clientGuid.length() == 0) || (clientGuid.equals("-1"))) {
				SessionHelper sessionHelper = new SessionHelper();
				clientGuid = sessionHelper.getOpenedClientGuid();
				if (ds != null) {
					ds.parameters().setValue("ClientGuid", clientGuid);
				}
			}

			rn = clientGuid;
		}
		return rn;
	}

	public static void setOpenFileGuid(String softType, String fileGuid) throws Exception {
		String key = MessageFormat.format("OpenFileGuid_{0}", softType);        
		// Writing "-1" or an empty string here makes the next getOpenFileGuid call look the file
		// up again through FileAdminService.
		SessionHelper.setValue(key, fileGuid);
	}

        public static float getExchangeRate(String softType, String computeType) throws Exception {
            return BasicInfoHelper.getSavingRate(softType, computeType);
        }

        // Sums the data fields of child codes (e.g. "1.2.3") up into their parent code rows
        public static void collectDataByCode(Dataset ds,String codeField,String dataField) {
       
            // dataField lists column names separated by "|", such as "Amount|Tax", and the
            // hashtable maps a parent code to its running sums joined the same way. Rows are
            // walked from last to first, so child rows must sit after their parent for their sums
            // to be ready when the parent row is reached.
            String[] collsAry = dataField.split("\\|");
            int totalRowCount = DatasetHelper.getDatasetRowsCount(ds);
            Record record;
            String _codeValue,_codeValueFather;
            Hashtable ht = new Hashtable();
            for (int i=totalRowCount-1;i>=0;i--) {
                record = DatasetHelper.getRecord(ds, i);
                _codeValue = record.getString(codeField);
                if(_codeValue!=null) {
                    // Sums gathered from later child rows replace this row's own values rather
                    // than adding to them; a row with no children keeps its values.
                    if(ht.containsKey(_codeValue)) {
                        String[] values = ht.get(_codeValue).toString().split("\\|");
                        for (int v=0;v<collsAry.length;v++) {
                            record.setValue(collsAry[v], values[v]);
                        }
                    } 
                    // The parent is the code before the last dot, so "1.2.3" feeds "1.2". With one
                    // column and rows "1", "1.1"=2 and "1.2"=3, row "1.2" stores "3.0|" for "1",
                    // row "1.1" makes it "5.0|", and row "1" is then set to 5.0.
                    if(_codeValue.split("\\.").length!=1) {
                        _codeValueFather = _codeValue.substring(0,_codeValue.lastIndexOf("."));
                        String v = "";
                        if(!ht.containsKey(_codeValueFather)) {
                            for (int c=0;c<collsAry.length;c++) {
                                v+=record.getDouble(collsAry[c])+"|";
                            }
                        } else {
                            String[] values = ht.get(_codeValueFather).toString().split("\\|");
                            for (int c=0;c<collsAry.length;c++) {                                
                                v+=String.valueOf(record.getDouble(collsAry[c])+NumberHelper.string2Double(values[c])) +"|";
                            }
                            ht.remove(_codeValueFather);
                        }
                        ht.put(_codeValueFather, v);
                    }                 
                }
            }
    }
        
        
         //返回投资估算数据 and 分析指标的基准年
    public static int getBeginYearIndex(String computeType) {
        // Compute types "1" and "2" give index 0, and any other value, the empty string included,
        // gives 1.
        int rn = 1;
        if (computeType.equals("1")||computeType.equals("2")) rn = 0;// 1 表示静态默认建设期为0 年
        return rn;
    }
}
