/*
 * Reads a string from a DOGGSMH device with fixed settings and accepts only "CorpEstimate". A
 * mismatch or a DOGException becomes a CommonRuntimeException, so checkCorpEstiamteSerial returns
 * true or throws and never returns false.
 */
package com.pelvetor.common.helper.serial;

import com.dornelia.quickclick.utils.CommonRuntimeException;

public class DogHelper {
	public static boolean checkCorpEstiamteSerial()
	{
		DOGGSMH sample = new DOGGSMH();
		sample.DogCascade=0;
		sample.DogPassword=10200118;
		sample.DogData=new byte[200];
		
		//Initial Write Data
		 for (int i = 0; i < 200; i++) {
			 sample.DogData[i] = (byte) (i + 0x30);
	        }
		 
		sample.DogBytes=12;
		sample.DogAddr=6;
		
    	
    	String s="";
        try {            
            s=sample.CallReadDog();
            if (!s.equals("CorpEstimate")){
            	throw new CommonRuntimeException("没有使用正版软件狗，请插上软件狗或向供应商购买正版软件！");
            }
        }
        catch( DOGException e ) {            
        	// The code is printed here because the runtime exception thrown next carries only the
        	// fixed message.
        	System.err.println("  ReadDog Error: " + e.Error);
        	throw new CommonRuntimeException("没有使用正版软件狗，请插上软件狗或向供应商购买正版软件！");
        }
    
		return true;
	}
}
