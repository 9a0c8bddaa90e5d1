/*
 * Offers a compute method taking the common data-input identifiers and a flag; its body is empty.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

public class ExistingInvestAbilityService {

	public ExistingInvestAbilityService() {
	}
	
	public void compute(String fileGuid,String dataType,String computeType,String softType,String callingGuid,boolean isForce)throws Exception{
	}
	
}
