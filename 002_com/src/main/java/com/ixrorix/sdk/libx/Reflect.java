/*
 * Wraps Java reflection so callers can call methods, read and write fields, and create objects by
 * class name without handling checked exceptions. Method lookups try public members through
 * getMethod first. Otherwise they, like all field lookups, use getDeclaredField or
 * getDeclaredMethod, which walk up the superclass chain and make the member accessible. Most
 * failures are swallowed and reported as null or false, so a missing member looks the same as a
 * null result.
 */
package com.ixrorix.sdk.libx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射专用类。提供了通过反射来执行类对象的方法、设置跟获取类对象属性的一系列操作。
 */
public class Reflect {

	public final static String TAG = "Reflect";
	/**
	 * Returns null for a null target, when no method matches, or when the call throws. A method
	 * that itself returns null or is void also gives null.
	 */
	public static Object invokeMethod(Object className, String methodName, Class[] parameterTypes, Object[] parameterValues)
			{
		if(className == null){
			return null;
		}
		Class<?> ownerClass = className.getClass();

		Method method = null;
		try {
			// getMethod finds public methods, inherited ones included. Anything else is searched
			// among declared members up the superclass chain.
			method = ownerClass.getMethod(methodName, parameterTypes);
		} catch (Exception e) {
			method = getDeclaredMethod(ownerClass, methodName, parameterTypes);
		}
		if(method != null){
			try {
				method.setAccessible(true);
				return method.invoke(className, parameterValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Object invokeStaticMethod(Class<?> className, String methodName)
			{
		// Shortcut for a static method that takes no parameters.
		return invokeStaticMethod(className, methodName, new Class[] {}, new Object[] {});
	}

	public static Object invokeStaticMethod(Class<?> className, String methodName, Class[] parameterTypes, Object[] parameterValues)
			{
		Method method = null;
		try {
			method = className.getMethod(methodName, parameterTypes);
		} catch (Exception e) {
			method = getDeclaredMethod(className, methodName, parameterTypes);
		}
		if(method != null){
			try {
				// A null receiver is how reflection calls a static method; any failure here ends
				// in a null result.
				return method.invoke(null, parameterValues);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static boolean setFieldValue(Object className, String fieldName, Object value)
			{

		// Requires a non-null target, since getClass is called before any check.
		Class<?> ownerClass = className.getClass();
		Field field = getDeclaredField(ownerClass, fieldName);
		if(field == null){
			return false;
		}
		return setFieldValue(className, field, value);
	}

	public static boolean setFieldValue(Object className, Field field, Object value)
			{

		if (field == null) {
			return false;
		}
		try {
			field.setAccessible(true);
			// Only IllegalAccessException is caught, so a value of the wrong type raises
			// IllegalArgumentException to the caller.
			field.set(className, value);
			return true;
		} catch (IllegalAccessException e) {
		}
		return false;
	}

	public static boolean setStaticFieldValue(Class<?> ownerClass, String fieldName,
			Object value){
		try {
			Field field = getDeclaredField(ownerClass, fieldName);
			if(field == null){
				return false;
			}
			field.setAccessible(true);
			field.set(null, value);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static Object getFieldValue(Object className, String fieldName)
			{
		try {
			Class<?> ownerClass = className.getClass();
			Field field = getDeclaredField(ownerClass, fieldName);
			// A missing field passes null on, and the failure that follows is caught inside the
			// next method, which returns null.
			return getFieldValue(className, field);
		} catch (Exception e) {
		}
		return null;
	}

	public static Object getFieldValue(Object className, Field field)
			{
		try {
			field.setAccessible(true);
			return field.get(className);
		} catch (Exception e) {
		}
		return null;
	}

	public static Object getStaticFieldValue(Class<?> ownerClass, String fieldName)
			{
		try {
			Field field = getDeclaredField(ownerClass, fieldName);	
			// A missing field leaves field null, and the resulting exception is caught below.
			field.setAccessible(true);
			return field.get(null);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 递归将父类（包括父类的父类）的声明字段
	 */
	public static Field getDeclaredField(Class<?> clazz, String fieldName) {

		if(clazz == null){
			return null;
		}

		Field f = null;
		try {
			f = clazz.getDeclaredField(fieldName);
		} catch (Exception e) {
		}


		// The class itself is searched before its superclass, so a subclass field hides a
		// same-named one above it, and interfaces are never searched. For B extends A with x
		// declared in A, the lookup fails on B and then succeeds on A.
		if(f == null){
			Class<?> fatherClazz = clazz.getSuperclass();
			if(fatherClazz!= null){
				f = getDeclaredField(fatherClazz, fieldName);
			}
		}

		if(f != null){
			f.setAccessible(true);
		}
		return f;
	}

	public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class[] parameterTypes) {
	
		if(clazz == null){
			return null;
		}
		Method method = null;
		try {
			// Parameter types must match the declared ones exactly, and the same subclass-first
			// walk as for fields follows.
			method = clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (Exception e) {
		}


		if(method == null){
			Class<?> fatherClazz = clazz.getSuperclass();
			if(fatherClazz!= null){
				method = getDeclaredMethod(fatherClazz, methodName, parameterTypes);
			}
		}

		if(method != null){
			method.setAccessible(true);
		}

		return method;
	}

	public static Class<?> classFrom(String className) {
		try {
			// Class.forName loads and initializes the class.
			Class<?> cls = Class.forName(className);
			return cls;
		} catch (ClassNotFoundException e) {
		}
		return null;
	}

	public static Object objectFromClassName(String className) {
		return objectFromClassName(className, null);
	}

	public static Object objectFromClassName(String className, String staticMethod) {
		return objectFromClassName(className, staticMethod, new Class[] {}, new Object[] {});
	}

	public static Object objectFromClassName(String className, String staticMethod,
			Class[] parameterTypes, Object[] parameterValues) {
		Class<?> cls = classFrom(className);
		if(cls == null){
			return null;
		}
		try {
			// A null staticMethod means the no-argument constructor builds the object; otherwise
			// the named static method, such as a factory, supplies it.
			if(staticMethod == null){
				return cls.newInstance();
			}else{
				Object o = invokeStaticMethod(cls, staticMethod, parameterTypes, parameterValues);
				return o;
			}
		} catch (Exception e) {
		}
		return null;
	}

}
