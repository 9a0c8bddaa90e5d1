/*
 * Escapes a string into letters, digits and two escape markers, and decodes it back. A char above
 * 255 becomes '^' plus four hex digits, and any other char that is not an ASCII letter or digit
 * becomes '~' plus two hex digits. Letters and digits pass through unchanged. Fixed-width hex lets
 * decode read escapes without a terminator, and null input gives an empty string both ways.
 */
package com.dornelia.quickclick.utils.codec;

public final class SafeCode
{
	public final static String encode(String dataString)
    {                
		if (dataString == null)
			return "";
		
        int len = dataString.length();
        StringBuffer sb = new StringBuffer(len);
		int c;
		
        for (int i=0; i<len; i++)
        {
            if ((c = dataString.charAt(i)) > 255)
            {
            	String cString = Integer.toString(c, 16);       		
                sb.append('^');
                
                // Zero-pads to four digits: 0x4e2d gives "^4e2d" and 0x100 gives "^0100".
                for (int padIndex=cString.length(); padIndex<4; padIndex++)
                	sb.append('0');

                sb.append(cString);
            }
            else
            {
                if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'))
                {
                	String cString = Integer.toString(c, 16);                                                         
                    sb.append('~');
                    
                    // A space (0x20) becomes "~20" and a tab (0x9) becomes "~09".
                    for (int padIndex=cString.length(); padIndex<2; padIndex++)
                    	sb.append('0');

                    sb.append(cString);
                }                                               
                else
                    sb.append(dataString.charAt(i));                         
            }
        }
        
        return sb.toString();
    }
	
	public final static String decode(String dataString)
	{						
		if (dataString == null)
			return "";
		
		int len = dataString.length();
        StringBuffer sb = new StringBuffer();
        char  c;
		
        for (int i=0; i<len; i++)
        {
        	switch ((c = dataString.charAt(i)))
        	{
		    	case '^':
		        {
		        	String cString = dataString.substring(i+1, i+4+1);                            	
		            sb.append((char)Integer.parseInt(cString, 16));
		            
		            i+=4;
		            
		            break;
		        }
		    	case '~':
		        {
		        	// Takes the two chars after '~' (i+1 to i+2); the i+=2 plus the loop step then
		        	// moves past them.
		        	String cString = dataString.substring(i+1, i+4-1);                          
		            sb.append((char)Integer.parseInt(cString, 16));
		            
		            i+=2;
		            
		            break;
		        }
        		default:
        		{
        			sb.append(c);
        			
        			break;
        		}
	    	}
        }
        
		return sb.toString();		
	}
}
