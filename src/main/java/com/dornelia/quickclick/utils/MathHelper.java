package com.dornelia.quickclick.utils;

import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * 数学计算处理类。<br>
 * 
 *
 */
public final class MathHelper {
	/**
	 * 四舍五入，精确到小数点后 decimals 位。
	 * 
	 * @param value
	 * @param decimals
	 * @return double
	 */
	public final static double round(double value, int decimals) {
		if(decimals<0) {
			decimals=0;
		}
		// Negative decimals count as 0. round(1.2345, 2): factor 100, Math.round(123.45) is 123,
		// result 1.23. Math.round rounds halves upward, so -2.5 gives -2.
		double factor = Math.pow(10, decimals);
		
		return (double) Math.round(value * factor) / factor;
	}
	
	/**
	 * 四舍五入，精确到小数点后 decimals 位。
	 * 
	 * @param dividend
	 * @param divisor
	 * @param decimals
	 * @return 结果。
	 */
	public final static double computeDiv(double dividend, double divisor, int decimals) {
		// A zero divisor yields 0.0 instead of Infinity or NaN.
		if(divisor != 0.0)
			return round(dividend/divisor, decimals);
		else
			return 0.0;
	}
	
	/**
	 * 四舍五入，精确到小数点后 2 位。 ( 注：保留浮点值的整数长度，最多保留2位小数。 )
	 */
	public final static double computeDiv(double dividend, double divisor) {
		if(divisor != 0.0)
			return round(dividend/divisor, 2);
		else
			return 0.0;
	}
	
	/**
	 * 格式化double返回String类型数据，如果0返回"0"，其它正常格式化数据。
	 * 
	 * @param value
	 * @param decimals
	 * @return 0 or value
	 */
	public final static String formatToString(double value, int decimals) {
		// Zero prints "0" with no decimals. (1.5, 2) gives "1.50" in the default locale.
		if(value==0) {
			return "0";
		} else {
			return String.format("%."+StringHelper.toValidString(Integer.valueOf(decimals))+"f", value);
		}
	}
	
	/**
	 * 格式化String返回String类型数据，空串返回""，"0"返回"0"，解析值为0时返回""，其它正常格式化数据。
	 * 
	 * @param value
	 * @param decimals
	 * @return 0 or value
	 */
	public final static String formatToString(String value, int decimals) {
		// A null value throws NullPointerException. Any string other than "0" that parseDouble
		// reads as zero returns "".
		if(value.length()==0) {
			return "";
		} else if(value.equals("0")) {
			return "0";
		} else if(VariantHelper.parseDouble(value)==0) {
			return "";
		} else {
			return String.format("%."+StringHelper.toValidString(Integer.valueOf(decimals))+"f", VariantHelper.parseDouble(value));
		}
	}
}
