/*
 * Maps a root plus a file path to a java.io.File and reports its existence, timestamp, streams,
 * real path and file URL. setFile must be called before the other methods, since file stays null
 * until then.
 */
package com.dornelia.quickclick.common.fileloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PathFileLoader extends FileLoader {

	private File file;
	private String path;

	public PathFileLoader() {
		super(null);
	}

	public PathFileLoader(String root) {
		super(root);
	}

	/**
	 * @param filePath
	 *            文件的名称以及其目录后缀
	 */
	protected void doSetFile(String filePath) {
		// The base constructor turns a null root into an empty string, so the path is root plus
		// filePath; for example, "conf/" and "a.xml" give "conf/a.xml".
		if (this.root == null) {
			this.path = filePath;
		} else {
			this.path = this.root + filePath;
		}
		this.file = new File(this.path);
	}

	public boolean exists() {
		return this.file.exists();
	}

	public long getLastModified() throws IOException {
		return this.file.lastModified();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this.file);
	}

	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(this.file);
	}

	public String getRealPath() {
		return this.path;
	}

	public URL getURL() {
		try {
			return new URL("file:///" + this.path);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
