/*
 * Stand-in for the COM bridge library (Word over COM cannot run here). Only "Word.Application"
 * can be created; it is served by the simple document model in com.jacob.com.SimpleWord.
 */
package com.jacob.activeX;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.SimpleWord;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	private final Dispatch application;

	public ActiveXComponent(String programId) {
		if (!"Word.Application".equalsIgnoreCase(programId)) {
			throw new ComFailException("Can't co-create object: " + programId);
		}
		application = SimpleWord.newApplication();
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(application, name, value);
	}

	public Variant getProperty(String name) {
		return Dispatch.get(application, name);
	}

	public Variant invoke(String name, Variant[] args) {
		return Dispatch.call(application, name, (Object[]) args);
	}
}
