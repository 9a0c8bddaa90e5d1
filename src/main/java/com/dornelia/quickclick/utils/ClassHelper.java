package com.dornelia.quickclick.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 反射技术辅助封装类。
 *
 */
public final class ClassHelper {

	/**
	 * 数据类型转换器。
	 * 
	 * @param dataType
	 * @return Class
	 * @throws ClassNotFoundException
	 */
	public final static Class parseType(String dataType) throws ClassNotFoundException {
		// Only these seven primitive names are mapped. Everything else needs a fully qualified
		// class name, so "char" ends in ClassNotFoundException.
		if (dataType.equals("boolean"))
			return Boolean.TYPE;
		else if (dataType.equals("int"))
			return Integer.TYPE;
		else if (dataType.equals("long"))
			return Long.TYPE;
		else if (dataType.equals("byte"))
			return Byte.TYPE;
		else if (dataType.equals("short"))
			return Short.TYPE;
		else if (dataType.equals("float"))
			return Float.TYPE;
		else if (dataType.equals("double"))
			return Double.TYPE;
		else
			return Class.forName(dataType);
	}

	/**
	 * 创建对象。
	 * 
	 * @param className
	 * @return Object
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public final static Object newInstance(String className)
	        throws ClassNotFoundException, IllegalAccessException,
	        InstantiationException {
		// Needs an accessible no-argument constructor.
		return Class.forName(className).newInstance();
	}

	/**
	 * 创建对象。
	 * 
	 * @param className
	 * @param parameterTypes
	 * @param initargs
	 * @return Object
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws ClassNotFoundException
	 */
	public final static Object newInstance(String className,
	        Class[] parameterTypes, Object[] initargs)
	        throws InvocationTargetException, IllegalArgumentException,
	        IllegalAccessException, InstantiationException, SecurityException,
	        NoSuchMethodException, ClassNotFoundException {
		return newInstance(Class.forName(className), parameterTypes, initargs);
	}

	/**
	 * 创建对象。
	 * 
	 * @param oClass
	 * @param parameterTypes
	 * @param initargs
	 * @return Object
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public final static Object newInstance(Class oClass, Class[] parameterTypes,
	        Object[] initargs) throws InvocationTargetException,
	        IllegalArgumentException, IllegalAccessException,
	        InstantiationException, SecurityException, NoSuchMethodException {
		// getConstructor sees public constructors only, and the parameter types must match
		// exactly.
		return oClass.getConstructor(parameterTypes).newInstance(initargs);
	}

	/**
	 * 创建对象。
	 * 
	 * @param className
	 * @param args
	 * @return Object
	 * @throws Exception
	 */
	public final static Object newInstance(String className, Object[] args)
	        throws Exception {
		// Constructor lookup uses each argument's runtime class. An Integer argument therefore
		// finds a constructor taking Integer, not int or Number. A null argument throws
		// NullPointerException.
		Class clazz = Class.forName(className);
		Constructor constructor;
		Class[] argClasses;
		argClasses = new Class[args.length];
		for(int i=0, count = args.length; i < count; i++) {
			argClasses[i] = args[i].getClass();
		}
		constructor = clazz.getConstructor(argClasses);
		return constructor.newInstance(args);
	}

	/**
	 * 加载class。当找不到class时，打印NoClassDefFoundError错误并返回null。
	 * 
	 * @param className
	 * @return Class
	 */
	public final static Class createClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException ex) {
			try {
				// The ClassNotFoundException is wrapped, thrown and caught here only to print its
				// trace. The caller just receives null.
				throw new NoClassDefFoundError().initCause(ex);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
