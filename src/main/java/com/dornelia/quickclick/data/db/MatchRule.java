/*
 * Contract for a rule carrying an integer level that can be read and changed.
 */
package com.dornelia.quickclick.data.db;

public interface MatchRule
{
	public int  getLevel();
	public void setLevel(int newLevel);
}
