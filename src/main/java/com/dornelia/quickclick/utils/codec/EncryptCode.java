/*
 * Scrambles a string of base-36 digits into another string of digits and upper-case letters, keyed
 * by two integers. encode upper-cases the input, appends an 8-digit hex checksum of the digit
 * values, and stores each digit as a random k in 0..35 followed by (digit+k) mod 36. It then
 * shifts position j by rand2*(j+1)*rand1/3, so the output length is 2*(n+8). decode reverses this
 * and returns an empty string when the checksum disagrees.
 */
package com.dornelia.quickclick.utils.codec;

public class EncryptCode
{
	/**
	 * Character.getNumericValue maps '0'-'9' to 0-9 and letters to 10-35 in either case, so the
	 * lower-case hex digits of the checksum also fit.
	 */
	private static byte toByteFromChar(char c)
	{
		return (byte)Character.getNumericValue(c);
	}
	
	/**
	 * Reverses toByteFromChar for 0..35: 0x30 is '0' and 0x37+10 is 'A', so 11 becomes 'B'.
	 */
	private static char toCharFromByte(byte b)
	{		
		if (b < 10)
			return (char)(b + 0x30);
		else
			return (char)(b + 0x37);
	}
	
	private static byte toByteByAdd(byte source, int off)
	{
		int result;
		
		if ((result = (source + off) % 36) < 0)
			return (byte)(result += 36);
		else
			return (byte)result;
	}
	
	private static byte toByteByMinus(byte source, int off)
	{
		int result;
		
		if ((result = (source - off) % 36) < 0)
			return (byte)(result += 36);
		else
			return (byte)result;
	}
	
	public static String encode(String dataString, int rand1, int rand2)
	{
		 StringBuffer sb = new StringBuffer();
		 
		 int len=0;
		 int[] intData1 = new int[(len=(dataString=dataString.toUpperCase()).length())+8];
		 int modData = 0;
		
		 for (int j=0; j<len; j++)
		 {
			 intData1[j] = toByteFromChar(dataString.charAt(j));
			 modData += intData1[j];
			 modData %= Integer.parseInt("7FFFFF00", 16);
		 }
		
		 String hexString = Integer.toHexString(modData);
		 StringBuffer tmp = new StringBuffer();
		
		 for (int j=0; j<8-hexString.length(); j++)
		 {
			 tmp.append('0');
		 }
			
		 tmp.append(hexString);	
		 String tmpString = tmp.toString();
			
		 for (int j=0; j<8; j++)
			 intData1[len+j] = toByteFromChar(tmpString.charAt(j));
		 		 
		 int[] intData2 = new int[(len = intData1.length)*2];	 
		 int k;

		 for (int j=0; j<len; j++)
		 {
			 intData2[j*2] = k = Math.round((float)Math.random()*35);
			 intData2[j*2+1] = toByteByAdd((byte)intData1[j], k);
		 }
		 
		 len = intData2.length;
		 
		 int shift;
		 
		 for (int j=0; j<len; j++)
		 {
			 shift = Math.round(rand2*(j+1)*rand1/3);			 
			 sb.append(toCharFromByte(toByteByAdd((byte)intData2[j], shift)));
		 }
		 		 
		 return sb.toString();
	}
	 	 
	 public static String decode(String dataString, int rand1, int rand2)
	 {
		 StringBuffer sb = new StringBuffer();
		 
		 int len=0;
		 int[] intData2 = new int[len=dataString.length()];
		
		 for (int j=0; j<len; j++)
			 intData2[j] = toByteByMinus((byte)(toByteFromChar(dataString.charAt(j))-1), Math.round(rand2*(j+1)*rand1/3));		 		
		
		 // Each stored digit came as a pair (k, digit+k), so half the values are data.
		 int[] intData1 = new int[len/=2];
		 int k;
		 
		 for(int j=0; j<len; j++)
		 {
			 intData1[j] = toByteByMinus((byte)intData2[j*2+1], k = intData2[j*2]);
		 }
		 
		 len = intData1.length;
		
		 int modData = 0;
		
		 for (int j=0; j<len-8; j++)
		 {
			 sb.append(toCharFromByte((byte)intData1[j]));
			 
		 	 modData += intData1[j];
		 	 modData %= Integer.parseInt("7FFFFF00", 16);
		 }
		 
		 String tmpString = "";
		
		 for (int j=len-8; j<len; j++)
			 tmpString += toCharFromByte((byte)intData1[j]);
		
		 // The checksum digits come back upper-case, which Integer.parseInt with radix 16 accepts;
		 // a mismatch clears the result.
		 if (Integer.parseInt(tmpString, 16) != modData)
			 sb.setLength(0);
		 
		 return sb.toString();
	 }
}
