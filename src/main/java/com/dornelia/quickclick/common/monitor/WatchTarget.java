/*
 * Statistics for one watched process name. It keeps a window of the 10 most recent processes plus
 * a running count, average, minimum, maximum, first process and elapsed-time-per-run interval.
 * addProcess updates all of these together while holding the window's lock.
 */
package com.dornelia.quickclick.common.monitor;

import java.util.List;
import java.util.Vector;

public class WatchTarget {
	
	/** 最多保留watch点个数 */
	private final static int MAX_WATCH_TARGET = 10;
	
	private String type;
	
	private String name;
	
	private long count;
	
	private long interval;
	
	private long average;
	
	private ProcessInfo minProcessInfo;
	
	private ProcessInfo maxProcessInfo;
	
	private ProcessInfo firstProcessInfo;
		
	private List<ProcessInfo> processInfos;
	
	private String description;
	
	public WatchTarget(String type, String name) {
		this.type = type;
		this.name = name;
		this.processInfos = new Vector<ProcessInfo>();
	}

	public List getProcesses() {
		return processInfos;
	}
	
	public void addProcess(ProcessInfo processInfo) {
		synchronized(processInfos) {
			if (processInfos.size() >= MAX_WATCH_TARGET) {
				processInfos.remove(0);
			}
			
			processInfos.add(processInfo);
	
			if (count == 0) {
				firstProcessInfo = processInfo;
				minProcessInfo = processInfo;
				maxProcessInfo = processInfo;
				average = processInfo.getSpentTime();
			} else {
				long spentTime = processInfo.getSpentTime();
				// Ties use <= and >=, so the latest of several equal times becomes the minimum or
				// maximum.
				if (spentTime <= minProcessInfo.getSpentTime()) minProcessInfo = processInfo;
				if (spentTime >= maxProcessInfo.getSpentTime()) maxProcessInfo = processInfo;
				// Integer running mean over all runs, not just the window. With average 100 after
				// one run, adding 201 gives (100*1 + 201) / 2 = 150.
				average = (average * count + spentTime) / (count + 1);
			}
	
			count += 1;
			// Elapsed time since the first process, divided by the new count. If the first run is
			// at 1000 and the fourth at 4000, this gives 3000 / 4 = 750.
			interval = (processInfo.getTime() - firstProcessInfo.getTime()) / count;
		}
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the count.
	 */
	public long getCount() {
		return count;
	}

	/**
	 * @return Returns the average.
	 */
	public long getAverage() {
		return average;
	}

	/**
	 * @return Returns the interval.
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * @return Returns the minProcessInfo.
	 */
	public ProcessInfo getMinimium() {
		return minProcessInfo;
	}

	/**
	 * @return Returns the maxProcessInfo.
	 */
	public ProcessInfo getMaximium() {
		return maxProcessInfo;
	}

	/**
	 * @return Returns the firstProcessInfo.
	 */
	public ProcessInfo getFirst() {
		return firstProcessInfo;
	}

	/**
	 * @return Returns the most recently added process, or null.
	 */
	public ProcessInfo getLast() {
		synchronized(processInfos) {
			int count;
			 if ((count = processInfos.size()) > 0)
				 return processInfos.get(count - 1);
			return null;
		}
	}
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

}
