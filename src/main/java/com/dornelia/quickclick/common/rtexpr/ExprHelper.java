/*
 * Static shortcuts that compile a string with CompiledText and render it. When the string has no
 * expression or escape, it is returned unchanged. The String overloads compile again on every
 * call, while the CompiledText overloads reuse a parsed text.
 */
package com.dornelia.quickclick.common.rtexpr;

import com.dornelia.quickclick.common.QuickClickContext;

import org.apache.commons.jexl.JexlContext;

public final class ExprHelper {
	public static final CompiledText compile(String dataString) {
		return CompiledText.compile(dataString);
	}

	/**
	 * text must not be null. Unlike the String overloads, this one does not fall back to raw text.
	 */
	public static final Object translate(CompiledText text, QuickClickContext qqContext) {
		return text.translate(qqContext);
	}

	public static final Object translate(String dataString, QuickClickContext qqContext) {
		CompiledText text = compile(dataString);

		if (text != null) {
			return translate(text, qqContext);
		}
		return dataString;
	}

	public static final Object translate(CompiledText text, JexlContext context) {
		return text.translate(context);
	}

	public static final Object translate(String dataString, JexlContext context) {
		CompiledText text = compile(dataString);

		if (text != null) {
			return translate(text, context);
		}
		return dataString;
	}
}
