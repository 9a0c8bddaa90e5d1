/*
 * Tracks whether a file reached through a FileLoader has changed since its modification time was
 * recorded, and reads that time at most once per minimum interval. setFileLoader records the
 * baseline time. isValid later compares a fresh reading against that baseline. CachableFileWrapper
 * uses the answer to expire pooled content.
 */
package com.dornelia.quickclick.common.pool;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.log.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CachableFile {

	private FileLoader fileLoader;

	private long lastModified;

	/**
	 * Time of the last file check. It starts at construction, so the first real check waits a full
	 * interval.
	 */
	private long currentTimeMillis = System.currentTimeMillis();

	private long minCheckInterval;

	/**
	 * Returns true between checks. A missing file counts as changed, while other I/O errors are
	 * only logged and leave the file valid. Example: with a 5000 ms interval and a check at 1000,
	 * a call at 6000 skips the read and one at 6001 reads.
	 */
	public boolean isValid() {
		boolean valid = true;

		long time = System.currentTimeMillis();
		// The file is read only when more than minCheckInterval ms have passed since the previous
		// read, and only a read records its time.
		if (time > currentTimeMillis + minCheckInterval) {
			currentTimeMillis = time;
			try {
				long lastModified2 = getLastModified();
				valid = lastModified2 == lastModified;
			} catch (FileNotFoundException e) {
				valid = false;
			} catch (IOException e1) {
				Log.error(e1);
			}
		}

		return valid;
	}

	/**
	 * Returns 0 when no loader is set, which matches the default baseline of 0, so a file without
	 * a loader stays valid.
	 */
	private long getLastModified() throws FileNotFoundException, IOException {
		if (fileLoader != null) {
			return fileLoader.getLastModified();
		}
		return 0;
	}

	public FileLoader getFileLoader() {
		return fileLoader;
	}

	/**
	 * Takes the baseline from the new loader right away. If that read fails, the failure is only
	 * warned and the previous baseline is kept, which is 0 at first.
	 */
	public void setFileLoader(FileLoader fileLoader) {
		this.fileLoader = fileLoader;
		try {
			if (fileLoader != null) {
				lastModified = fileLoader.getLastModified();
			}
		} catch (IOException e) {
			Log.warn(e);
		}
	}

	public long getLastModifyTime() {
		return lastModified;
	}

	public void setLastModifyTime(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getMinCheckInterval() {
		return minCheckInterval;
	}

	public void setMinCheckInterval(long minCheckInterval) {
		this.minCheckInterval = minCheckInterval;
	}

}
