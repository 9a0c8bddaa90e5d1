/*
 * Per-category store of process timings, filled by PerformanceLogger. It keeps two collections
 * capped by the common.performance.maxProcessInCategory setting: a set of the slowest processes,
 * ordered slowest first, and a list of the most recent ones, oldest first. Watched names also feed
 * their WatchTarget. Each mutation locks the collection it touches. PerformanceLogger.log asks
 * shouldLog before calling addLocalWatchTarget.
 */
package com.dornelia.quickclick.common.monitor;

import com.dornelia.quickclick.common.Setting;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

public class Category {
	
	private String type;
	
	private String description;
	
	private SortedSet<ProcessInfo> slowProcesses;
	
	private List<ProcessInfo> lastProcesses;
	
	private Map<String,WatchTarget> watchedTargets;
	
	private int maxProcessInCategory;
	
	public Map<String, WatchTarget> getWatchedTargets() {
		return watchedTargets;
	}

	{
		// Ordered by spent time, descending: first() is the slowest entry and last() the fastest.
		// Two processes with equal spent time compare as equal, so the set keeps only one of them.
		slowProcesses = new TreeSet<ProcessInfo>(new ProcessInfoComparator());
		lastProcesses = new Vector<ProcessInfo>();
		watchedTargets = new Hashtable<String, WatchTarget>();
		
		// Read once per instance, so a changed setting affects only categories created afterwards.
		maxProcessInCategory = Setting.getInt("common.performance.maxProcessInCategory");
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 添加watch目标
	 * 
	 * @param process
	 */
	final void addLocalWatchTarget(ProcessInfo process) {
		
		this.addSlowProcesse(process);
		this.addLastProcesse(process);
		
		WatchTarget local = watchedTargets.get(process.getName());
		
		if (local == null) return;

		local.addProcess(process);
	}
	
	/**
	 * @param process
	 */
	final void addSlowProcesse(ProcessInfo process) {
		// Keeps at most one entry per name and at most maxProcessInCategory entries. A name
		// already present is replaced only by a slower run. A new name evicts the fastest entry
		// when the set is full: with a cap of 3 and times {900, 500, 200}, adding 300 removes 200.
		// The nested calls lock the same monitor again, which works because Java monitors are
		// reentrant.
		synchronized(slowProcesses) {
			
			ProcessInfo get = this.getSlowProcess(process.getName());
			if (get != null) {
				
				if (process.getSpentTime() > get.getSpentTime()) {
					this.removeSlowProcess(get);
					slowProcesses.add(process);
				}
			} else {
				if (slowProcesses.size() >= maxProcessInCategory) {
					get = this.getFastestProcess();
					if (get != null) this.removeSlowProcess(get);
				}
				
				slowProcesses.add(process);
			}
		}
	}
	
	/**
	 * 增加过程 <br />
	 * 保留最后maxProcessInCategory个过程<br />
	 * 
	 * @param process
	 * 				操作过程
	 */
	final void addLastProcesse(ProcessInfo process) {
		synchronized(lastProcesses) {
			// At capacity the oldest entry (index 0) is dropped, so the list holds the latest
			// maxProcessInCategory processes in arrival order.
			if (lastProcesses.size() >= maxProcessInCategory) 
				lastProcesses.remove(0);
			
			lastProcesses.add(process);
		}
	}
	
	/**
	 * 获取SlowProcesse列表 <br />
	 * SlowProcess过程 <br />
	 * 	保留最耗时maxProcessInCategory个过程<br />
	 * 
	 * @return ProcessInfo列表
	 */
	public Set getSlowProcesses() {
		// Returns the live set, not a copy.
		return slowProcesses;
	}
	
	/**
	 * 获取SlowProcess
	 * 
	 * @param name
	 * 				watch唯一标识
	 * @return Process
	 */
	 public ProcessInfo getSlowProcess(String name) {
	 	synchronized(slowProcesses) {
	        Object[] array = slowProcesses.toArray();
	        for (int i=0; i<array.length; i++)
	        {
	        	ProcessInfo p = (ProcessInfo)array[i];
	        	if (name.equals(p.getName())) return p;
	        }
	    
	        return null;
	 	}
	 }
	 
	 /**
	  * @param process
	  */
	 public void removeSlowProcess(ProcessInfo process) {
	 	synchronized(slowProcesses) {
	 		// TreeSet removal matches by comparator, so this removes the entry whose spent time
	 		// equals the argument's.
	 		slowProcesses.remove(process);
	 	}
	 }
	 
	 /**
	  * 获取最快的一个进程 <br />
	  * 可能为空
	  */
	 public ProcessInfo getFastestProcess() {
	 	synchronized(slowProcesses) {
	     if (slowProcesses.size() > 0)
	         return slowProcesses.last();
	     else
	         return null;
	 	}
	 }
	 
	 /**
	  * 获取 lastProcesses
	  */
	 public List getLastProcesses() {
	 	return lastProcesses;
	 }
	 
	 /**
	  * 获取最后（操作行为）过程
	  * 
	  * @param name
	  * 			watch唯一标识
	  * @return Process
	  */
	public ProcessInfo getLastProcess(String name)  {
		synchronized(lastProcesses) {
			Object[] array = lastProcesses.toArray();
			for (int i=0; i<array.length; ++i)
			{
				ProcessInfo p = (ProcessInfo)array[i];
				if (name.equals(p.getName())) return p;
			}

			return null;
		}
	}
	
	/**
	 * 是否可以记录该过程
	 * 
	 * @param name
	 * @param spentTime
	 */
	public boolean shouldLog(String name, long spentTime) {
		// A watched name always passes. Otherwise a process passes when nothing is stored yet,
		// when the slow set has room, or when it is slower than the fastest stored entry. For
		// example, with a cap of 2 and stored times {800, 400}, 500 passes while 400 and 300 do
		// not.
		if (watchedTargets.containsKey(name)) 
			return true;

		ProcessInfo min = getFastestProcess();
		if (min != null) {
			if ((spentTime > min.getSpentTime())
					|| (slowProcesses.size() < maxProcessInCategory)) {
				return true;
			} else {
				return false;
			}
		} 
		
		return true;
	}

}
