/*
 * A thin pass-through over one industry-catalog DAO: each method forwards its arguments unchanged
 * to the DAO method of the same name and returns the result, so paging, child-node matching and
 * SQL building all happen in the DAO.
 */
package com.pelvetor.infoadmin.biz.industrycatalog;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.pelvetor.infoadmin.dao.IaIndustryCatalogDAO;

/**
 * 行业分类辅助
 *
 */
public class IndustryCatalogService {
	/**
	 * Created once per service object and shared by every method, so all calls on one service go
	 * through the same DAO instance.
	 */
	IaIndustryCatalogDAO dao = new IaIndustryCatalogDAO();
	/***
	 * 获取行业代码
	 * 
	 * @return
	 * @throws Exception
	 */
	public Dataset getIndustryCatalogData() throws Exception {
		return dao.getIndustryCatalogData();
	}

	/**
	 * 根节点
	 * 
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getRootIndustryCatalog(int pageIndex,int pageSize)
			throws Exception {
		return dao.getRootIndustryCatalog(pageIndex,pageSize);
	}
	
	/***
	 * 获取子节点
	 * @param lastChar
	 * @param likeChar
	 * @param lastCharCount
	 * @return
	 */
	public SqlDataset getIndustryCatalog(String lastChar, String likeChar,
			int lastCharCount) throws Exception {
		
		return dao.getIndustryCatalog(lastChar, likeChar, lastCharCount);
	}
	
	
	/**
	 * Takes the same three arguments as getIndustryCatalog, but returns the DAO's SQL text instead
	 * of a dataset.
	 */
	public String getIndustryCatalogSql(String lastChar, String likeChar,
			int lastCharCount) throws Exception {
		
		return dao.getIndustryCatalogSql(lastChar, likeChar, lastCharCount);
	}
}
