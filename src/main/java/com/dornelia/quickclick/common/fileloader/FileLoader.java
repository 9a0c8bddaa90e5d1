/*
 * Base class for loaders that pair a root directory with a file path. setFile records the path and
 * then lets the subclass resolve it through doSetFile, after which the abstract access methods
 * work on that file.
 */
package com.dornelia.quickclick.common.fileloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public abstract class FileLoader {
	/**
	 * 文件存放的基础目录
	 */
	protected String root;
	/**
	 * 文件的名称以及其目录后缀
	 */
	private String path;

	@SuppressWarnings("unused")
	private FileLoader() {
	}

	/**
	 * @param root
	 *            文件存放的基础目录
	 */
	public FileLoader(String root) {
		// A null root becomes empty and any other root gets a trailing slash, so "conf" becomes
		// "conf/" and a file path can be appended directly.
		if (root == null) {
			root = "";
		} else if (!root.endsWith("/")) {
			root = root + '/';
		}
		this.root = root;
	}

	protected abstract void doSetFile(String filePath);

	public void setFile(String path) {
		this.path = path;
		doSetFile(path);
	}

	public abstract boolean exists();

	public abstract long getLastModified() throws IOException;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public String getRoot() {
		return root;
	}

	public String getFilePath() {
		return this.path;
	}

	public abstract String getRealPath();

	public abstract URL getURL() throws FileNotFoundException, IOException;

}
