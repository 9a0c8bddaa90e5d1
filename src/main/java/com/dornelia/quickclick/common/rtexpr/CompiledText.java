/*
 * Compiles text containing ${...} JEXL expressions into an ordered list of literal strings and
 * parsed Expression objects, then renders that list against a JEXL context. compile parses the
 * text once. translate joins the sections into a string. translateObject returns the raw evaluated
 * value when the text is a single section. Contexts built from a QuickClickContext come from
 * ExprContextHelper.
 */
package com.dornelia.quickclick.common.rtexpr;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;

public class CompiledText {
	/**
	 * Holds Strings and Expressions in source order.
	 */
	private List<Object> sections = new ArrayList<Object>();

	/**
	 * Returns null for empty input, for text with neither an expression nor an escaped dollar, for
	 * an unclosed expression, and on any parse error. Traced examples: "a${x}b" gives "a",
	 * Expression x, "b"; "\$x" gives the single literal "$x".
	 */
	public static CompiledText compile(String dataString) {
		if (StringHelper.isEmpty(dataString)) {
			return null;
		}

		CompiledText text = new CompiledText();

		boolean escape = false;
		boolean dollar = false;
		boolean expression = false;
		boolean success = false;
		try {
			StringBuffer buf = new StringBuffer();
			char[] chars = dataString.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];

				// A pending '$' followed by '{' opens an expression and flushes the literal
				// gathered so far. Otherwise the '$' is kept as text and the current char is
				// handled normally.
				if (dollar) {
					dollar = false;

					if (c == '{') {
						expression = true;
						if (buf.length() > 0) {
							text.addSection(buf.toString());
						}
						buf = new StringBuffer();
						continue;
					}

					buf.append('$');
				}
				// A backslash before '$' yields a literal dollar and marks the text as worth
				// compiling. Before any other char the backslash is kept.
				if (escape) {
					escape = false;

					if (c == '$') {
						success = true;
					} else {
						buf.append('\\');
					}
				} else {
					if (c == '\\') {
						escape = true;
						continue;
					} else if (c == '$') {
						dollar = true;
						continue;
					} else if (c == '}' && expression) {
						expression = false;
						success = true;

						Expression expr = ExpressionFactory.createExpression(buf.toString());
						text.addSection(expr);
						buf = new StringBuffer();
						continue;
					}
				}

				buf.append(c);
			}

			// Adds the trailing literal only when the text compiled. An empty buffer, as after
			// "${x}", is skipped.
			if (success && buf.length() > 0) {
				text.addSection(buf.toString());
			}
		} catch (Exception e) {
			// A parse error stops compiling and null is returned, so callers use the raw string.
			e.printStackTrace();
			success = false;
		}

		if (success) {
			return text;
		}
		return null;
	}

	public void addSection(String section) {
		sections.add(section);
	}

	public void addSection(Expression expression) {
		sections.add(expression);
	}

	public String translate(QuickClickContext context) {
		JexlContext jexlContext = ExprContextHelper.createContext(context);
		return translate(jexlContext);
	}

	/**
	 * An expression that evaluates to null adds nothing. A failing expression is logged and
	 * skipped, and the remaining sections still render.
	 */
	public String translate(JexlContext context) {
		StringBuffer buf = new StringBuffer();

		Object obj;
		Expression expr;
		int size = sections.size();
		for (int i = 0; i < size; i++) {
			obj = sections.get(i);
			if (obj instanceof Expression) {
				expr = (Expression) obj;
				try {
					obj = expr.evaluate(context);
					if (obj != null) {
						buf.append(obj);
					}
				} catch (Exception e) {
					Log.error(e);
				}
			} else {
				buf.append(obj);
			}
		}

		return buf.toString();
	}

	/**
	 * For a single section the value keeps its own type, so "${count}" can yield a number, and an
	 * error yields null. Otherwise the result is the joined string.
	 */
	public Object translateObject(JexlContext context) {
		if (sections.size() == 1) {
			Object obj = null;
			Expression expr;
			try {
				obj = sections.get(0);
				if (obj instanceof Expression) {
					expr = (Expression) obj;
					obj = expr.evaluate(context);
				}
			} catch (Exception e) {
				Log.error(e);
				return null;
			}
			return obj;
		}

		return translate(context);
	}

	public List getSections() {
		return sections;
	}
}
