/*
 * Sets up the industry catalog page. It fills the unit dropdown datasets from public codes, builds
 * the SQL for dsIndustryCatalog and dsProductCatalog from page properties, and sets the columns of
 * the product table. It also builds treeIndustry: root catalog rows are grouped into pages of 20
 * top-level nodes. addMenuToTreeNode then adds children under each node recursively and stops at
 * the level set by CatalogDepth. Prefixes come from counting a code's trailing zeros and rounding
 * down to an even number, so each catalog level takes two digits.
 */
package com.pelvetor.infoadmin.view.industrycatalog;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;
import com.pelvetor.infoadmin.biz.industrycatalog.IndustryCatalogService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IndustryTreeAdminViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		// Each of the three dataset ids loads the combobox string for its public code type into
		// its dataset.
		if (dataset.getId().equals("dsProductUnit")) {
			SsPublicCodeDAO dao = new SsPublicCodeDAO();
			String ProductUnit = dao.getPublicCodeCombox("ProductUnit");
			DatasetHelper.initDatasetArrayList(dataset, ProductUnit);
		}
		if (dataset.getId().equals("dsFuelLHVUnit")) {
			SsPublicCodeDAO dao = new SsPublicCodeDAO();
			String FuelLHVUnit = dao.getPublicCodeCombox("FuelLHVUnit");
			DatasetHelper.initDatasetArrayList(dataset, FuelLHVUnit);
		}
		if (dataset.getId().equals("dsFuelCoalUnit")) {
			SsPublicCodeDAO dao = new SsPublicCodeDAO();
			String FuelCoalUnit = dao.getPublicCodeCombox("FuelCoalUnit");
			DatasetHelper.initDatasetArrayList(dataset, FuelCoalUnit);
		}
		
	}
	
	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		
		String id = DatasetXmlHelper.getId(datasetXmlNode);
		if (id.equals("dsIndustryCatalog")) {
			//查询条件（单引号转义）
			String strSearchIndustryCode = StringHelper.toValidString(properties().getString("SearchIndustryCode")).replace("'", "''");
			String strSearchIndustryName = StringHelper.toValidString(properties().getString("SearchIndustryName")).replace("'", "''");
			
			// Only six-character codes are listed here, which are catalog entries; longer codes
			// are products.
			String sql = " select * from ia_IndustryCatalog  where len(IndustryCode) = 6 ";
			if (strSearchIndustryCode.length() > 0) {
				sql += " AND IndustryCode like '%"+strSearchIndustryCode+"%'";
			}
			if (strSearchIndustryName.length() > 0) {
				sql += " AND IndustryName like '%"+strSearchIndustryName+"%'";
			}
			sql += " order by IndustryCode";
			
			DatasetXmlHelper.setSql(datasetXmlNode, sql);
		}
		if (id.equals("dsProductCatalog")) {
			//点击树节点的IndustryCode
			String strIndustryCode = StringHelper.toValidString(properties().getString("IndustryCode")).replace("'", "''");
			
			//查询条件（单引号转义）
			String strSearchIndustryCode = StringHelper.toValidString(properties().getString("SearchIndustryCode")).replace("'", "''");
			String strSearchIndustryName = StringHelper.toValidString(properties().getString("SearchIndustryName")).replace("'", "''");
			//0：只显示长度为6的行业目录，不显示产品
			String strProduct = StringHelper.toValidString(properties().getString("Product"));
			
			// Examples: "010000" has 4 trailing zeros, giving strZero "0000" and prefix "01";
			// "012000" has 3, rounded down to 2, giving prefix "0120"; "010101" has none, so the
			// prefix is the whole code.
			int zeroCount = StringHelper.getCharCountFromEnd(strIndustryCode, '0');
			if (zeroCount % 2 != 0) {
				zeroCount--;
			}
			String strZero = StringHelper.repeatChar("0", zeroCount, "0");
			String strLikeChar = StringHelper.substring(strIndustryCode, 0, strIndustryCode.length() - zeroCount);

			IndustryCatalogService service = new IndustryCatalogService();
			String sql = "select * from ia_IndustryCatalog  where IndustryCode like '"+strLikeChar +"%'";
			// A prefix shorter than 6 means a catalog node with levels under it, so its rows are
			// listed except those ending in the same zero run, which leaves the node itself out. A
			// six-character prefix is a bottom-level catalog, so it shows either its own row
			// (Product "0") or the products under it (longer codes).
			if (strLikeChar.length() < 6) {
				sql += " AND right(IndustryCode, "+ zeroCount +") <> '" + strZero + "' ";
			} else if(strProduct.equals("0")){
				sql += " AND len(IndustryCode) = 6 ";
			} else {
				sql += " AND len(IndustryCode) > 6 ";
			}
			// Product "0" also limits the result to six-character codes in every case.
			if (strProduct.equals("0")) {
				sql += " AND len(IndustryCode) = 6 ";
			}  
			if (strSearchIndustryCode.length() > 0) {
				sql += " AND IndustryCode like '%"+strSearchIndustryCode+"%'";
			}
			if (strSearchIndustryName.length() > 0) {
				sql += " AND IndustryName like '%"+strSearchIndustryName+"%'";
			}
			sql += " order by IndustryCode ";
			
			DatasetXmlHelper.setSql(datasetXmlNode, sql);
		}
		
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		if (control.getId().equals("treeIndustry")) {
			Tree tree = (Tree)control;
			
			tree.getRoot();
			String strCatalogDepth = StringHelper.toValidString(properties().getString("CatalogDepth"));
			String strProduct = StringHelper.toValidString(properties().getString("Product"));
			
	
			IndustryCatalogService service = new IndustryCatalogService();
			
			int pageSize = 20;
			//获取根目录
			Dataset ds = service.getRootIndustryCatalog(0, 0);
			int recordCount = ds.recordSet().size();
			// Example: 45 root rows gives 45/20 = 2.25, rounded up to 3 page nodes labelled 1~20,
			// 21~40 and 41~60.
			int catalogCount = (int)Math.ceil(VariantHelper.parseDouble(recordCount)/pageSize);
			for (int i = 1; i <= catalogCount; i++) {
				DefaultTreeNode node = new DefaultTreeNode();
				String strText = ((i-1)*pageSize+1) + "~" + (i*pageSize);
				node.setLabel(strText + "个分类");
				node.setTag(strText);
				node.setIcon(null);
				node.setExpandedIcon(null);
				tree.getRoot().addNode(node);

				// The code "0" tells addMenuToTreeNode to read root page i, so each page node
				// holds at most pageSize root rows.
				addMenuToTreeNode(node, i, pageSize, "0", "", "", 0);
			}
			
			// Only the first page node starts expanded, and only if at least one page exists.
			TreeNode firstNode = tree.getRoot().children().size() > 0 ? (TreeNode)tree.getRoot().children().get(0) : null;
			if(firstNode != null) {
				firstNode.setExpanded(true);
			}
			
		} 
		
		if (control.getId().equals("tableProductCatalog")) {
			//来源页面
			String strFormPage = StringHelper.toValidString(properties().getString("FormPage"));
			
			DataTable table = (DataTable)control;
			
			String strColumnList = "select|IndustryCode|IndustryName|Unit|Remark|strGUID|ID";
			// split takes a regular expression, so the pipe must be escaped; the resulting order
			// sets the column order.
			String[] arrFieldList = strColumnList.split("\\|");
			for (int i = 0; i < arrFieldList.length; i++) {
				Column column = table.addColumn(arrFieldList[i]);
				
				if (arrFieldList[i].equals("Unit")) {
					EditableColumn editableCol = (EditableColumn)column;
					// The Unit column edits through the ddProductUnit dropdown.
					editableCol.setDropDown("ddProductUnit");
				}
				if (arrFieldList[i].equals("Remark") || arrFieldList[i].equals("strGUID") || arrFieldList[i].equals("ID")) {
					column.setVisible(false);
				}
				
				//选择列只在FuelPower页面显示
				if(arrFieldList[i].equals("select")) {
					// The select column is hidden unless FormPage is exactly FuelPower, including
					// when the property is empty.
					if(!strFormPage.equals("FuelPower")) {
						column.setVisible(false);
					}
				}
			}
			return;
		}
	}
	
	/**
	 * 对树进行递归调用
	 * @param superNode
	 * @throws Exception
	 */
	private void addMenuToTreeNode( TreeNode superNode, int pageIndex, int pageSize, String strIdustryCode, String lastChar, String likeChar, int lastCharCount) throws Exception{
		List rights = null;
		SessionHelper sessionHelper = new SessionHelper();
		String userType = sessionHelper.getUserType();
		String roleID = sessionHelper.getRoleID();
		String userGUID = sessionHelper.getUserGUID();
		
		IndustryCatalogService service = new IndustryCatalogService();

		String strCatalogDepth = StringHelper.toValidString(properties().getString("CatalogDepth"));
		String strProduct = StringHelper.toValidString(properties().getString("Product"));
		
		// "0" marks a call for a root page; otherwise the children are read using the parent's
		// zero run, prefix and zero count.
		if (strIdustryCode.equals("0")) {
			rights = service.getRootIndustryCatalog(pageIndex, pageSize).toDO();
		} else {
			rights = service.getIndustryCatalog(lastChar, likeChar, lastCharCount).toDO();
		}
		
		Iterator iter = rights.iterator();
		HashMap hm;
		while (iter.hasNext()) {
			hm = (HashMap) iter.next();

			int id = (Integer) hm.get("ID");
			String strCode = (String) hm.get("IndustryCode");
			String label = (String) hm.get("IndustryName");
			String strGuid = (String) hm.get("strGUID");
			// Example: for "010000" the children are queried with "0000", "01" and 4, which gives
			// codes such as "010100"; for "010100" the values are "00", "0101" and 2, which gives
			// codes such as "010101".
			int zeroCount = StringHelper.getCharCountFromEnd(strCode, '0');
			if (zeroCount % 2 != 0) {
				zeroCount--;
			}
			String strZero = StringHelper.repeatChar("0", zeroCount, "0");
			String strLikeChar = StringHelper.substring(strCode, 0, strCode.length() - zeroCount);

			
			DefaultTreeNode node = new DefaultTreeNode();
			node.setLabel(label);
			// The tag is a single-quoted object text holding the row's ID, code and strGUID, for
			// use by the page.
			node.setTag("{'id':'"+id+"','IndustryCode':'"+strCode+"','strGUID':'"+strGuid+"'}");
			node.setIcon(null);
			node.setExpandedIcon(null);
			
			superNode.addNode(node);

			// The node has already been added, so a depth stop leaves out only its children.
			// CatalogDepth "1" stops below nodes with four trailing zeros and "2" below nodes with
			// two; any other value keeps recursing.
			if (strCatalogDepth.equals("1") && zeroCount == 4) {
				continue;
			} else if (strCatalogDepth.equals("2") && zeroCount == 2) {
				continue;
			}
			// Each recursive call reads the session and properties again and runs one query for
			// its node.
			addMenuToTreeNode(node, pageIndex, pageSize, strCode, strZero, strLikeChar, zeroCount);
		}
	}
	
	
}
