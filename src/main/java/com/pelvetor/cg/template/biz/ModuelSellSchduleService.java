/*
 * Keeps the sell-info account and percent template tables in step with the catalog, and derives
 * percentages from the account figures. Each table has one getter that serves it from a
 * per-instance Hashtable cache under the key SellInfoAccount or SellInfoPercent. Every method that
 * saves a table then removes that table's key, so the next getter call reloads it.
 * initSellInfoRelationRecord aligns both tables to the catalog rows, initSellInfoAccountData
 * copies account fields from a caller's catalog dataset, and computeSellSchdulePercent fills the
 * percent table from the account table.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.template.dao.SsModuleCatalogDAO;
import com.pelvetor.cg.template.dao.SsModuleSellInfoAccountDAO;
import com.pelvetor.cg.template.dao.SsModuleSellInfoPercentDAO;

import java.util.Hashtable;

/**
 * <p>标题: 剧目目录明细操作类</p>
 */
public class ModuelSellSchduleService
{
	/**
	 * The cache lives only as long as this service instance, and the getters hand out the cached
	 * dataset objects themselves.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();
	SsModuleCatalogDAO ssModuleCatalogDAO = new SsModuleCatalogDAO();
	SsModuleSellInfoAccountDAO ssModuleSellInfoAccountDAO = new SsModuleSellInfoAccountDAO();
	SsModuleSellInfoPercentDAO ssModuleSellInfoPercentDAO = new SsModuleSellInfoPercentDAO();

	/**
	 * 取得回收款模板
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getSellInfoAccountModuleData() throws Exception
	{
		String key = "SellInfoAccount";
		if (cache.containsKey(key))
			return cache.get(key);

		SqlDataset ds = ssModuleSellInfoAccountDAO.getData();
		cache.put(key, ds);
		return ds;
	}

	/**
	 * 取得回收款百分比模板
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getSellInfoPercentModuleData() throws Exception
	{
		String key = "SellInfoPercent";
		if (cache.containsKey(key))
			return cache.get(key);

		SqlDataset ds = ssModuleSellInfoPercentDAO.getData();
		cache.put(key, ds);
		return ds;
	}

	/**
	 * 按目录同步回收款模板和回收款百分比模板的记录
	 * 
	 * @throws Exception
	 */
	public void initSellInfoRelationRecord() throws Exception
	{
		// Catalog rows fetched with type 2 are the reference set; both target tables are trimmed
		// and extended to match their strGUID values.
		Dataset dsCatalog = ssModuleCatalogDAO.getData(2);

		SqlDataset dsTarget = ssModuleSellInfoAccountDAO.getBasicData();
		RecordIterator ri = dsTarget.recordIterator();
		while (ri.hasNext())
		{
			Record rd = ri.nextRecord();
			String moduleCatalogGUID = rd.getString("ModuleCatalogGUID");
			// Pass one deletes target rows whose ModuleCatalogGUID no longer matches any catalog
			// strGUID.
			if (dsCatalog.find("strGUID", moduleCatalogGUID) == null)
			{
				dsTarget.deleteRecord(rd);
			}
		}

		ri = dsCatalog.recordIterator();
		while (ri.hasNext())
		{
			String moduleCatalogGUID = ri.nextRecord().getString("strGUID");
			// Pass two inserts a row with a fresh GUID for each catalog strGUID not yet present in
			// the target.
			if (dsTarget.find("ModuleCatalogGUID", moduleCatalogGUID) == null)
			{
				Record rdNew = dsTarget.insertRecord();
				rdNew.setString("strGUID", StringHelper.getGUID());
				rdNew.setString("ModuleCatalogGUID", moduleCatalogGUID);
			}
		}

		// 保存
		ssModuleSellInfoAccountDAO.saveData(dsTarget);

		// The key is removed only after the save, so a later getter call reads the saved rows
		// rather than the old cached dataset.
		String key = "SellInfoAccount";
		if (cache.containsKey(key))
		{
			cache.remove(key);
		}

		// Same delete-then-insert alignment for the percent table, reusing the catalog dataset
		// loaded above.
		SqlDataset dsTarget2 = ssModuleSellInfoPercentDAO.getBasicData();
		ri = dsTarget2.recordIterator();
		while (ri.hasNext())
		{
			Record rd = ri.nextRecord();
			String moduleCatalogGUID = rd.getString("ModuleCatalogGUID");
			if (dsCatalog.find("strGUID", moduleCatalogGUID) == null)
			{
				dsTarget2.deleteRecord(rd);
			}
		}

		ri = dsCatalog.recordIterator();
		while (ri.hasNext())
		{
			String moduleCatalogGUID = ri.nextRecord().getString("strGUID");
			if (dsTarget2.find("ModuleCatalogGUID", moduleCatalogGUID) == null)
			{
				Record rdNew = dsTarget2.insertRecord();
				rdNew.setString("strGUID", StringHelper.getGUID());
				rdNew.setString("ModuleCatalogGUID", moduleCatalogGUID);
			}
		}

		// 保存
		ssModuleSellInfoPercentDAO.saveData(dsTarget2);

		key = "SellInfoPercent";
		if (cache.containsKey(key))
		{
			cache.remove(key);
		}
	}

	/**
	 * 初始化回款模板数据，根据剧目明细表中的维护内容
	 * 
	 * @param dsSellCatalog
	 *            剧目明细表数据
	 * @throws Exception
	 */
	public void initSellInfoAccountData(Dataset dsSellCatalog) throws Exception
	{
		// Only target rows that already exist are updated; catalog rows with no matching
		// ModuleCatalogGUID are skipped, so the rows must be created beforehand, for example by
		// initSellInfoRelationRecord.
		SqlDataset dsTarget = ssModuleSellInfoAccountDAO.getBasicData();
		RecordIterator ri = dsSellCatalog.recordIterator();
		while (ri.hasNext())
		{
			Record rdSource = ri.nextRecord();
			String moduleGUID = rdSource.getString("strGUID");
			Record rdTarget = dsTarget.find("ModuleCatalogGUID", moduleGUID);
			if (rdTarget != null)
			{
				rdTarget.setInt("BeginSellCondition",rdSource.getInt("BeginSellCondition"));
				rdTarget.setInt("SellTotalMonth", rdSource.getInt("SellTotalMonth"));
				rdTarget.setFloat("Account", rdSource.getFloat("Account"));
			}
		}

		// 保存
		ssModuleSellInfoAccountDAO.saveData(dsTarget);

		String key = "SellInfoAccount";
		if (cache.containsKey(key))
		{
			cache.remove(key);
		}
	}

	/**
	 * 计算所有剧的回款百分比
	 * 
	 * @throws Exception
	 */
	public void computeSellSchdulePercent() throws Exception
	{
		Dataset dsAccount = ssModuleSellInfoAccountDAO.getData();
		int lastMonth = 0;
		// Finds the latest month with any sales by scanning from 120 down to 1 and stopping at the
		// first month where some account row has SellMonthNNN above zero. For example, month 7
		// reads SellMonth007. With no sales at all, lastMonth stays 0.
		for (int i = 120; i >= 1; i--)
		{
			String monthX = StringHelper.padLeft(VariantHelper.parseString(i),
					3, '0');
			for (int j = 0; j < dsAccount.recordSet().size(); j++)
			{
				if (dsAccount.recordSet().getRecord(j)
						.getDouble("SellMonth" + monthX) > 0)
				{
					lastMonth = i;
				}
			}
			if (lastMonth > 0)
			{
				break;
			}
		}
		
		SqlDataset dsPercent = ssModuleSellInfoPercentDAO.getData();
		RecordIterator riAccount = dsAccount.recordIterator();
		while (riAccount.hasNext())
		{
			Record rdAccount = riAccount.nextRecord();
			String moduleGUID = rdAccount.getString("ModuleCatalogGUID");
			Record rdPercent = dsPercent.find("ModuleCatalogGUID", moduleGUID);
			if (rdPercent != null)
			{
				// TotalPercent is TotalSell times 100 divided by Account, computed by
				// MathHelper.computeDiv with 2 as its last argument; TotalSell 300 and Account
				// 1200 give 25.
				double account = rdAccount.getDouble("Account");
				rdPercent.setDouble("TotalPercent", MathHelper.computeDiv(
						rdAccount.getDouble("TotalSell") * 100, account, 2));

				for (int i = 1; i <= 120; i++)
				{
					String monthX = "Month"
							+ StringHelper.padLeft(
									VariantHelper.parseString(i), 3, '0');
					
					// Months up to lastMonth get Sell times 100 over Account in PercentMonthNNN,
					// and later months are set to null, so with lastMonth 0 every month column is
					// null.
					if (i <= lastMonth)
					{
						rdPercent
							.setDouble("Percent" + monthX, MathHelper.computeDiv(rdAccount.getDouble("Sell"+ monthX) * 100, account, 2));
					}
					else
					{
						rdPercent.setNull("Percent" + monthX);
					}
				}
			}
		}
		// 保存
		ssModuleSellInfoPercentDAO.saveData(dsPercent);

		String key = "SellInfoPercent";
		if (cache.containsKey(key))
		{
			cache.remove(key);
		}
	}
}
