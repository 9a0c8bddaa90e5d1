/*
 * Checked exception for a failed dog operation, holding its numeric error code in Error and in the
 * message.
 */
package com.pelvetor.common.helper.serial;

public class DOGException
   extends Exception
{
   public int Error;

   public DOGException( int ErrorNumber )
   {
      super( "Dog Operation Error " + ErrorNumber );
      
      Error = ErrorNumber;
   }
}
