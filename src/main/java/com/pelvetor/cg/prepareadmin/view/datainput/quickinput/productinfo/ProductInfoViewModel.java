/*
 * Drives the product data-entry view. It loads parameters and lookup lists into datasets, builds
 * the product table columns from the request's DataType, and serves date lookups for table rows.
 * initDataset stamps each dataset with the open file GUID found for softType. For dsProductInfo it
 * also records DataType and prepares that file's product records. initControl later reads FileGUID
 * back from dsProductInfo, so that dataset must be initialized before any of the four product
 * tables. The three public methods read GUIDs from one parameter set and write year and period
 * values into the other, letting the file's cycle unit decide how periods wrap.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productinfo;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.ProductInfoService;
import com.pelvetor.common.systemadmin.dao.SsPublicCodeDAO;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ProductInfoViewModel extends DefaultViewModel {
	//产品数据录入
	 int softType = 20;
	/**
	 * Runs per dataset: the FileGUID lookup and request access happen for every dataset id, and
	 * the id tests below add work for specific datasets.
	 */
	@Override
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		 
		// softType is passed as its decimal text, so the value 20 becomes "20".
		String fileGuid = BizHelper.getOpenFileGuid(String.valueOf(softType));
		ds.parameters().setValue("FileGUID", fileGuid);
		HttpQuickClickContext ctx = (HttpQuickClickContext)QuickClickContext.getContext();
		HttpServletRequest req = ctx.getRequest();
		// DataType arrives as request text and is parsed into the layout number that initControl
		// also switches on.
		if (ds.getId().equals("dsProductInfo")){
			int dataType = VariantHelper.parseInt(req.getParameter("DataType"));
			ds.parameters().setValue("DataType", dataType); //参数中设置主数据类型
			ProductInfoService psp = new ProductInfoService();
			psp.initProductInfo(fileGuid); //初始化直租/销售数据
		}
		if (ds.getId().equals("dsChangeMethod")){
			// The three lookup branches differ only in the public code group used to fill the
			// dataset.
			String changeMethod = (new SsPublicCodeDAO()).getPublicCodeCombox("SellChangeMethod");
			DatasetHelper.initDatasetArrayList(ds, changeMethod);
		}
		if (ds.getId().equals("dsSelectSellModule")){
			String selectSellModule = (new SsPublicCodeDAO()).getPublicCodeCombox("SellModuleMethod");
			DatasetHelper.initDatasetArrayList(ds, selectSellModule);
		}
		if (ds.getId().equals("dsLendMethod")){
			String selectSellModule = (new SsPublicCodeDAO()).getPublicCodeCombox("SellLendMethod");
			DatasetHelper.initDatasetArrayList(ds, selectSellModule);
		}
	}
	
	/**
	 * Only the four product tables are customised here; any other control keeps its base setup.
	 */
	@Override
	protected void initControl(Control ctl) throws Exception {
		super.initControl(ctl);
		HttpQuickClickContext ctx = (HttpQuickClickContext)QuickClickContext.getContext();
		HttpServletRequest req = ctx.getRequest();
		String ctrId = ctl.getId();
		if (ctrId.equals("tableSellProductInfo") ||ctrId.equals("tableLendProductInfo")||
			ctrId.equals("tableThreeSellProductInfo")||ctrId.equals("tableDeputyBuildProductInfo")){
			//产品信息表-定制
			Dataset ds = this.getDataset("dsProductInfo");
			// FileGUID on dsProductInfo was set during initDataset, which is why that dataset must
			// already be initialized.
			String fileGuid = ds.parameters().getString("FileGUID");
			// The layout is held in pipe-separated strings: fields and gridFieldCaption pair up by
			// index, groupField holds begin-end-caption triples of field indexes, and
			// dropDownField holds field-dropdown pairs.
			String fields = "";
			String gridFieldCaption = "";
			String groupField = "";
			String groupCaption = "";
			// ProductName, Account and PeriodID are read-only in every layout.
			String readOnlyField = "ProductName|Account|PeriodID";
			String hiddenFields = "";
			String dropDownField = "";
			//项目周期单位
			int nCycle = (new BasicInfoOneService()).getProjectCycleUnit(fileGuid);
			// Values 1 to 4 select a layout; the switch has no default branch.
			int dataType = VariantHelper.parseInt(req.getParameter("DataType"));;
			switch (dataType){
			 case 1:
				// Sale layout has sixteen fields: indexes 0-1 stand alone, 2-5, 6-9 and 10-14 form
				// three groups, and 15 stands alone. Each nCycle branch appends exactly one
				// caption, which keeps the captions at sixteen as well.
				groupField = "2-5-参考价格|6-9-销售计划参数|10-14-收款比例";
				fields = "ProductName|Account|OpenQuotationPrice|PriceRange|ChangePeriod|ChangeMethod|OpenQuotationYear|OpenQuotationMonth|FinishSellPercent|SelectSellModule|FirstPayPercent|SecondPayDays|SecondPayPercent|FrameFinish|DeliverUse|PeriodID";
				gridFieldCaption = "产品名称|数量(㎡)|开盘单<br>价(元)|增减幅<br>度(%)|";
				// nCycle is the project cycle unit: 2 quarter, 3 year, anything else month.
				if (nCycle == 2){
					gridFieldCaption += "变化周<br>期(季)|";
				}else if (nCycle == 3){
					gridFieldCaption += "变化周<br>期(年)|";
				}else{
					gridFieldCaption += "变化周<br>期(月)|";
				}
				gridFieldCaption += "变化方式|开盘年份|";
				if (nCycle == 2){//季度
					gridFieldCaption += "开盘季度|销售周期（季）|";
					// A quarterly cycle hides SelectSellModule, and a yearly cycle also hides
					// OpenQuotationMonth.
					hiddenFields = "SelectSellModule";
				}else if (nCycle == 3){//年
					gridFieldCaption += "开盘月份|销售周期（年）|";
					hiddenFields = "OpenQuotationMonth" + "|" + "SelectSellModule";
				}else{//月
					gridFieldCaption += "开盘月份|竣工时销<br>售率(%)|";
				}
				gridFieldCaption += "选销售模板|合同首<br>付比例|第二次付<br>期限(天)|第二次<br>付比例|结构封<br>顶比例|交付使<br>用比例|项目<br>分期";
				dropDownField = "ChangeMethod-ddChangeMethod|SelectSellModule-ddSellModuleMethod";
			    break;
			 case 2:
				// Lease layout: group 3-7 covers LendMethod through ChangeMethod, and group 8-11
				// covers OpenQuotationYear through SelectSellModule.
				groupField = "3-7-租金|8-11-出租周期";
				fields = "ProductName|Account|LendPercent|LendMethod|OpenQuotationPrice|PriceRange|ChangePeriod|ChangeMethod|OpenQuotationYear|OpenQuotationMonth|FinishSellPercent|SelectSellModule|FirstPayPercent|FrameFinish|DeliverUse|PeriodID";
				gridFieldCaption = "产品名称|出租面积<br>(M2)|出租率<br>(%)|租金方式|起租单价<br>(元)|增减幅度<br>(%)|";
				if (nCycle == 2){
					gridFieldCaption += "变化周<br>期(季)|";
				}else if (nCycle == 3){
					gridFieldCaption += "变化周<br>期(年)|";
				}else{
					gridFieldCaption += "变化周<br>期(月)|";
				}
				gridFieldCaption += "变化方式|起租年<br>份(年)|";
				if (nCycle == 2){//季度
					gridFieldCaption += "起租季<br>度(季)|";
				}else if (nCycle == 3){//年度
					gridFieldCaption += "起租季<br>度(季)|";
					hiddenFields = "OpenQuotationMonth";
				}else{//月
					gridFieldCaption += "起租月<br>份(月)|";
				}
				//结束年份
				gridFieldCaption += "结束年<br>份(年)|";
				if (nCycle == 2){//季度
					gridFieldCaption += "结束季<br>度(季)|";
				}else if (nCycle == 3){//年度
					gridFieldCaption += "结束季<br>度(季)|";
				    // The ternary adds a leading pipe only when something is already listed, so
				    // entries stay pipe-separated.
				    hiddenFields += (hiddenFields.length() > 0) ? "|SelectSellModule":"SelectSellModule";
				}else{//月
					gridFieldCaption += "结束月<br>份(月)|";
				}
				gridFieldCaption += "签定<br>合同|结构<br>封顶|交付<br>使用|项目<br>分期";
				// FirstPayPercent, FrameFinish and DeliverUse are hidden in every lease layout.
				hiddenFields += (hiddenFields.length() > 0) ? "|FirstPayPercent|FrameFinish|DeliverUse":"FirstPayPercent|FrameFinish|DeliverUse";
				dropDownField = "LendMethod-ddLendMethod|ChangeMethod-ddChangeMethod";
			    break;
			 case 3:
				// Group 2-7 spans OpenQuotationYear through ChangeMethod; the nine captions built
				// below match the nine fields.
				groupField = "2-7-经营收入";
				fields = "ProductName|Account|OpenQuotationYear|OpenQuotationMonth|FinishSellPercent|PriceRange|ChangePeriod|ChangeMethod|PeriodID";
				gridFieldCaption = "产品名称|经营面积<br>(M2)|经营起始<br>年份(年)|";
				if (nCycle == 2){//季度
					gridFieldCaption += "经营起始<br>季度(季)|";
				}else if (nCycle == 3){//年度
					gridFieldCaption += "经营起始<br>季度(季)|";
					// hiddenFields is still empty here, so it becomes "|OpenQuotationMonth", and
					// the padding below turns it into "||OpenQuotationMonth|".
					hiddenFields = (hiddenFields.length() > 0) ? "|":"|OpenQuotationMonth";
				}else{//月
					gridFieldCaption += "经营起始<br>月份(月)|";
				}
		    	if (nCycle == 2){
					gridFieldCaption += "起始年份季度<br>经营收入(元)|";
				}else if (nCycle == 3){
					gridFieldCaption += "起始年份<br>经营收入(元)|";
				}else{
					gridFieldCaption += "起始年份月<br>经营收入(元)|";
				}
		    	gridFieldCaption += "增减幅度<br>(%)|";
				if (nCycle == 2){
					gridFieldCaption += "变化周期<br>（季）|";
				}else if (nCycle == 3){
					gridFieldCaption += "变化周期<br>（年）|";
				}else{
					gridFieldCaption += "变化周期<br>（月）|";
				}
				gridFieldCaption += "变化方式|项目分期";
				dropDownField = "ChangeMethod-ddChangeMethod";
			    break;
			 case 4:
				 // Case 4 sets no hidden fields or dropdowns; group 3-5 spans FirstPayPercent,
				 // FrameFinish and DeliverUse.
				 fields = "ProductName|Account|OpenQuotationPrice|FirstPayPercent|FrameFinish|DeliverUse|PeriodID";
				 gridFieldCaption = "产品名称|数量(M2)|价格(元/M2)|签定合同|结构封顶|交付使用|项目分期";
				 groupField = "3-5-收款比例(%)";
				break;
			}
			Table tbl = (Table)ctl;
			String[] arrFields = fields.split("\\|");
			String[] arrFieldText = gridFieldCaption.split("\\|");
			String[] arrGroupField = groupField.split("\\|");
			String[] arrDropDownField = dropDownField.split("\\|");
			// The surrounding pipes let the indexOf checks below find the first and last names; a
			// match is any substring of this padded string.
			hiddenFields = ("|" + hiddenFields + "|");
			readOnlyField = ("|" + readOnlyField + "|");
			// Groups are named group1, group2 and so on, in creation order.
			int nGroupNum = 1;
			int nBeginIndex = 0;
			int nEndIndex = 0;
			String newCaption = "";
			String curDropDownField = "";
			String curDropDown = "";
			boolean bDropDown = false;
			boolean bGroup = false;
			
			int i = 0;
			// i walks the field list; a group consumes all of its columns at once, so i also
			// advances inside the group loop.
			while (i < arrFields.length){
				//first select group column, next select single column
				bGroup = false;
				bDropDown = false;
				Column col = null;
				// The search looks for a group whose begin index equals i, and after the break
				// nBeginIndex, nEndIndex and newCaption hold that entry's values. Entries that do
				// not split into three dash-separated parts are skipped, so an empty groupField
				// yields no groups.
				for(int k=0;k<arrGroupField.length;k++){
					String[] arrThree = arrGroupField[k].split("\\-");
					if (arrThree.length == 3){
						nBeginIndex = VariantHelper.parseInt(arrThree[0]);
						nEndIndex = VariantHelper.parseInt(arrThree[1]);
						newCaption = StringHelper.toValidString(arrThree[2]);
						if(i == nBeginIndex){
							//provide group column
							bGroup = true;
							break;
						}else{
							continue;
						}
					}

				}
				if(bGroup){
					ColumnGroup ctg = tbl.addColumnGroup("group" +  nGroupNum);
					ctg.setLabel(newCaption);
					nGroupNum = nGroupNum + 1;
					// Each pass adds arrFields[i] and increments i, leaving i at nEndIndex+1.
					// Example: group "2-5" adds fields 2, 3, 4 and 5, after which i is 6.
					for(int j =nBeginIndex;j<=nEndIndex;j++){
						col = ctg.addColumn(arrFields[i]);
						col.setLabel(arrFieldText[i]);
						// Visibility, read-only and dropdown are all set through the
						// EditableColumn type, hence the cast.
						EditableColumn newColum = (EditableColumn)col;
						newColum.setSortable(false);//设置列不支持排序
						if(hiddenFields.indexOf(col.getName()) != -1){
							newColum.setVisible(false);
						}
						if(readOnlyField.indexOf(col.getName()) != -1){
							newColum.setReadOnly(true);
						}
						//增加下拉列表
						for(int s=0;s<arrDropDownField.length;s++){
							String[] arrDropDown = arrDropDownField[s].split("\\-");
							if (arrDropDown.length == 2){
								curDropDownField = StringHelper.toValidString(arrDropDown[0]);
								curDropDown = StringHelper.toValidString(arrDropDown[1]);
								if (curDropDownField.equals(arrFields[i])){
									bDropDown = true;
									break;
								}
							}
						}
						if (bDropDown){
							newColum.setDropDown(curDropDown);
							// Resetting the flag stops the next grouped column from inheriting
							// this dropdown.
							bDropDown = false;
						}
						i = i+1;
					}
				}else{//single column
					// Ungrouped columns get the same sortable, hidden and read-only handling but
					// never a dropdown.
					col = tbl.addColumn(arrFields[i]);
					col.setLabel(arrFieldText[i]);
					EditableColumn newColum1 = (EditableColumn)col;
					i = i+1;
					newColum1.setSortable(false);//设置列不支持排序
					if(hiddenFields.indexOf(col.getName()) != -1){
						newColum1.setVisible(false);
					}
					if(readOnlyField.indexOf(col.getName()) != -1){
						newColum1.setReadOnly(true);
					}
				}
				
			}
		}
	}
	
	//获取开盘时间
	public void getOpenQuotationDate(ParameterSet ps,ParameterSet outPs) throws Exception{
		// The product is resolved to its unit project, and that project's opening year is returned
		// with the month set to DateUtils.getMonth plus one.
		String productGuid = ps.getString("ProductGUID");
		Date dtOpen = (new UnitProjectService()).getOpenQuotationDate((new ProductInfoService()).getUnitProjectGuid(productGuid));
		outPs.setValue("OpenQuotationYear", DateUtils.getYear(dtOpen));
		outPs.setValue("OpenQuotationMonth", DateUtils.getMonth(dtOpen)+1);
	}
	
	//获取末期时间
	public void getEndTime(ParameterSet ps,ParameterSet outPs) throws Exception{
		String productGuid = ps.getString("ProductGUID");
		String fileGuid = ps.getString("fileGuid");
		// The end year and month come from the file's end time; the opening period is taken one
		// month after the unit project's finish date.
		Date dtEnd = (new BasicInfoOneService()).getEndTime(fileGuid);
		int month = 0;
		String unitProjectGuid = (new ProductInfoService()).getUnitProjectGuid(productGuid);
		Date dtFinish1 = (new UnitProjectService()).getFinishDate(unitProjectGuid);
		dtFinish1 = DateUtils.addMonthsToDate(dtFinish1,1); //对接后期时间向后推一个月
		month = DateUtils.getMonth(dtFinish1) + 1; //获取前期开盘月
		int iMonth = DateUtils.getMonth(dtEnd) + 1; //末期月份
		//周期单位 1-月 2-季 3-年
		int nCycle = (new BasicInfoOneService()).getProjectCycleUnit(fileGuid);
		// Quarterly example: if the shifted finish date gives getMonth 6, month is 7, which
		// exceeds 4, so it becomes 3 and the year advances by one. A yearly cycle always adds a
		// year and leaves month as it is.
		switch (nCycle){
		  case 2://季
			if(month > 4){//超月份后向前进一年
				month = month - 4;
				dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
			}
		    break;
		  case 3://年
			dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
		    break;
		  default://月
		    if(month > 12){
		    	month = month - 12;
		    	dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
		    }
		    break;
		}
		outPs.setValue("OpenQuotationYear", DateUtils.getYear(dtFinish1));
		outPs.setValue("OpenQuotationMonth", month);
		// FinishSellPercent carries the end date's year and SelectSellModule its month. In the lease layout these columns sit under the
		// end-year and end-period captions.
		outPs.setValue("FinishSellPercent", DateUtils.getYear(dtEnd));
		outPs.setValue("SelectSellModule",iMonth);
		
	}
	
	//获取本项目后期结束时间
	public void getFinishDate(ParameterSet ps,ParameterSet outPs) throws Exception{
		// Uses the same period logic as getEndTime but starts from the finish date itself, with
		// month as DateUtils.getMonth returns it.
		String productGuid = ps.getString("ProductGUID");
		String fileGuid = ps.getString("fileGuid");
		String unitProjectGuid = (new ProductInfoService()).getUnitProjectGuid(productGuid);
		Date dtFinish1 = (new UnitProjectService()).getFinishDate(unitProjectGuid);
		int month = DateUtils.getMonth(dtFinish1);
		//周期单位 1-月 2-季 3-年
		int nCycle = (new BasicInfoOneService()).getProjectCycleUnit(fileGuid);
		// In the yearly case month is not incremented, so OpenQuotationMonth receives the raw
		// getMonth value; the other cases add one first. Monthly example: getMonth 4 gives month 5
		// in the same year.
		switch (nCycle){
		  case 2://季
			month = month  + 1;
			if(month > 4){//超月份后向前进一年
				month = month - 4;
				dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
			}
		    break;
		  case 3://年
			dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
		    break;
		  default://月
			month = month  + 1;
		    if(month > 12){
		    	month = month - 12;
		    	dtFinish1 = DateUtils.addYearsToDate(dtFinish1, 1);
		    }
		    break;
		}
		outPs.setValue("OpenQuotationYear", DateUtils.getYear(dtFinish1));
		outPs.setValue("OpenQuotationMonth", month);
	}

}
