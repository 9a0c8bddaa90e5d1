/*
 * Thread that sleeps for the SynchroTimer's interval in milliseconds and then calls its execute;
 * an interrupt during the sleep prints the trace and skips execute.
 */
package com.dornelia.quickclick.utils;

/**
 * 等待间隔后执行SynchroTimer任务的线程。
 *
 */
final class LocalSynchroTimer extends Thread {
	private SynchroTimer synchroTimer = null;

	/**
	 * 构造方法。
	 * 
	 * @param synchroTimer
	 */
	private LocalSynchroTimer(SynchroTimer synchroTimer) {
		this.synchroTimer = synchroTimer;
	}

	/**
	 * 等待间隔时间后执行定时任务。
	 */
	@Override
	public final void run() {
		try {
			LocalSynchroTimer.sleep(synchroTimer.getInterval());
			synchroTimer.execute();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Package-visible entry point that requires an EmptyClass marker.
	 */
	LocalSynchroTimer(SynchroTimer synchroTimer, EmptyClass marker) {
		this(synchroTimer);
	}
}
