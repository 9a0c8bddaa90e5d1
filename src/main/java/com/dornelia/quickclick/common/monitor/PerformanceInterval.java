/*
 * Timer task that writes the performance records to file whenever PerformanceLogger.needSave
 * reports a save is due.
 */
package com.dornelia.quickclick.common.monitor;

import com.dornelia.quickclick.utils.SynchroTimer;

/**
 * 定时检查性能记录, 需要时保存
 */
final class PerformanceInterval extends SynchroTimer {

	public PerformanceInterval(long interval) {
		super(interval);
	}
	
	@Override
	protected final void execute() {
		
		if (!PerformanceLogger.needSave()) {
			return;
		}
		 
		PerformanceLogger.save();
	}
}
