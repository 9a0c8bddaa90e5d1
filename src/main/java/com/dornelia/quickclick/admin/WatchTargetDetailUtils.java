/*
 * Lays out a bar chart of a watch target's recorded process times. The constructor fixes the lower
 * and upper time bounds from the target's minimum and maximum entries, widened by its first entry.
 * getWidth then maps a time linearly onto a width from 150 to 650, and getIndex turns a position
 * among the kept processes into an overall run number.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.common.monitor.ProcessInfo;
import com.dornelia.quickclick.common.monitor.WatchTarget;

public class WatchTargetDetailUtils
{

	public static final int FIXED_WIDTH = 150;
	public static final int VARIABLE_WIDTH = 500;
	private WatchTarget watchTarget;
	private long spentTime1;
	private long spentTime2;

	public WatchTargetDetailUtils(WatchTarget watchTarget)
	{
		this.watchTarget = watchTarget;
		ProcessInfo maximium = watchTarget.getMaximium();
		ProcessInfo minimium = watchTarget.getMinimium();
		// If either extreme is missing, both bounds stay 0 and only the first entry can widen
		// them.
		if (maximium != null && minimium != null)
		{
			spentTime1 = minimium.getSpentTime();
			spentTime2 = maximium.getSpentTime();
		}
		if (watchTarget.getFirst() == null)
			return;
		long spentTime = watchTarget.getFirst().getSpentTime();
		// A first entry above the maximum raises the upper bound. Otherwise one below the minimum
		// lowers the lower bound.
		if (spentTime > spentTime2)
		{
			spentTime2 = spentTime;
		}
		else
		{
			if (spentTime < spentTime1)
			{
				spentTime1 = spentTime;
				return;
			}
		}
	}

	public long getIndex(long index)
	{
		// For example, with a count of 100 and 20 kept processes, index 0 gives 80.
		return watchTarget.getCount() - watchTarget.getProcesses().size() + index;
	}

	public int getWidth(ProcessInfo processInfo)
	{
		long spentTime = processInfo.getSpentTime();
		return getWidth(spentTime);
	}

	// Maps the spent time linearly between the minimum and maximum onto the variable width
	public int getWidth(long spentTime)
	{
		float f = 0.0F;
		// Equal bounds give the fixed width of 150. With bounds 100 and 300, a time of 200 gives
		// 150 + 500*100/200 = 400.
		if (spentTime2 != spentTime1)
			f = (VARIABLE_WIDTH * (spentTime - spentTime1)) / (spentTime2 - spentTime1);
		return (int)(FIXED_WIDTH + f);
	}
}
