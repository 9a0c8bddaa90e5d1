package com.pelvetor.cg.financing.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.financing.dao.EsCommonDataInputDAO;

public class EsCommonDataInputService {

	/**
	 * 获取常用数据录入dataset类型数据
	 * @param fileGuid 文件id
	 * @param dataType 类型
	 * @param softType 软件类型，大于0时使用_Software表
	 * @throws Exception 
	 * @return dataset
	 */
	public Dataset getData(String fileGuid, String dataType,String softType) throws Exception {
		EsCommonDataInputDAO commonDataInputDAO = new EsCommonDataInputDAO();
		// Integer.valueOf throws NumberFormatException for a null or non-numeric softType. A value
		// above 0 makes the DAO use the _Software table.
		commonDataInputDAO.setSoftType(Integer.valueOf(softType));
		return commonDataInputDAO.getData(fileGuid, dataType);
	}
	
	/**
	 * 基于Software的表中进行数据初始化，即若某文件中此表无数据，则以model版本model的数据进行初始化
	 * @param newFileGuid 文件id
	 * @param dataType 类型
	 * @param softType 软件类型，大于0时使用_Software表
	 * @throws Exception 
	 * @return void
	 */
   public void initDataFromSelfTable(String newFileGuid,String dataType,String softType) throws Exception {
	 EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
	 // softType is parsed the same way as in getData, so it must be numeric.
	 esCommonDataInputDAO.setSoftType(Integer.valueOf(softType));
	 esCommonDataInputDAO.initDataFromSelfTable(newFileGuid, dataType);
	  
   }
	
	
}
