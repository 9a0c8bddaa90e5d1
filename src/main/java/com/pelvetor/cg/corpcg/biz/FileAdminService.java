/*
 * Serves a client's project files through FileAdminDAO: reading and saving file detail data,
 * tracking which file a user has open for each soft type, auditing, deleting and working out a
 * user's role on a file. openFile records the opened file through the DAO, then updates BizHelper
 * and clears the project file and basic info held for that soft type, while autoOpenFile opens
 * files through the DAO only. getFinanceMonthByFileGUID builds the year-month list a report needs
 * from a file's detail data, which it caches per file GUID in htFileDetail.
 */
package com.pelvetor.cg.corpcg.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileAdminService {
	/**
	 * 获取指定客户、指定文件guid、指定类型的文件明细数据
	 */
	public Dataset getFileDetailInfo(String clientGUID, String fileGUID, int dataType, boolean full) throws Exception {
		Dataset ds = new FileAdminDAO().getFileDetailInfo(clientGUID, fileGUID, dataType, full);

		return ds;
	}

	/**
	 * Returns true when the client has another file (a different strGUID) of DataType 1 whose
	 * ProjectName starts with the given four-character year; any exception is swallowed and
	 * reported as false.
	 */
	public boolean isExistFileInfoByYear(String clientGUID, String fileGUID, String year) {
		try {
			FileAdminDAO fileAdminDAO = new FileAdminDAO();
			Dataset dsFileInfo = fileAdminDAO.getFileInfoByClientGUID(clientGUID);
			dsFileInfo.moveFirst();
			while (!dsFileInfo.isLast()) {
				if ((dsFileInfo.getInt("DataType") == 1) && (!dsFileInfo.getString("strGUID").equals(fileGUID))
						&& (StringHelper.substring(dsFileInfo.getString("ProjectName"), 0, 4).equals(year))) {
					return true;
				}
				dsFileInfo.moveNext();
			}

			return false;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * 保存指定客户、指定文件guid、指定类型的文件明细数据
	 */
	public String saveFileDetailInfo(Dataset dataset, String clientGUID, String fileGUID, int dataType,
			String creatorGUID, String versionGUID) throws Exception {
		return new FileAdminDAO().saveFileDetailInfo(dataset, clientGUID, fileGUID, dataType, creatorGUID, versionGUID);
	}

	/**
	 * 打开文件
	 */
	public void openFile(String userGUID, String clientGUID, int softType, String fileGUID) throws Exception {
		new FileAdminDAO().openFile(userGUID, clientGUID, softType, fileGUID);

		// The soft type number serves as a string key; after the open file GUID is set, the
		// project file info and basic info for that key are set to null and an empty value, so
		// they no longer describe the previously opened file.
		BizHelper.setOpenFileGuid(String.valueOf(softType), fileGUID);

		FileInfoHelper.setProjectFileInfo(String.valueOf(softType), null);

		BasicInfoHelper.setProjectBasicInfo(String.valueOf(softType), "", null);
	}

	/**
	 * Opens one file per soft type for a user who has none open. Records are keyed by DataType, so
	 * when a client has several files of one type, the last one iterated overwrites the rest and
	 * is the one opened. Types already in the user's opened-file dataset are skipped, and this
	 * path skips the BizHelper and cache updates that openFile makes.
	 */
	public void autoOpenFile(String userGUID, String clientGUID) throws Exception {
		FileAdminDAO fileAdminDAO = new FileAdminDAO();
		Dataset dsFileAdmin = fileAdminDAO.getFileInfoByClientGUID(clientGUID);
		Hashtable<String, String> ht = new Hashtable();
		RecordIterator ri = dsFileAdmin.recordIterator();
		while (ri.hasNext()) {
			Record rd = ri.nextRecord();
			String softType = rd.getString("DataType");
			String fileGuid = rd.getString("strGUID");
			ht.put(softType, fileGuid);
		}

		Dataset dsOpenedFile = fileAdminDAO.getOpenFileGUID(userGUID, clientGUID);

		Enumeration softTypes = ht.keys();
		while (softTypes.hasMoreElements()) {
			String softType = (String) softTypes.nextElement();
			int intSoftType = VariantHelper.parseInt(softType);
			Record rd = dsOpenedFile.find("SoftType", Integer.valueOf(intSoftType));
			if (rd != null) {
				continue;
			}
			fileAdminDAO.openFile(userGUID, clientGUID, intSoftType, ht.get(softType));
		}
	}

	/**
	 * 获取客户打开文件的guid
	 */
	public String getOpenFileGUID(String userGUID, String clientGUID, int softType) throws Exception {
		return new FileAdminDAO().getOpenFileGUID(userGUID, clientGUID, softType);
	}

	/**
	 * Detail datasets loaded by getFinanceMonthByFileGUID, keyed by file GUID; entries stay for
	 * the life of this instance, and a null GUID makes Hashtable throw NullPointerException.
	 */
	Hashtable<String, Dataset> htFileDetail = new Hashtable();

	/**
	 * 获取报表的财务月份
	 * 
	 * @param fileGUID
	 *            文件guid
	 * @param dataType
	 *            报表类型
	 * @param financeType
	 *            财务数据种类
	 */
	public String[] getFinanceMonthByFileGUID(String fileGUID, int dataType, int financeType) throws Exception {
		// Each branch appends year-month strings (yyyyMM), and the final loop reverses them. A
		// dataType or financeType with no branch leaves the list empty, and the method returns
		// null.
		ArrayList<String> array = new ArrayList();

		Dataset dsFileDetail = null;
		if (this.htFileDetail.containsKey(fileGUID)) {
			dsFileDetail = this.htFileDetail.get(fileGUID);
		} else {
			dsFileDetail = new FileAdminDAO().getFileDetailInfo(fileGUID, true);
			this.htFileDetail.put(fileGUID, dsFileDetail);
		}

		String thisYearMonth;
		String strYear;
		switch (dataType) {
		// Reads the second-to-last detail record. Data 202306 appends 202306, 202212, 202206,
		// 202112 and 202012, returned as 202012, 202112, 202206, 202212, 202306. The same month of
		// last year is added only when i is 1, and it is skipped in December because it would
		// repeat the 12 entry. Data that is not six characters long yields null.
		case 1:
			thisYearMonth = DatasetHelper.getRecord(dsFileDetail, dsFileDetail.recordSet().size() - 2)
					.getString("Data");

			if (thisYearMonth.length() != 6) {
				break;
			}
			array.add(thisYearMonth);

			int year = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 0, 4));
			int month = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 4, 2));
			for (int i = 1; i <= 3; i++) {
				array.add(String.valueOf(year - i) + "12");
				if ((i != 1) || (month == 12)) {
					continue;
				}
				array.add(String.valueOf(year - i) + StringHelper.padLeft(Integer.valueOf(month), 2, '0'));
			}
			break;
		// Reads the last record, with no length check. With 202406, financeType 2 gives 202406,
		// 202312, 202306, 202212, 202112. financeType 1 drops 202306, and any other type also
		// drops 202112.
		case 4:
			thisYearMonth = dsFileDetail.recordSet().getLast().getString("Data");

			year = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 0, 4));
			month = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 4, 2));

			array.add(thisYearMonth);

			array.add(String.valueOf(year - 1) + "12");
			if ((financeType == 2) && (month != 12)) {
				array.add(String.valueOf(year - 1) + StringHelper.padLeft(Integer.valueOf(month), 2, '0'));
			}

			array.add(String.valueOf(year - 2) + "12");
			if ((financeType != 1) && (financeType != 2)) {
				break;
			}
			array.add(String.valueOf(year - 3) + "12");

			break;
		// Only the year of the first record is used: 2024 appends 202212 and then 202312, so the
		// result is 202312, 202212.
		case 5:
			thisYearMonth = DatasetHelper.getRecord(dsFileDetail, 0).getString("Data");
			year = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 0, 4));
			strYear = StringHelper.toValidString(Integer.valueOf(year - 2));
			array.add(strYear + "12");
			strYear = StringHelper.toValidString(Integer.valueOf(year - 1));
			array.add(strYear + "12");

			break;
		case 6:
			thisYearMonth = DatasetHelper.getRecord(dsFileDetail, 0).getString("Data");
			year = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 0, 4));
			month = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 4, 2));

			// financeType 2 first adds the year followed by 00, which ends up last after reversal.
			// Type 6 lists every month of the previous year, returned January to December.
			// Unlisted types return null.
			switch (financeType) {
			case 1:
			case 3:
				array.add(thisYearMonth);
				strYear = StringHelper.toValidString(Integer.valueOf(year - 1));
				array.add(strYear + "12");
				strYear = StringHelper.toValidString(Integer.valueOf(year - 2));
				array.add(strYear + "12");
				break;
			case 2:
				array.add(String.valueOf(year) + "00");

				array.add(thisYearMonth);
				strYear = StringHelper.toValidString(Integer.valueOf(year - 1));
				array.add(strYear + "12");
				strYear = StringHelper.toValidString(Integer.valueOf(year - 2));
				array.add(strYear + "12");
				break;
			case 5:
			case 7:
				strYear = StringHelper.toValidString(Integer.valueOf(year - 1));
				array.add(strYear + "12");
				strYear = StringHelper.toValidString(Integer.valueOf(year - 2));
				array.add(strYear + "12");
				break;
			case 6:
				for (int i = 12; i >= 1; i--) {
					array.add(String.valueOf(year - 1)
							+ StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(i)), 2, '0'));
				}

				break;
			}

			break;
		// For financeType 1 to 3, Data 202405 appends 202405, 202305, 202312, 202212, 202112. The
		// same month a year back is left out in December because it would equal the year-1 12
		// entry.
		case 30:
			thisYearMonth = DatasetHelper.getRecord(dsFileDetail, 0).getString("Data");
			year = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 0, 4));
			month = VariantHelper.parseInt(StringHelper.substring(thisYearMonth, 4, 2));
			switch (financeType) {
			case 1:
			case 2:
			case 3:
				array.add(String.valueOf(year) + StringHelper.padLeft(Integer.valueOf(month), 2, '0'));

				if (month != 12) {
					array.add(StringHelper.toValidString(Integer.valueOf(year - 1))
							+ StringHelper.padLeft(Integer.valueOf(month), 2, '0'));
				}

				array.add(StringHelper.toValidString(Integer.valueOf(year - 1)) + "12");
				array.add(StringHelper.toValidString(Integer.valueOf(year - 2)) + "12");
				array.add(StringHelper.toValidString(Integer.valueOf(year - 3)) + "12");
			}

			break;
		}

		if (array.size() == 0) {
			return null;
		}
		Object[] arr = array.toArray();

		// 倒序输出
		String[] arrYearMonth = new String[arr.length];
		int len = arr.length;
		for (int i = 0; i < len; i++) {
			arrYearMonth[i] = arr[(len - i - 1)].toString();
		}

		return arrYearMonth;
	}

	/**
	 * 从数据库中删除文件
	 */
	public void deleteFile(String fileGUID) throws Exception {
		// An empty GUID or -1 returns without a DAO call; a null GUID throws NullPointerException
		// here.
		if ((fileGUID.length() <= 0) || (fileGUID.equals("-1"))) {
			return;
		}

		new FileAdminDAO().deleteFiles(new String[] { fileGUID });
	}

	/**
	 * 检查文件是否审核
	 */
	public boolean checkAudit(String fileGUID) throws Exception {
		// Reads IsAudit from the dataset's current record; with no current record, the file counts
		// as not audited.
		Dataset ds = new FileAdminDAO().getFileInfo(fileGUID);
		if (ds.getCurrent() != null) {
			return ds.getBoolean("IsAudit");
		}

		return false;
	}

	/**
	 * 审核文件
	 */
	public boolean auditFile(String fileGUID, boolean isAudit) throws Exception {
		return new FileAdminDAO().auditFile(fileGUID, isAudit);
	}

	/**
	 * 获取某个用户对某个文件的操作类型
	 * 
	 * @return 1：编制人，2：复核人，3：审定人
	 */
	public String getFileOperatorTypeByUser(String fileGUID, String userName) throws Exception {
		// Collects each role the user name matches on the file's current record, joined with |, so
		// a creator who is also the auditor gets 1|3. With no match or no record, it falls back to
		// 1.
		String operate = "";
		Dataset dsFileInfo = new FileAdminDAO().getFileInfo(fileGUID);
		if (dsFileInfo.recordSet().size() > 0) {
			String creatorName = "";
			String checkerName = "";
			String auditName = "";
			creatorName = StringHelper.toValidString(dsFileInfo.getString("CreatorName"));
			if (creatorName.equals(userName)) {
				operate = "1";
			}

			checkerName = StringHelper.toValidString(dsFileInfo.getString("CheckerName"));
			if (checkerName.equals(userName)) {
				if (!operate.equals("")) {
					operate = operate + "|";
				}
				operate = operate + "2";
			}

			auditName = StringHelper.toValidString(dsFileInfo.getString("AuditName"));
			if (auditName.equals(userName)) {
				if (!operate.equals("")) {
					operate = operate + "|";
				}
				operate = operate + "3";
			}
		}

		if (operate.equals("")) {
			operate = "1";
		}

		return operate;
	}

	/**
	 * 根据用户以及文件guid,检查是否有权限修改选择的文件
	 */
	public boolean getEnableOperate(String fileGUID, String userName) {
		try {
			String operate = getFileOperatorTypeByUser(fileGUID, userName);
			// Only the first code is checked, so 1 and 1|2 allow editing while 2 and 2|3 do not.
			// An unmatched user defaults to 1 and is allowed. Any exception returns false.
			return operate.substring(0, 1).equals("1");
		} catch (Exception ex) {
		}
		return false;
	}

	public String addClientCreditFile(String clientGUID, String year, String userGUID, String userName)
			throws Exception {
		return new FileAdminDAO().addClientCreditFile(clientGUID, year, userGUID, userName);
	}
}
