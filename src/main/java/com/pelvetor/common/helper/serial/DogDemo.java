/*
 * Runs the dog serial check once from the command line.
 */
package com.pelvetor.common.helper.serial;

class DogDemo
{

    public static void main( String Args[] )
    {   
    	DogHelper.checkCorpEstiamteSerial();
    }
}
