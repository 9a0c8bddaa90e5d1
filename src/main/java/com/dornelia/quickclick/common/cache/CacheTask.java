/*
 * A one-shot timer task that prints a bilingual notice to standard output, picking one of two
 * notice pairs by product type. It then cancels itself, so it prints once even if it was scheduled
 * to repeat. The four string fields hold the notice texts; the Chinese and English versions are
 * printed together.
 */
package com.dornelia.quickclick.common.cache;

import com.dornelia.quickclick.QuickClickAbout;

import java.util.TimerTask;

public class CacheTask extends TimerTask {

	/**
	 * Notice shown when the product type is anything other than "COM", including null.
	 */
	private String licenseInfo1 = "===== 许可证信息 ====="+"\n"+
    "本信息说明，您正在使用的“Acme快点富浏览器展现中间件”的"+"\n"+
    "许可证级别是评估授权，此授权的范围仅限于学习、评估、试用"+"\n"+
    "与演示，在任何情况下不能用于正式系统。"+"\n"+
    "如果您希望将许可证级别升为商用授权，请您联系您的经销商或"+"\n"+
    "ACME公司。请参见：www.acme.example"+"\n";
	
	private String licenseInfo1_en = "===== License Information =====" + "\n" +
					"This message indicated that the LICENSE level of the "+"\n"+
					"ACME QUICKCLICK BRICH PRESENTATION MIDDLEWARE "+"\n"+
					"you used was EVALUATION. It is only available for "+"\n"+
					"study, evaluation, probation and demonstration purpose "+"\n"+
					"and it could be implemented in formal system in no "+"\n"+
					"conditions. " + "\n" + 
					"For upgrade of the LICENSE level to COMMERCE, please "+"\n"+
					"contact your reseller or ACME. "+"\n"+
					"Please refer www.acme.example";
	
	/**
	 * Notice shown only when the product type equals "COM".
	 */
	private String licenseCommerce = "===== 许可证信息:正式商用授权未激活状态 ====="+"\n"+
    "本信息说明，您正在使用的“Acme快点富浏览器展现中间件”的"+"\n"+
    "许可证级别是正式商用授权未激活状态，此授权的范围仅限于"+"\n"+
    "学习、评估、试用与演示，在任何情况下不能用于正式系统。"+"\n"+
    "如果您希望将许可证级别激活为正式商用授权，请您联系您的"+"\n"+
    "经销商或ACME公司。请参见：www.acme.example"+"\n";
	
	private String licenseCommerce_en = "===== License Information of Formal Commerce Un-Activation ====="+"\n"+
    		"This message indicated that the LICENSE level of the "+"\n"+
    		"ACME QUICKCLICK BRICH PRESENTATION MIDDLEWARE "+"\n"+
    		"you used was FORMAL COMMERCE UN-ACTIVATION. It is only"+"\n"+
    		"available for study, evaluation, probation and "+"\n"+
    		"demonstration purpose and it could be implemented in"+"\n"+
    		"formal system in no conditions. "+"\n"+
    		"For activation of the LICENSE level to FORMAL COMMERCE,"+"\n"+
    		"please contact your reseller or ACME."+"\n"+
    		"Please refer www.acme.example";
	
	/**
	 * 输出许可证提示信息，然后取消本任务
	 */
	public void run(){
		System.out.println("");
		// Calling equals on the literal handles a null product type, which falls through to the
		// else branch.
		if("COM".equals(QuickClickAbout.getProductType())){
			System.out.println(licenseCommerce);
        	System.out.println(licenseCommerce_en);
		}else{
			System.out.println(licenseInfo1);
        	System.out.println(licenseInfo1_en);
		}
        System.out.print("===============\n");
        System.out.println("");
		// Cancelling inside run stops any further executions of this task on its timer.
		cancel();
	}
}
