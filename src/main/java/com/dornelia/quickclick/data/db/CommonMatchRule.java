/*
 * Shared state for match rules: a level, an enabled flag, a value and an escape value with its own
 * on/off flag. AutoSqlDataset raises the level to 2 for range halves and turns escaping on for
 * every rule it generates.
 */
package com.dornelia.quickclick.data.db;

/**
 * 通用的过滤规则
 */
public abstract class CommonMatchRule implements MatchRule {

	private int level;
	
	private boolean isEnabled;
	
	private String escapeValue;
	
	private boolean isEscapeEnabled;
	
	private String value;
	
	public CommonMatchRule() {
		// New rules start at level 1 and enabled; escaping starts off and both values are null.
		level = 1;
		isEnabled = true;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getEscapeValue() {
		return escapeValue;
	}

	public void setEscapeValue(String escapeValue) {
		this.escapeValue = escapeValue;
	}

	public boolean isEscapeEnabled() {
		return isEscapeEnabled;
	}

	public void setEscapeEnabled(boolean isEscapeEnabled) {
		this.isEscapeEnabled = isEscapeEnabled;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
}
