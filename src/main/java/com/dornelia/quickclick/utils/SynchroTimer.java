/*
 * Calls a subclass's execute() repeatedly on a private background thread, waiting getInterval()
 * milliseconds before each call. The constructor starts that thread at once. start() first
 * interrupts any thread it started before, and a non-positive interval starts none.
 */
package com.dornelia.quickclick.utils;

 public abstract class SynchroTimer
{
	/**
	 * 定时器真实对象的句柄
	 */
	private LocalSynchroTimer synchroTimer;
	/**
	 * 定时器执行间隔
	 */
	private long interval;
	/**
	 * 启动定时器
	 * 此操作将立即启动定时器
	 * @param interval long类型,每次执行的时间间隔
	 */
	public SynchroTimer(long interval)
	{
		this.interval = interval;
		start(); //初始化时立即启动定时器
	}
	
	/**
     * 获取 定时器执行间隔
     * @return  当前 定时器执行间隔
     */
	public long getInterval()
	{
		return interval;
	}
	
	/**
	 * 执行的方法
	 */
	protected abstract void execute();
	/**
	 * 启动
	 */
	protected void start()
	{
		stop();
		if(this.interval <= 0){
			return;
		}
		synchroTimer = new LocalSynchroTimer(this);
		synchroTimer.start();
	}
	
	/**
	 * 停止
	 */
	protected void stop()
	{
		if(synchroTimer == null){
			return;
		}
		synchroTimer.interrupt();
	}
	
	
	/**
	 * 实际内部定时器类
	 * 此类实现一个线程,
	 * 用于实现定时器动作
	 */
	private class LocalSynchroTimer extends Thread
	{
		/**
		 * 外部对象句柄
		 */
		private SynchroTimer outTimer;
		
		/**
		 * 构造函数
		 * @param outTimer 公共定时器对象句柄
		 */
		LocalSynchroTimer(SynchroTimer outTimer)
		{
			this.outTimer = outTimer;
		}
		
		/**
		 * 运行函数
		 */
		public void run()
		{
			while(true){
				try{
					long sleepInterval = this.outTimer.getInterval();
					// Sleeping in slices of at most 1000 ms and checking the interrupt flag
					// between them lets stop() end the wait; the interval is re-read every cycle.
					while(sleepInterval > 0) {
						long sleepTmp = sleepInterval > 1000 ? 1000 : sleepInterval;
						Thread.sleep(sleepTmp);
						sleepInterval -= sleepTmp;
						if(this.isInterrupted()){
							break;
						}
					}
					if(this.interrupted()){
						break;
					}
					this.outTimer.execute();
				}catch(InterruptedException ln){
					//线程被中断
					break;
				}catch(Exception ln){
					//在定时器线程中不能出现异常
					//否则会影响正常循环执行
					//默认将其忽略
					//异常信息和动作,可以在executed
					//事件中自行进行捕获和处理
				}
			}
		}
	}
}
