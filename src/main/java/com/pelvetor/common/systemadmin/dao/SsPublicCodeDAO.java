/*
 * Looks up and extends code lists: each list is a row of pm_PublicCodeCatalog identified by Name,
 * and its entries are pm_PublicCodeItem rows with Code and Name, ordered by OrderNumber.
 * getAllPublicCode keeps each list's dataset in a static table keyed by catalog name, and
 * getPublicCodeCombox builds on that cached data. After the items of a catalog change,
 * clearPublicCodeCacheData must be called, or later reads keep returning the old dataset. The
 * other lookups always query the database, and notExistsNeedInsert appends a new item when a name
 * is not found.
 */
package com.pelvetor.common.systemadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.Hashtable;

public class SsPublicCodeDAO
{
	/**
	 * Static, so one cache is shared by every caller in the JVM; entries leave only through
	 * clearPublicCodeCacheData.
	 */
	private static Hashtable<String, Dataset> htPublicCodeData = new Hashtable<String, Dataset>();

	/**
	 * 根据公共目录名称读取目录下的公共目录数据项
	 * 
	 * @param name
	 *            公共目录名称
	 * @return Dataset 公共目录数据项Code，Name
	 * @throws Exception
	 */
	public static Dataset getAllPublicCode(String name) throws Exception
	{
		Dataset ds = null;
		// A null name throws NullPointerException here, since Hashtable rejects null keys.
		if (htPublicCodeData.containsKey(name))
		{
			ds = htPublicCodeData.get(name);
		} else
		{
			String sql = "select Code,Name from pm_PublicCodeItem ";
			// The IN subquery merges the items of every catalog sharing this Name into one list
			// ordered by OrderNumber.
			sql += " where CatalogID in(select ID from pm_PublicCodeCatalog where Name = :Name) order by OrderNumber";
			ParameterSet ps = new ParameterSet();
			ps.setString("Name", name);
			ds = DBHelper.runSqlReturnDataset(sql, ps);

			// An empty result is cached as well, so items added later stay invisible until the
			// entry is cleared.
			htPublicCodeData.put(name, ds);
		}
		return ds;
	}

	/**
	 * 清除缓存
	 * 
	 * @param name
	 */
	public static void clearPublicCodeCacheData(String name)
	{
		// Removing a name that was never cached does nothing; the next getAllPublicCode reloads
		// from the database.
		if (htPublicCodeData.containsKey(name))
		{
			htPublicCodeData.remove(name);
		}
	}

	/**
	 * 根据公共目录名称读取目录下的公共目录数据项返回Combox的Options
	 * 
	 * @param name目录名称
	 * @return String 格式例如："0001-A|0002-B|0003-C";
	 * @throws Exception
	 */
	public String getPublicCodeCombox(String name) throws Exception
	{
		Dataset ds = getAllPublicCode(name);
		String combox = "";
		RecordIterator ri = ds.recordIterator();
		while (ri.hasNext())
		{
			// The separator goes before every record except the first, e.g. rows (0001,A),(0002,B)
			// give "0001-A|0002-B", and no rows give "".
			if (combox.length() > 0)
			{
				combox += "|";
			}

			Record rd = ri.nextRecord();

			combox += rd.getString("Code") + "-" + rd.getString("Name");
		}
		return combox;
	}

	/**
	 * 根据公共目录名称，编码项，取得编码
	 * 
	 * @param name
	 *            公共目录名称
	 * @param codeName
	 *            编码项
	 * @return String 编码
	 * @throws Exception
	 */
	public String getCodeValueByPublicCodeName(String name, String codeName) throws Exception
	{
		String sql = "select pm_PublicCodeItem.Code";
		sql += " from pm_PublicCodeCatalog inner join pm_PublicCodeItem on (pm_PublicCodeCatalog.ID = pm_PublicCodeItem.CatalogID)  ";
		// With several items of the same name in the catalog, ordering by OrderNumber decides
		// which Code is returned.
		sql += "where pm_PublicCodeCatalog.Name=" + StringHelper.sqlStr(name) + " and pm_PublicCodeItem.Name = " + StringHelper.sqlStr(codeName) + " order by OrderNumber";

		return DBHelper.runSqlReturnString(sql);
	}

	/**
	 * 根据指定的字段值,判断指定的编码表中是否存在,如果不存在,则程序自动插入一条记录
	 * 
	 * @param strName
	 *            指定的编码名称
	 * @param strValue
	 *            指定的取值
	 * @throws Exception
	 *             抛出的异常信息
	 */
	public String notExistsNeedInsert(String strName, String strValue) throws Exception
	{
		// Empty name or value returns "" without querying; a null argument throws
		// NullPointerException.
		if (strName.equals(""))
		{
			return "";
		}
		if (strValue.equals(""))
		{
			return "";
		}
		String sql = "";
		String strCode = "";
		// 查询指定编码表中，取值是否存在
		String filter = " and pm_PublicCodeItem.Name = " + StringHelper.sqlStr(strValue.trim().replace("\n", "")) + " order by OrderNumber";
		sql = " select pm_PublicCodeCatalog.ID as CatalogID,pm_PublicCodeItem.OrderNumber, pm_PublicCodeItem.Code, pm_PublicCodeItem.ID, "
				+ " pm_PublicCodeItem.superID,pm_PublicCodeItem.Name from pm_PublicCodeCatalog inner join pm_PublicCodeItem on ";
		sql += " (pm_PublicCodeCatalog.ID = pm_PublicCodeItem.CatalogID)  where pm_PublicCodeCatalog.Name=" + StringHelper.sqlStr(strName);
		Dataset dsPublicCode = DBHelper.runSqlReturnDataset(sql + filter);

		// A whitespace-only value passes the equals("") check but trims to length 0, so nothing is
		// inserted and "" is returned.
		if (dsPublicCode.recordSet().size() <= 0 && strValue.trim().length() != 0)
		{
			// 如果不存在，则新增指定编码
			String strGUID = "";
			String maxCode = "1";
			String orderNumber = "1";
			// Same catalog query without the name filter, newest OrderNumber first; e.g. a top row
			// with Code 7 and OrderNumber 12 gives new Code 8 and OrderNumber 13.
			Dataset dsCode = DBHelper.runSqlReturnDataset(sql + " order by OrderNumber desc ");
			if (dsCode.recordSet().size() > 0)
			{
				maxCode = StringHelper.toValidString(VariantHelper.parseInt(dsCode.getString("Code")) + 1);
				orderNumber = StringHelper.toValidString(VariantHelper.parseInt(dsCode.getString("OrderNumber")) + 1);
				strGUID = dsCode.getString("CatalogID");
			} else
			{
				// A catalog with no items starts at Code 1 and OrderNumber 1; a catalog name that
				// does not exist returns "" without inserting.
				String strSQL = "select * from pm_PublicCodeCatalog where Name = " + StringHelper.sqlStr(strName);
				Dataset dsPublicCatalog = DBHelper.runSqlReturnDataset(strSQL);
				if (dsPublicCatalog.recordSet().size() > 0)
				{
					strGUID = dsPublicCatalog.getString("ID");
				} else
				{
					return "";
				}
			}

			sql = " insert into pm_PublicCodeItem(CatalogID, OrderNumber, Code, [Name], Status, CreateDate) ";
			sql += " select " + StringHelper.sqlStr(strGUID) + " as CatalogID, " + orderNumber + " as OrderNumber, " + maxCode + " as Code, "
					+ StringHelper.sqlStr(strValue.trim().replace("\n", "")) + " as [Name], 1 as Status, getDate() as CreateDate ";
			// The not exists guard skips the insert when an identical row (catalog, order, code,
			// name) is already present.
			sql += " where not exists (select * from pm_PublicCodeItem where CatalogID = " + StringHelper.sqlStr(strGUID) + " and OrderNumber = "
					+ orderNumber + " and Code = " + maxCode + " and [Name] = " + StringHelper.sqlStr(strValue.trim().replace("\n", "")) + ") ";
			DBHelper.runSql(sql);
			// The computed Code is returned even if the guard skipped the insert.
			strCode = maxCode;
		} else if (dsPublicCode.recordSet().size() > 0)
		{
			// For an existing item, the Code of the first match by OrderNumber is returned.
			strCode = DatasetHelper.getRecord(dsPublicCode, 0).getString("Code");
		}

		return strCode;
	}

}
