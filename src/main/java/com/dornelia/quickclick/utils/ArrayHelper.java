/*
 * Static helpers for arrays: counting dimensions, truncating double arrays of one to three
 * dimensions into int arrays, and dividing each element of a double array of up to four dimensions
 * by 10000 in place.
 */
package com.dornelia.quickclick.utils;

public class ArrayHelper {
	/**
	 * 取数组的维度。
	 * 
	 * @param data
	 * @return int
	 */
	public static int getArrayRank(Object data) {
		if(data==null) {
			return 0;
		}
		
		int i = 0;
		String objectString = data.toString();
		
		// An array's toString starts with one '[' per dimension, e.g. "[[D@" for double[][]; the
		// loop stops at the first other character and i-1 gives 2.
		while(objectString.charAt(i++) == '['){
		}
		return (i-1);
	}
	
	/**
	 * 转换double类型的一至三维数组为int型数组。
	 * 
	 * @param doubleArray
	 * @param dimension
	 * @return Object
	 */
	public static Object getIntArray(Object doubleArray, int dimension) {
		Object intArray=null;
		
		if(doubleArray!=null) {
			switch(dimension) {
			case 1:
				double[] arrDbl = (double[])doubleArray;
				int[] arrInt = new int[arrDbl.length];
				for (int i = 0; i < arrDbl.length; i++) {
					// The cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2; NaN
					// becomes 0 and out-of-range values clamp to the int limits.
					arrInt[i]=(int) arrDbl[i];
				}
				intArray=arrInt;
				break;
			case 2:
				double[][] arrDbl2 = (double[][])doubleArray;
				// Every row is sized and read with the first row's length, so the input must be
				// rectangular.
				int[][] arrInt2 = new int[arrDbl2.length][arrDbl2.length == 0 ? 0 : arrDbl2[0].length];
				for (int i = 0; i < arrDbl2.length; i++) {
					for (int j = 0; j < arrDbl2[0].length; j++) {
						arrInt2[i][j]=(int) arrDbl2[i][j];
					}
				}
				intArray=arrInt2;
				break;
			case 3:
				double[][][] arrDbl3 = (double[][][])doubleArray;
				int[][][] arrInt3 = arrDbl3.length == 0 ? new int[0][0][0] : new int[arrDbl3.length][arrDbl3[0].length][arrDbl3[0][0].length];
				for (int i = 0; i < arrDbl3.length; i++) {
					for (int j = 0; j < arrDbl3[0].length; j++) {
						for (int k = 0; k < arrDbl3[0][0].length; k++) {
							arrInt3[i][j][k]=(int) arrDbl3[i][j][k];
						}
					}
				}
				intArray=arrInt3;
				break;
			}
		} else {
			// A null input yields an empty int array of the requested rank; a dimension other than
			// 1 to 3 returns null in either branch.
			switch(dimension) {
			case 1:
				intArray=new int[0];
				break;
			case 2:
				intArray=new int[0][0];
				break;
			case 3:
				intArray=new int[0][0][0];
				break;
			}
		}
		
		return intArray;
	}
	
	public static Object div10000(Object data) {
		// Only arrays of double match the class-name pattern, e.g. "[[D" for double[][]; anything
		// else, including null, gets rank 0 and comes back unchanged, as does a rank above 4.
		int rank = (data != null && data.getClass().getName().matches("\\[+D")) ? getArrayRank(data) : 0;
		double number = 10000.0;
		if(rank==1) {
			double[] arr = (double[])data;
			for (int i = 0; i < arr.length; i++) {
				arr[i]=arr[i]/number;
			}
			return arr;
		} else if(rank==2) {
			double[][] arr = (double[][])data;
			for (int i = 0; i < arr.length; i++) {
				for (int j = 0; j < arr[i].length; j++) {
					arr[i][j]=arr[i][j]/number;
				}
			}
			return arr;
		} else if(rank==3) {
			double[][][] arr = (double[][][])data;
			for (int i = 0; i < arr.length; i++) {
				for (int j = 0; j < arr[i].length; j++) {
					for (int k = 0; k < arr[i][j].length; k++) {
						arr[i][j][k]=arr[i][j][k]/number;
					}
				}
			}
		} else if(rank==4) {
			double[][][][] arr = (double[][][][])data;
			for (int i = 0; i < arr.length; i++) {
				for (int j = 0; j < arr[i].length; j++) {
					for (int k = 0; k < arr[i][j].length; k++) {
						for (int l = 0; l < arr[i][j][k].length; l++) {
							arr[i][j][k][l]=arr[i][j][k][l]/number;
						}
					}
				}
			}
			return data;
		}
		return data;
	}
}
