/*
 * Builds the columns of the tbBaseRatePercent table from the field list the DAO returns for "1",
 * adding one column per record, named by FieldName and labelled by FieldCaption.
 */
package com.pelvetor.cg.template.view.basicdata;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.Table;
import com.pelvetor.cg.template.dao.BaseRatePercentDAO;

/**
 * 标准值定义
 */
public class BaseRatePercentViewModel extends DefaultViewModel
{
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if (control.getId().equals("tbBaseRatePercent")) {
			Table table = (Table) control;
			table.setHeaderHeight(60);
			BaseRatePercentDAO dao = new BaseRatePercentDAO();
			// 获取字段列表，逐个生成表格列
			Dataset ds = dao.getFieldListInfo("1");
			for (int i = 0; i < ds.getPossibleRecordCount(); i++) {
				Column col = table.addColumn(ds.getCurrent().getValue("FieldName").toString());
				// Every 年 in the caption is followed by a line break, so a label such as A年B spans
				// two lines, which the raised header height leaves room for.
				col.setLabel(ds.getCurrent().getValue("FieldCaption").toString().replace("年","年\r\n"));
				ds.moveNext();
			}
		}
	}
}
