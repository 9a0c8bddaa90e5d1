/*
 * Computes two land-value increase figures for every build-product row of a file and writes them
 * back by row ID. It reads the area summary first and uses the land value from that summary in
 * every row's second figure. The first figure is the increase before land. It is built from the
 * row's price and costs, minus its percentage deductions, and scaled by RefPercent. The second
 * figure is the first minus the land value. Nothing is computed unless the area summary has
 * exactly three rows.
 */
package com.pelvetor.cg.prepareadmin.biz.preceptoptimize;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.dao.PrAreaInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrPrepareBuildProductDAO;

/**
 * 土地价格增值
 */
public class LandIncreaseService {
	
	/**
	 * 初始化土地增值数据
	 * @Param: fileGuid
	 * @return: void
	 * @throws Exception
	 */
	public void initLandIncreaseData(String fileGuid) throws Exception{		
		//面积信息
		Dataset ds =new PrAreaInfoDAO().getAreaInfoAccount(fileGuid);			
		// The land value below is read from the record at index 1, so any other row count stops
		// before any row is updated.
		if (ds.recordSet().size()!=3){
			return;
		}		
		//地价
		double dblLand = VariantHelper.parseDouble(DatasetHelper.getRecord(ds, 1).getString("Account"));
		//开发成本及其他指标		
	    PrPrepareBuildProductDAO prepareBuild = new PrPrepareBuildProductDAO();
        ds =prepareBuild.getPrepareBuildProduct(fileGuid);
        int rowsCount = ds.recordSet().size();
        // The cursor is reset because the loop walks by count. It advances once per row, including
        // skipped rows, so each update uses the ID of the row it computed.
        ds.moveFirst();
        for(int i = 0; i<rowsCount; i++){
            // Rows whose DataType is 2 keep their stored figures.
            if (VariantHelper.parseInt(ds.getString("DataType"))!=2){
                int id=VariantHelper.parseInt(ds.getString("ID"));
                double dblPrice = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("Price")));
                double dblCost = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("Cost")));
                double dblOtherCost = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("OtherCost")));
                double dblOtherTotalPercent = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("OtherTotalPercent")));
                double dblOtherPartPercent = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("OtherPartPercent")));
                double dblRefPercent = VariantHelper.parseDouble(StringHelper.toValidString(ds.getString("RefPercent")));
                // RefPercent multiplies directly, while the two other percentages are divided by
                // 100. Take Price 10000, Cost 3000, OtherCost 500, OtherTotalPercent 5,
                // OtherPartPercent 10 and RefPercent 0.5. The steps are 9445 - 3000 - 500 - 500 -
                // 300 = 5145, and 5145 × 0.5 = 2572.5.
                double increaseValue2= (dblPrice*0.9445-dblCost-dblOtherCost - dblPrice * dblOtherTotalPercent / 100 - dblCost*dblOtherPartPercent / 100)*dblRefPercent;
                // The land value is subtracted from the unrounded figure. With a land value of
                // 1000 the example gives 1572.5.
                double increaseValue1= increaseValue2-dblLand;
                increaseValue1 = MathHelper.round(increaseValue1, 2);
                increaseValue2 = MathHelper.round(increaseValue2, 2);
                prepareBuild.updatePrepareBuildProduct(id, increaseValue1, increaseValue2);
            }
            ds.moveNext();
        }				
	}
}
