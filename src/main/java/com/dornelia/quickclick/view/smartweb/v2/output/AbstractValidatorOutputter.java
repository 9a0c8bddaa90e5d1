/*
 * Fixes the public output entry points of validator outputters so each one delegates to an
 * overridable hook for the same section. Subclasses must supply the end section; the start and
 * register hooks write nothing unless overridden.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import java.io.Writer;

import javax.servlet.ServletRequest;

public abstract class AbstractValidatorOutputter extends AbstractEventSupportedOutputter {
	protected final static String VAR_NAME = "__v";

	/**
	 * Declared final so the do-methods are the only place a subclass can change what each section
	 * writes.
	 */
	public final void outputStartSection(Writer writer, Object control, ServletRequest request) throws Exception {
		doOutputStartSection(writer, control, request);
	}

	public final void outputEndSection(Writer writer, Object control, ServletRequest request) throws Exception {
		doOutputEndSection(writer, control, request);
	}

	public final void outputRegisterSection(Writer writer, Object control, ServletRequest request) throws Exception {
		doOutputRegisterSection(writer, control, request);
	}

	public void doOutputStartSection(Writer writer, Object control, ServletRequest request) throws Exception {
	}

	public abstract void doOutputEndSection(Writer writer, Object control, ServletRequest request) throws Exception;

	public void doOutputRegisterSection(Writer writer, Object control, ServletRequest request) throws Exception {		
	}
}
