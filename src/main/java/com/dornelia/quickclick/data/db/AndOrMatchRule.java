package com.dornelia.quickclick.data.db;

/**
 * 连接前后两个条件的 AND / OR 规则. The operator is "and" unless given; the level places the
 * rule in the bracket level of the conditions it joins.
 */
public class AndOrMatchRule implements MatchRule {

	public static final String AND = "and";
	public static final String OR = "or";

	private int level;

	private String operator;

	public AndOrMatchRule() {
		level = 1;
		operator = AND;
	}

	public AndOrMatchRule(String operator) {
		this();
		setOperator(operator);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
