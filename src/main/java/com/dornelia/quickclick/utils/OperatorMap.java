package com.dornelia.quickclick.utils;

/**
 * 运算符封装类。<br>
 * 
 *
 */
public class OperatorMap {
	// 优先级数值，值越小优先级越高
	private final static int PR_LDBKT   = 3;
	private final static int PR_LOGTIC  = 5;
	private final static int PR_PLUS    = 10;
	private final static int PR_RELATE  = 20;
	private final static int PR_OTHER   = 40;
	private final static int PR_NO      = 41;
	private final static int PR_NUM     = 42;
	private final static int PR_VAR     = 43;
	/**
	 * Every token missing from the table gets PR_MIN, so operands rank below all operators.
	 */
	private final static int PR_MIN     = 99;
	
	/**
	 * 缓存在内存的Map映射对象数组。
	 */
	private static Map[] operatorMaps = null;
	
	/**
	 * operation operator handle Map。
	 * 
	 *
	 */
	public class Map {
		/**
		 * operator priority value 。
		 */
		public int    priority;
		/**
		 * operator。
		 */
		public String operator;
		
		/**
		 * autoBuild operator Map。
		 * 
		 * @param priority
		 * @param operator
		 */
		public Map(int priority, String operator) {
			this.priority = priority;
			this.operator = operator;
		}
	}
	
	/**
	 * 构造函数。
	 */
	private OperatorMap() {
	}
	
	/**
	 * Map is a non-static inner class, so this instance is needed to create every Map.
	 */
	public final static OperatorMap instance = new OperatorMap();
	
	/**
	 * 判断是否是变量或者数字。
	 * 
	 * @param token
	 * @return boolean
	 */
	public final static boolean isVar(String token) {
		// An empty token never counts. Otherwise only the code returned by convertStringToAscii is
		// tested against ASCII letters, digits and the double quote that opens a quoted literal.
		if(token.length()>0) {
			int tChar = StringHelper.convertStringToAscii(token);
			if( tChar>='A' && tChar<='Z' || 
				tChar>='a' && tChar<='z' ||
				tChar>='0' && tChar<='9' || tChar=='"' ) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * operator conversion.
	 * 
	 * @param operator
	 * @return boolean
	 */
	public final static boolean checkOperator(String operator) {
		// getMap searches the table only for tokens in this list. A new operator has to go here
		// and into map(), or it falls back to PR_MIN.
		String[] operators = {
			"+"	,"-"	,"*"	,"/"	,"%"	,
			">"	,">="	,"<"	,"<="	,"<>"	,"!="	,
			"=="	,"="	,"!"	,"||"	,"&&"	,
			"++"  	,"--"		,"+=" 	,"-=" 	,
			"*=" 	,"/="	,"&"	,"|"	,
			"&="	,"|="	,">>", "<<"	,
			")" ,"("
		};
		
		for(String s : operators) {
			if(s.equals(operator)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * operation operator conversion.
	 * 
	 * @param operator
	 * @return boolean
	 */
	public final static boolean checkOneOperator(String operator) {
		// Operators that take a single operand.
		String[] operators = {
			"++"	,"--"	,"!"
		};
		
		for(String s : operators) {
			if(s.equals(operator)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * operation operator conversion.
	 * 
	 * @param operator
	 * @return boolean
	 */
	public final static boolean checkTwoOperator(String operator) {
		// Operators that take two operands; brackets are excluded.
		String[] operators = {
			"+",	"-",	"*"	,"/"	,"%"	,">"	,">="	,
			"<"	,"<="	,"<>"	,"!="	,"==",	"="	,
			"||"	,"&&"	,"+="	,
			"-="  ,"*=" 	,"/=" 	,
			"&"	,"|"	,"&="	,"|="	,
			">>", "<<"
		};
		for(String s : operators) {
			if(s.equals(operator)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * left bracket conversion.
	 * 
	 * @param token
	 * @return boolean
	 */
	public final static boolean checkLeftBracket(String token) {
		if(token.equals("(")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * right bracket conversion.
	 * 
	 * @param token
	 * @return boolean
	 */
	public final static boolean checkRightBracket(String token) {
		if(token.equals(")")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * bracket conversion.
	 * 
	 * @param token
	 * @return boolean
	 */
	public final static boolean checkBracket(String token) {
		if(token.equals("(") || token.equals(")")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 运算符Map。
	 * 
	 * @return operatorMaps
	 */
	public final static Map[] map() {
		// The table is built once on first use and cached in operatorMaps.
		if(operatorMaps == null) {
			// All 30 slots must be filled. getMap reads operator on every entry, so an empty slot
			// throws NullPointerException.
			operatorMaps = new OperatorMap.Map[30];
			
			operatorMaps[27]    = instance.new Map(PR_LDBKT ,"(");
			operatorMaps[28]    = instance.new Map(PR_LDBKT ,")");
			operatorMaps[0]     = instance.new Map(PR_LOGTIC ,"*");
			operatorMaps[1]     = instance.new Map(PR_LOGTIC ,"/");
			operatorMaps[29]    = instance.new Map(PR_LOGTIC ,"%");
			operatorMaps[2]     = instance.new Map(PR_PLUS ,"+");
			operatorMaps[3]     = instance.new Map(PR_PLUS ,"-");
			operatorMaps[4]     = instance.new Map(PR_RELATE ,">");
			operatorMaps[5]     = instance.new Map(PR_RELATE ,">=");
			operatorMaps[6]     = instance.new Map(PR_RELATE ,"<");
			operatorMaps[7]     = instance.new Map(PR_RELATE ,"<=");
			operatorMaps[8]     = instance.new Map(PR_RELATE ,"<>");
			operatorMaps[9]     = instance.new Map(PR_RELATE ,"!=");
			operatorMaps[10]    = instance.new Map(PR_RELATE ,"==");
			operatorMaps[11]    = instance.new Map(PR_RELATE ,"=");
			operatorMaps[12]    = instance.new Map(PR_NO ,"!");
			operatorMaps[13]    = instance.new Map(PR_VAR ,"||");
			operatorMaps[14]    = instance.new Map(PR_NUM ,"&&");
			operatorMaps[21]    = instance.new Map(PR_OTHER ,"&");
			operatorMaps[22]    = instance.new Map(PR_OTHER ,"|");
			operatorMaps[15]    = instance.new Map(PR_OTHER ,"++");
			operatorMaps[16]    = instance.new Map(PR_OTHER ,"--");
			operatorMaps[17]    = instance.new Map(PR_OTHER ,"+=");
			operatorMaps[18]    = instance.new Map(PR_OTHER ,"-=");
			operatorMaps[19]    = instance.new Map(PR_OTHER ,"*=");
			operatorMaps[20]    = instance.new Map(PR_OTHER ,"/=");
			operatorMaps[23]    = instance.new Map(PR_OTHER ,"&=");
			operatorMaps[24]    = instance.new Map(PR_OTHER ,"|=");
			operatorMaps[25]    = instance.new Map(PR_OTHER ,">>");
			operatorMaps[26]    = instance.new Map(PR_OTHER ,"<<");
		}
		
		return operatorMaps;
	}
	
	/**
	 * operator priority map。
	 * 
	 * @param operator
	 * @return Map
	 */
	public final static Map getMap(String operator) {
		// Operators are unique in the table, so the first match is the only one.
		if(checkOperator(operator)) {
			for(Map tMap : map()) {
				if(tMap.operator.equals(operator)) {
					return tMap;
				}
			}
		}
		// Unknown tokens get a new, uncached Map each call.
		return instance.new Map(PR_MIN, operator);
	}
	
	/**
	 * return operator priority value 。
	 * 
	 * @param operator
	 * @return int
	 */
	public final static int getPrior(String operator) {
		return getMap(operator).priority;
	}
	
	/**
	 * return two priority value reality difference 。 值越小优先级越高 。
	 * 
	 * @param sOperator
	 * @param pOperator
	 * @return int
	 */
	public final static int getMaxprior(String sOperator, String pOperator) {
		// A negative result means sOperator has the higher priority: "*" against "+" gives 5 - 10
		// = -5.
		return getMap(sOperator).priority - getMap(pOperator).priority;
	}
}
