package com.dornelia.quickclick.common.fileloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loader for a file named in a setting or a request: "classpath:" names a classpath resource,
 * "file:" a path on disk, and any other name goes through the config loader (config root on
 * disk, then the classpath).
 */
public class DefaultFileLoader extends FileLoader {

	public static final String CLASSPATH_PREFIX = "classpath:";

	public static final String FILE_PREFIX = "file:";

	private FileLoader fileLoader;

	public DefaultFileLoader() {
		super(null);
	}

	protected void doSetFile(String filePath) {
		if (filePath != null && filePath.startsWith(CLASSPATH_PREFIX)) {
			fileLoader = new ResourceFileLoader("");
			fileLoader.setFile(filePath.substring(CLASSPATH_PREFIX.length()));
		} else if (filePath != null && filePath.startsWith(FILE_PREFIX)) {
			fileLoader = new PathFileLoader();
			fileLoader.setFile(filePath.substring(FILE_PREFIX.length()));
		} else {
			fileLoader = FileLoaderFactory.createConfigLoader();
			fileLoader.setFile(filePath);
		}
	}

	public boolean exists() {
		return fileLoader.exists();
	}

	public long getLastModified() throws IOException {
		return fileLoader.getLastModified();
	}

	public InputStream getInputStream() throws IOException {
		return fileLoader.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return fileLoader.getOutputStream();
	}

	public String getRealPath() {
		return fileLoader.getRealPath();
	}

	public URL getURL() throws FileNotFoundException, IOException {
		return fileLoader.getURL();
	}
}
