/*
 * Reflection helpers that call methods, read and write fields, load classes and create objects by
 * name. Failures surface as null or false results. Lookups first try the public API, then walk the
 * class and its superclasses for declared members, making each member they find accessible. Most
 * methods swallow exceptions, so a null result can mean a missing member, a failed call or a real
 * null value.
 */
package com.zenvono.libx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public final static String TAG = "Reflect";

    /**
     * First tries getMethod, which sees public methods including inherited ones, then falls back
     * to getDeclaredMethod for non-public ones. Parameter types must match exactly. Returns null
     * for a null object, a missing method, an exception from the call or a void method.
     */
    public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object result = null;
        if (object != null) {
            Class<?> clz = object.getClass();
            Method method;
            try {
                method = clz.getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                method = getDeclaredMethod(clz, methodName, parameterTypes);
            }
            if (method != null) {
                try {
                    method.setAccessible(true);
                    result = method.invoke(object, parameterValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Shorthand for a static method that takes no parameters.
     */
    public static Object invokeStaticMethod(Class<?> clz, String methodName) {
        return invokeStaticMethod(clz,methodName,new Class[0],new Object[0]);
    }
    public static Object invokeStaticMethod(Class<?> clz, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object result = null;
        Method method;
        try {
            method = clz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            method = getDeclaredMethod(clz, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                // A null receiver makes this a static call. Exceptions are dropped without a
                // trace, giving null.
                result = method.invoke(null, parameterValues);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        // object must not be null, because getClass runs outside any try.
        Field field = getDeclaredField(object.getClass(), fieldName);
        if (field != null) {
            return setFieldValue(object, field, value);
        }
        return false;
    }

    /**
     * Only IllegalAccessException is caught, so a value of the wrong type throws
     * IllegalArgumentException to the caller.
     */
    public static boolean setFieldValue(Object object, Field field, Object value) {
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (IllegalAccessException e) {
            }
        }
        return false;
    }

    public static boolean setStaticFieldValue(Class<?> clz, String name, Object value) {
        try {
            Field field = getDeclaredField(clz, name);
            if (field != null) {
                field.setAccessible(true);
                field.set(null, value);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static Object getFieldValue(Object object, String fieldName) {

        Object result = null;
        try {
            Field field = getDeclaredField(object.getClass(), fieldName);
            // A missing field gives a null Field. Using it throws inside getFieldValue, and the
            // result comes back as null.
            result = getFieldValue(object, field);
        } catch (Exception e) {
        }
        return result;
    }

    public static Object getFieldValue(Object object, Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(object);
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * A missing field causes a NullPointerException here, which is caught, so the result is null.
     */
    public static Object getStaticFieldValue(Class<?> clazz, String name) {
        Object result = null;
        try {
            Field field = getDeclaredField(clazz, name);
            field.setAccessible(true);
            result = field.get(null);
        } catch (Exception e) {
        }
        return result;

    }


    /**
     * Searches clz first, then each superclass in turn, so a field declared in a subclass hides
     * one with the same name higher up. Returns null for a null class or when no class in the
     * chain declares the field.
     */
    public static Field getDeclaredField(Class<?> clz, String fieldNName) {
        if (clz == null) {
            return null;
        }
        Field field = null;
        try {
            field = clz.getDeclaredField(fieldNName);
        } catch (Exception e) {
        }
        if (field == null) {
            Class<?> parent = clz.getSuperclass();
            if (parent != null) {
                field = getDeclaredField(parent, fieldNName);
            }
        }
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }

    /**
     * Uses the same upward search as getDeclaredField, matching on the name and the exact
     * parameter types.
     */
    public static Method getDeclaredMethod(Class<?> clz, String methodName, Class[] parameterTypes) {
        if (clz == null) {
            return null;
        }
        Method method = null;
        try {
            method = clz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
        }
        if (method == null) {
            Class<?> parent = clz.getSuperclass();
            if (parent != null) {
                method = getDeclaredMethod(parent, methodName, parameterTypes);
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * Returns null when the class cannot be found. Class.forName also initializes the class it
     * loads.
     */
    public static Class<?> classFrom(String className) {
        Class<?> clz = null;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return clz;
    }

    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static Object objectFromClassName(String className, String methodName) {
        return objectFromClassName(className, methodName,new Class[0],new Object[0]);
    }

    /**
     * With no methodName, the class's no-argument constructor is used; otherwise the named static
     * method acts as a factory. Any failure yields null.
     */
    public static Object objectFromClassName(String className, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object result = null;
        Class<?> clazz = classFrom(className);
        if (clazz != null) {
            try {
                if (methodName == null) {
                    result = clazz.newInstance();
                } else {
                    result = invokeStaticMethod(clazz, methodName, parameterTypes, parameterValues);
                }
            } catch (Exception e) {
            }

        }
        return result;
    }
}
