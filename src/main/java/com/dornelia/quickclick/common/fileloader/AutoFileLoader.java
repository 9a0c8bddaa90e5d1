/*
 * Finds a file by first trying a PathFileLoader under the given root and, if that file is absent,
 * a ResourceFileLoader. It then forwards every stream, timestamp, path and URL call to whichever
 * loader found the file. The choice is made on first use and cached until setFile is called again.
 */
package com.dornelia.quickclick.common.fileloader;

import com.dornelia.quickclick.common.Setting;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class AutoFileLoader extends FileLoader {

	private String path;
	private FileLoader fileLoader, pathFileLoader, resourceFileLoader;

	public AutoFileLoader(String root) {
		super(root);
	}

	@Override
	protected void doSetFile(String filePath) {
		this.path = filePath;
		// Clearing the cached choice makes the next access search again for the new path.
		this.fileLoader = null;
	}

	protected FileLoader getRealFileLoader() throws FileNotFoundException, IOException {
		if (this.fileLoader == null) {
			if (this.pathFileLoader == null) {
				this.pathFileLoader = new PathFileLoader(this.root);
			}
			this.pathFileLoader.setFile(this.path);
			if (this.pathFileLoader.exists()) {
				this.fileLoader = this.pathFileLoader;
			} else {
				// Not found on disk: fall back to the classpath
				if (ObjectUtils.equals(StringUtils.stripEnd(Setting.getString("configFileLoader.root"), "/\\"),
						StringUtils.stripEnd(this.root, "/\\"))) {
					// When the root matches the configFileLoader.root setting, ignoring trailing
					// slashes and backslashes, the fallback uses the root "quickclickhome";
					// otherwise it uses an empty root. This overwrites this.root, so getRoot
					// reports the new value from then on.
					this.root = "quickclickhome";
				} else {
					this.root = "";
				}
				// The resource loader is built once, with the root current at that moment, and
				// later lookups reuse it.
				if (this.resourceFileLoader == null) {
					this.resourceFileLoader = new ResourceFileLoader(this.root);
				}
				this.resourceFileLoader.setFile(this.path);
				if (this.resourceFileLoader.exists()) {
					this.fileLoader = this.resourceFileLoader;
				}
			}
			// Reached when neither loader found the file, so callers of the stream, timestamp and
			// URL methods get this exception.
			if (this.fileLoader == null) {
				throw new FileNotFoundException("[" + this.path + "] not exists.");
			}
		}
		return this.fileLoader;
	}

	/**
	 * Any failure to resolve the file is reported as false instead of being thrown.
	 */
	public boolean exists() {
		try {
			getRealFileLoader();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	public InputStream getInputStream() throws IOException {
		return getRealFileLoader().getInputStream();
	}

	public long getLastModified() throws IOException {
		return getRealFileLoader().getLastModified();
	}

	public OutputStream getOutputStream() throws IOException {
		return getRealFileLoader().getOutputStream();
	}

	/**
	 * Returns null when neither loader finds the file.
	 */
	public String getRealPath() {
		try {
			return getRealFileLoader().getRealPath();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		}
		return null;
	}

	public URL getURL() throws FileNotFoundException, IOException {
		return getRealFileLoader().getURL();
	}
}
