package com.dornelia.quickclick.common.fileloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Resolves files on the classpath as root plus file name (leading "/" ignored). A resource that
 * lies in a directory on disk can also be written and has a real path.
 */
public class ResourceFileLoader extends FileLoader {

	private String name;

	private URL url;

	public ResourceFileLoader(String root) {
		super(root);
	}

	protected void doSetFile(String filePath) {
		String fullName = this.root + ((filePath == null) ? "" : filePath);
		fullName = fullName.replace('\\', '/').replaceAll("/{2,}", "/");
		while (fullName.startsWith("/")) {
			fullName = fullName.substring(1);
		}
		this.name = fullName;
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		this.url = (cl == null) ? null : cl.getResource(fullName);
		if (this.url == null) {
			this.url = ResourceFileLoader.class.getClassLoader().getResource(fullName);
		}
	}

	public boolean exists() {
		return this.url != null;
	}

	public URL getURL() throws FileNotFoundException, IOException {
		if (this.url == null) {
			throw new FileNotFoundException("[" + this.name + "] not exists.");
		}
		return this.url;
	}

	public long getLastModified() throws IOException {
		return getURL().openConnection().getLastModified();
	}

	public InputStream getInputStream() throws IOException {
		return getURL().openStream();
	}

	public OutputStream getOutputStream() throws IOException {
		File file = getFile();
		if (file == null) {
			throw new IOException("[" + this.name + "] is read-only.");
		}
		return new FileOutputStream(file);
	}

	/**
	 * @return the path on disk, or null when the resource is not a plain file
	 */
	public String getRealPath() {
		File file = getFile();
		return (file == null) ? null : file.getPath();
	}

	private File getFile() {
		if (this.url == null || !"file".equals(this.url.getProtocol())) {
			return null;
		}
		try {
			return new File(this.url.toURI());
		} catch (URISyntaxException ex) {
			return new File(this.url.getPath());
		}
	}
}
