/*
 * Turns a string into a scrambled string of chars and back, keyed by two integers. encode appends
 * an 8-digit hex checksum of the char codes and stores each value as a random k followed by
 * (value+k) mod 65535. It then adds l random filler values, ending with l itself, and shifts each
 * position j by rand2*(j+1)*rand1/5. decode undoes these steps with the same two integers and
 * returns an empty string if the checksum does not match.
 */
package com.dornelia.quickclick.utils.codec;

public final class Encrypt
{
	/**
	 * Adds mod 65535 and lifts a negative remainder into range, so the result is in 0..65534; for
	 * example, 65534+10 gives 9.
	 */
	private static int toIntByAdd(int source, int off)
	{
		int result;
		
		if ((result = (source + off) % 65535) < 0)
			return result += 65535;
		else
			return result;
	}
	
	private static int toIntByMinus(int source, int off)
	{
		int result;
		
		if ((result = (source - off) % 65535) < 0)
			return result += 65535;
		else
			return result;
	}
   
	public final static String encode(String dataString, int rand1, int rand2)
	{
		 StringBuffer sb = new StringBuffer();
		 
		 int len=0;
		 int[] intData1 = new int[(len=dataString.length())+8];
		 int modData = 0;
		
		 for (int j=0; j<len; j++)
		 {
			 intData1[j] = (int)dataString.charAt(j);
			 modData += intData1[j];
			 modData %= Integer.parseInt("7FFFFF00", 16);
		 }
		
		 String hexString = Integer.toHexString(modData);
		 StringBuffer tmpSB = new StringBuffer();
		
		 // Left-pads the hex sum to exactly 8 digits so that decode can take the last 8 values as
		 // the checksum.
		 for (int j=0; j<8-hexString.length(); j++)
		 {
			 tmpSB.append('0');
		 }
			
		 tmpSB.append(hexString);	
		
		 String tmp = tmpSB.toString();
			
		 for (int j=0; j<8; j++)
			 intData1[len+j] = tmp.charAt(j);
		 
		 len = intData1.length;

		 int l = (int)(Math.random()*64);		 
		 int[] intData2 = new int[len*2+l+1];
		
		 for (int j=0; j<len; j++)
		 {
			 int k = (int)(Math.random()*65535-1);
			 intData2[j*2] = k;
			 intData2[j*2+1] = toIntByAdd(intData1[j], k);
		 }
		 
		 for (int j=len*2; j<len*2+l; j++)
			 intData2[j] = (int)(Math.random()*65535-1);
		 
		 intData2[len*2+l] = l;
		 len = intData2.length;
	
		 int shift;
		 
		 for (int j=0; j<len; j++)
		 {
			 // The product is divided as an int before rounding; for example, rand1=3, rand2=2 and
			 // j=0 give 6/5 = 1.
			 shift = Math.round(rand2*(j+1)*rand1/5);			 
			 sb.append((char)toIntByAdd(intData2[j], shift));
		 }
		 		 
		 return sb.toString();
	 }	       
	 
	 public final static String decode(String dataString, int rand1, int rand2)
	 {
		 StringBuffer tmpSB = new StringBuffer();
		 StringBuffer sb = new StringBuffer();
		 
		 int len=0;
		 int[] intData2 = new int[len=dataString.length()];
		
		 for (int j=0; j<len; j++)
			 intData2[j] = toIntByMinus((int)dataString.charAt(j)-1, Math.round(rand2*(j+1)*rand1/5));
		
		 // The last value is the filler count. Removing it and the l fillers leaves the key/value
		 // pairs, half of which are data.
		 int l = intData2[len-1];
		 len = (len-(l+1))/2;
		 
		 int[] intData1 = new int[len];
		
		 for(int j=0; j<len; j++)
		 {
			 int k = intData2[j*2];
			 intData1[j] = toIntByMinus(intData2[j*2+1], k);
		 }
		 
		 len = intData1.length;
		
		 int modData = 0;
		
		 for (int j=0; j<len-8; j++)
		 {
			 sb.append((char)intData1[j]);
			 
		 	 modData += intData1[j];
		 	 modData %= Integer.parseInt("7FFFFF00", 16);
		 }
		
		 for (int j=len-8; j<len; j++)
			 tmpSB.append((char)intData1[j]);
		
		 if (Integer.parseInt(tmpSB.toString(), 16) != modData)
			 return "";
		 else
			 return sb.toString();
	 }	 
}
