/*
 * A Velocity resource loader that sends names starting with "quickclick-config:" to the config
 * FileLoader and names starting with "quickclick-source:" to the source FileLoader. It strips the
 * prefix to get the file path, and any other name goes to the ClasspathResourceLoader behaviour.
 */
package com.dornelia.quickclick.common.fileloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class TemplateResourceLoader extends ClasspathResourceLoader {
	public static final String CONFIG_PREFIX = "quickclick-config:";
	private static final int configLength = CONFIG_PREFIX.length();

	public static final String SOURCE_PREFIX = "quickclick-source:";
	private static final int sourceLength = SOURCE_PREFIX.length();

	public InputStream getResourceStream(String resourceType) throws ResourceNotFoundException {
		if (resourceType.startsWith(CONFIG_PREFIX)) {
			try {
				// A new loader is created for each request, so the classes and roots set by
				// FileLoaderFactory.init apply to the next template lookup.
				FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
				fileLoader.setFile(resourceType.substring(configLength));
				return fileLoader.getInputStream();
			} catch (IOException ex) {
				// Any IOException, including a missing file, becomes Velocity's
				// ResourceNotFoundException carrying the full prefixed name.
				throw new ResourceNotFoundException(resourceType);
			}
		} else if (resourceType.startsWith(SOURCE_PREFIX)) {
			try {
				// For example, "quickclick-source:a.vm" loads "a.vm" under the source root.
				FileLoader fileLoader = FileLoaderFactory.createSourceLoader();
				fileLoader.setFile(resourceType.substring(sourceLength));
				return fileLoader.getInputStream();
			} catch (IOException ex) {
				throw new ResourceNotFoundException(resourceType);
			}
		} else {
			return super.getResourceStream(resourceType);
		}
	}
}
