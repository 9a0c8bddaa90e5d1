/*
 * A pooled wrapper that expires on the idle timeout inherited from CachableObjectWrapper or when
 * the file behind its FileLoader changes. File settings are forwarded to a CachableFile it owns.
 */
package com.dornelia.quickclick.common.pool;

import com.dornelia.quickclick.common.fileloader.FileLoader;

public class CachableFileWrapper extends CachableObjectWrapper {
	private CachableFile cachableFile = new CachableFile();

	public CachableFileWrapper() {
		this(null);
	}

	public CachableFileWrapper(Object object) {
		super(object);
	}

	/**
	 * Checks the idle timeout first. The file is consulted only if that has not expired, which
	 * spares a file read.
	 */
	@Override
	public boolean isOvertime() {
		boolean overtime = super.isOvertime();

		if (!overtime && cachableFile != null) {
			overtime = !cachableFile.isValid();
		}

		return overtime;
	}

	public FileLoader getFileLoader() {
		return cachableFile.getFileLoader();
	}

	public void setFileLoader(FileLoader fileLoader) {
		cachableFile.setFileLoader(fileLoader);
	}

	public long getMinCheckInterval() {
		return cachableFile.getMinCheckInterval();
	}

	public void setMinCheckInterval(long minCheckInterval) {
		cachableFile.setMinCheckInterval(minCheckInterval);
	}

	public CachableFile getCachableFile() {
		return cachableFile;
	}
}
