/*
 * Plain holder for one script library's name and path, filled through setters. Both start null,
 * and nothing here validates them.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

/**
 * javascript-lib.xml中的一个用户脚本库（/libraries/library[@name,@path]）
 */
public class JavaScriptLibrary {
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
