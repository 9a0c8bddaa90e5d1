/*
 * Dataset listener shared by the loan pages. It stamps a GUID into strGUID before each save. After
 * the fund record dataset is saved, it rebuilds derived data from the UserGUID, ContractGUID and
 * DataType parameters that the view model stored on that dataset. After that dataset loads, it
 * appends a subtotal row computed from columns Data01 to Data14.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.FundRecord;

public class ContractListener extends AbstractDatasetListener {

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		// Fills the strGUID key field before the update; returning true lets the update go ahead.
		DatasetHelper.setGuidFieldValue(dataset, "strGUID");
		return true;		
	}

	@Override
	public void afterUpdateData(Dataset dataset) throws Exception {
		if(dataset.getId().equals("dsFundRecordAndRepayment")){
			ContractFund contractFund = new ContractFund();
			// DataType was stored as a string such as "2" by the view model and is read back here
			// with getInt; the year and month data are saved before the fund records are
			// recomputed from them.
			contractFund.saveTimeToYearAndMonthData(dataset.parameters().getString("UserGUID"),
													dataset.parameters().getString("ContractGUID"),
													dataset.parameters().getInt("DataType"));
			FundRecord fundRecord = new FundRecord();
			fundRecord.computeFundRecordData(dataset.parameters().getString("UserGUID"),
											 dataset.parameters().getString("ContractGUID"),
											 dataset.parameters().getInt("DataType"),1);
		}
	}

	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		dataset.moveFirst();
		
		double[] arrTotal = null; 
		// Counted before the subtotal row is inserted, so every loop below covers only the loaded
		// rows.
		int rowCounts = dataset.getPossibleRecordCount();
		
		if(dataset.getId().equals("dsFundRecordAndRepayment")) {
			arrTotal = new double[14];
			dataset.moveFirst();
			
			// sum columns Data01..Data14 over all rows
			for(int i = 0; i < rowCounts; ++ i) {
				for(int J = 1; J <= 14; ++ J){					
					// J is padded to two digits, so 1 gives Data01 and 14 gives Data14;
					// arrTotal[J-1] holds the running sum for that column.
					arrTotal[J-1] += VariantHelper.parseDouble(dataset.getCurrent().getValue("Data" + StringHelper.padLeft(StringHelper.toValidString(J), 2, '0')));
				}
				dataset.moveNext();
			}
			
			// With zero rows this is 0, so the subtotal for Data07 becomes "0".
			double lastData07 = rowCounts > 0 ? DatasetHelper.getRecord(dataset, rowCounts-1).getDouble("Data07") : 0;
			// append a subtotal row; Data07 takes the last row's value instead of a sum
			Record record = dataset.insertRecord();
			for (int i = 1; i <= arrTotal.length; ++ i) {
				// Only columns 2, 4 to 8, 13 and 14 get a value; columns 1, 3 and 9 to 12 stay
				// empty in the subtotal row. Values are formatted with no decimals, so 1234.6
				// becomes "1235".
				if(i!=1 && i!=3 && (i<=8 || i>=13)) {
					if(i==7){
						record.setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(i), 2, '0'), String.format("%.0f", lastData07));
					}
					else {
						record.setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(i), 2, '0'), String.format("%.0f", arrTotal[i-1]));
					}
				}
			}
			record.setValue("ProjectName", "小计");
			
			String strDate = "";
			dataset.moveFirst();
			int rowIndex = 1;
			int month = 0;
			for(int i = 0; i < rowCounts; ++i) {
				strDate = StringHelper.toValidString(dataset.getCurrent().getValue("ProjectName"));
				// A ProjectName such as "201803" becomes "2018-03-1". Each loaded row's
				// ProjectName needs at least four characters.
				strDate = ""+strDate.substring(0,4)+"-"+strDate.substring(4)+"-1";
				if(DateUtils.isRealDate(strDate)) {
					month = DateUtils.getMonth(DateUtils.getDateByString(strDate))+1;							
					if(month!=12){
						rowIndex ++;
					}
				}
				
				dataset.moveNext();
			}
			dataset.moveFirst();
		}
		else if(dataset.getId().equals("dsContractFundPlan")) {
			
		}
	}


}
