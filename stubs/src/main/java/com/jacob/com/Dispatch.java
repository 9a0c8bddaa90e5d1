/*
 * Stand-in for the COM bridge library (Word over COM cannot run here): a handle on an object of
 * the stand-in document model (SimpleWord), with the static get/put/call/invoke helpers.
 */
package com.jacob.com;

public class Dispatch {

	SimpleWord.ComObject target;

	public Dispatch() {
	}

	Dispatch(SimpleWord.ComObject target) {
		this.target = target;
	}

	private static SimpleWord.ComObject target(Dispatch dispatch) {
		if (dispatch == null || dispatch.target == null) {
			throw new ComFailException("Dispatch is not attached to an object");
		}
		return dispatch.target;
	}

	static Object unwrap(Object value) {
		if (value instanceof Variant) {
			value = ((Variant) value).toJavaObject();
		}
		if (value instanceof Dispatch) {
			value = ((Dispatch) value).target;
		}
		return value;
	}

	private static Object[] unwrap(Object[] args) {
		Object[] result = new Object[args == null ? 0 : args.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = unwrap(args[i]);
		}
		return result;
	}

	public static Variant get(Dispatch dispatch, String name) {
		return new Variant(target(dispatch).get(name));
	}

	public static void put(Dispatch dispatch, String name, Object value) {
		target(dispatch).put(name, unwrap(value));
	}

	public static Variant call(Dispatch dispatch, String name, Object... args) {
		return new Variant(target(dispatch).call(name, unwrap(args)));
	}

	public static Variant invoke(Dispatch dispatch, String name, int wFlags, Object[] args, int[] uArgErr) {
		return call(dispatch, name, args);
	}
}
