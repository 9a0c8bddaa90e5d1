/*
 * Takes over loading of the file-info dataset. It reads DataType, ClientGUID and FileGUID from the
 * dataset parameters, fetches the detail rows from FileAdminService, copies them in, and returns
 * false. It then fills default Data values into specific rows chosen by position, depending on
 * OperateType, DataType and ClientType. Every default is addressed by record index, so the row
 * order returned by getFileDetailInfo must match the indices used here.
 */
package com.pelvetor.cg.corpcg.view.fileadmin;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import java.util.Date;

public class DsFileInfoDatasetListener extends AbstractDatasetListener
{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception
	{
		int dataType = VariantHelper.parseInt(dataset.parameters().getValue("DataType"));
		String clientGuid = StringHelper.toValidString(dataset.parameters().getValue("ClientGUID"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGUID"));

		Dataset dsFileAdmin = new FileAdminService().getFileDetailInfo(clientGuid, fileGuid, dataType, true);
		DatasetHelper.copyDataset(dsFileAdmin, dataset);

		// Runs after the copy so that the defaults overwrite the freshly loaded values.
		this.initData(dataset);

		return false;
	}

	private void initData(Dataset dataset)
	{
		int dataType = VariantHelper.parseInt(dataset.parameters().getValue("DataType"));
		String operatorType = dataset.parameters().getString("OperateType");
		int clientType = VariantHelper.parseInt(dataset.parameters().getValue("ClientType"));
		String yearMonth = "";

		// Gives the current year followed by getMonth() + 1 padded to two digits. For example, a
		// getMonth() of 8 gives "9", which is padded to the suffix "09".
		yearMonth = new StringBuilder(String.valueOf(DateUtils.getYear())).append(StringHelper.padLeft(VariantHelper.parseString(DateUtils.getMonth() + 1), 2, '0')).toString();

		// Only Add prefills here; the other operate types keep the loaded values. Most types write
		// the login user's name into a type-specific row. Types not listed, such as 11 or 12, get
		// no defaults.
		if (operatorType.equals("Add"))
		{

			String loginUserTrueName = this.getLoginUserName();
			if (dataType == 1)
			{
				// For data type 1, the user name goes to row 3 when the client type is 2, and to
				// row 2 for any other client type.
				if (clientType == 2)
				{
					DatasetHelper.getRecord(dataset, 3).setValue("Data", loginUserTrueName);
				}
				else
				{
					DatasetHelper.getRecord(dataset, 2).setValue("Data", loginUserTrueName);
				}
			}
			else if (dataType == 3)
			{
				DatasetHelper.getRecord(dataset, 1).setValue("Data", loginUserTrueName);
				// Row 4 gets 2 for client types 1 and 3, and 1 otherwise. Row 7 gets the
				// year-month string.
				if (clientType == 1 || clientType == 3)
				{
					DatasetHelper.getRecord(dataset, 4).setValue("Data", 2);
				}
				else
				{
					DatasetHelper.getRecord(dataset, 4).setValue("Data", 1);
				}
				DatasetHelper.getRecord(dataset, 7).setValue("Data", yearMonth);
			}
			else if (dataType == 4)
			{
				DatasetHelper.getRecord(dataset, 1).setValue("Data", loginUserTrueName);
			}
			else if (dataType == 5)
			{
				DatasetHelper.getRecord(dataset, 2).setValue("Data", loginUserTrueName);
			}
			else if (dataType == 6)
			{
				DatasetHelper.getRecord(dataset, 2).setValue("Data", loginUserTrueName);
			}
			else if (dataType == 10)
			{
				DatasetHelper.getRecord(dataset, 3).setValue("Data", loginUserTrueName);
			}
			else if (dataType == 20)
			{
				DatasetHelper.getRecord(dataset, 1).setValue("Data", loginUserTrueName);
			}

			else if (dataType == 30)
			{
				// Type 30 receives only the year-month value in row 3, not the user name.
				DatasetHelper.getRecord(dataset, 3).setValue("Data", yearMonth);
			}
		}
		

		// Called for every operate type; initFiveCatalogData returns at once unless the data type
		// is 4.
		initFiveCatalogData(dataset);
	}
	
	private void initFiveCatalogData(Dataset dataset){
		int dataType = VariantHelper.parseInt(dataset.parameters().getValue("DataType"));
		String operatorType = dataset.parameters().getString("OperateType");
		int clientType = VariantHelper.parseInt(dataset.parameters().getValue("ClientType"));
		String yearMonth = "";

		if(dataType != 4)
			return;
		
		// Rows are addressed as offsets from 2, so type 4 uses rows 4 to 12.
		int baseIndex = 2;
		
		// Edit rewrites only the three region rows 6, 7 and 8. Any other operate type fills rows 4
		// to 12: blanks, regions, reviewer, timestamp, client-type code and year-month.
		if(operatorType.equals("Edit")){
			//修改基本信息时，数据补充操作
			setRegionName(DatasetHelper.getRecord(dataset, baseIndex + 4));
			setRegionName(DatasetHelper.getRecord(dataset, baseIndex + 5));
			setRegionName(DatasetHelper.getRecord(dataset, baseIndex + 6));
		}
		else{
			//其他情况下，数据补充
			String clientName = "";
			DatasetHelper.getRecord(dataset, baseIndex + 2).setValue("Data", clientName);
			//企业代码
			String code = "";
			DatasetHelper.getRecord(dataset, baseIndex + 3).setValue("Data", code);
			//地区
			String unitName = "江苏";
			String unitName2 = "苏州";
			String unitName3 = "园区";
			DatasetHelper.getRecord(dataset, baseIndex + 4).setValue("Data", unitName);
			DatasetHelper.getRecord(dataset, baseIndex + 5).setValue("Data", unitName2);
			DatasetHelper.getRecord(dataset, baseIndex + 6).setValue("Data", unitName3);
			//评审师
			DatasetHelper.getRecord(dataset, baseIndex + 7).setValue("Data", getLoginUserName());
			//评审日期
			DatasetHelper.getRecord(dataset, baseIndex + 8).setValue("Data", DateUtils.parseDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			//客户类型
			if (clientType == 2)
			{
				// Client type 2 stores code "1"; every other client type stores "2", as strings.
				DatasetHelper.getRecord(dataset, baseIndex + 9).setValue("Data", "1");
			}
			else
			{
				DatasetHelper.getRecord(dataset, baseIndex + 9).setValue("Data", "2");
			}
			//大评审年度
			yearMonth = new StringBuilder(String.valueOf(DateUtils.getYear())).append(StringHelper.padLeft(VariantHelper.parseString(DateUtils.getMonth() + 1), 2, '0')).toString();
			DatasetHelper.getRecord(dataset, baseIndex + 10).setValue("Data", yearMonth);
		}
	}
	
	/**
	 * Data always ends up as the same constant written to row baseIndex + 4 in the non-Edit
	 * branch, whatever value was read first.
	 */
	private void setRegionName(Record record){
		String regionName = record.getString("Data");
		regionName = "江苏";
		
		record.setValue("Data", regionName);
	}

	/**
	 * Reads the current session user's true name on each call; nothing is cached.
	 */
	private String getLoginUserName()
	{
		return new SessionHelper().getTrueName();
	}
}
