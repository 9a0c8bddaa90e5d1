/*
 * Stand-in for the COM bridge library (Word over COM cannot run here): a value passed to or
 * returned from a call. See SimpleWord for the document the stand-in keeps.
 */
package com.jacob.com;

public class Variant {

	private final Object value;

	public Variant(Object value) {
		this.value = value instanceof Variant ? ((Variant) value).value : value;
	}

	public Variant(boolean value) {
		this.value = Boolean.valueOf(value);
	}

	public Variant(int value) {
		this.value = Integer.valueOf(value);
	}

	public Dispatch toDispatch() {
		if (value instanceof Dispatch) {
			return (Dispatch) value;
		}
		if (value instanceof SimpleWord.ComObject) {
			return new Dispatch((SimpleWord.ComObject) value);
		}
		throw new ComFailException("Variant is not a dispatch: " + value);
	}

	public boolean getBoolean() {
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(String.valueOf(value));
	}

	public Object toJavaObject() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
