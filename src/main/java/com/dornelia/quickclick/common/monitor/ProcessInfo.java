package com.dornelia.quickclick.common.monitor;

/**
 * 一次被监控的处理: its name, the moment it was logged (ms since 1970), the time it took (ms)
 * and a free description. The properties are saved to and loaded from the performance file by
 * name.
 */
public class ProcessInfo {
	private String name;

	private long time;

	private long spentTime;

	private String description;

	public ProcessInfo() {
		time = System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSpentTime() {
		return spentTime;
	}

	public void setSpentTime(long spentTime) {
		this.spentTime = spentTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
