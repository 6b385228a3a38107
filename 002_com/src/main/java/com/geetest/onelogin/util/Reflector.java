/*
 * Wraps an object or a class and makes reflective method and constructor calls through a fluent
 * builder: wrap, optionally withParamTypes and withArgs, then one of the invoke, call or new
 * methods. Lookups first try declared members, made accessible, then public inherited ones, and
 * log each failed attempt through ExceptionLogger. Most reflective failures become a null result
 * instead of an exception; only a missing target, class, types or args throw RuntimeException. A
 * synchronized static cache maps class names to loaded classes.
 */
package com.geetest.onelogin.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class Reflector {
  /**
   * Shared empty arrays used for zero-argument lookups and calls.
   */
  private static Class<?>[] NO_PARAM_TYPES = new Class[0];
  private static Object[] NO_ARGS = new Object[0];

  /**
   * Hashtable rejects null keys and values, so registering a null class throws
   * NullPointerException.
   */
  private static Hashtable<String, Class<?>> classCache = new Hashtable<String, Class<?>>();

  /**
   * An object wrapper records the runtime class, so lookups start from the concrete class; a null
   * object leaves both fields null.
   */
  private Reflector(Object target) {
    this.target = target;
    if (this.target != null) {
      this.targetClass = this.target.getClass();
    }
  }

  /**
   * A class wrapper has no target, so the invoke and call methods throw "null object" on it and
   * only construction works.
   */
  private Reflector(Class<?> targetClass) {
    this.targetClass = targetClass;
  }

  public static Reflector wrap(Object obj) {
    return new Reflector(obj);
  }

  public static Reflector wrap(Class<?> cls) {
    return new Reflector(cls);
  }

  public static void registerClass(String className, Class<?> cls) {
    synchronized (Reflector.class) {
      if (classCache == null) {
        classCache = new Hashtable<String, Class<?>>();
      }
      classCache.put(className, cls);
    }
  }

  public static boolean isClassCached(String className) {
    synchronized (Reflector.class) {
      if (classCache == null) {
        return false;
      }
      return classCache.containsKey(className);
    }
  }

  public static Class<?> findClass(String className) {
    synchronized (Reflector.class) {
      // A class that failed to load is not cached, so each later call retries Class.forName and
      // returns null again while loading keeps failing.
      Class<?> clazz = classCache.get(className);
      if (clazz == null) {
        try {
          clazz = Class.forName(className);
          classCache.put(className, clazz);
        } catch (Exception e) {
          ExceptionLogger.log(e);
        }
      }
      return clazz;
    }
  }

  private Class<?> targetClass;
  private Object target;
  private Class<?>[] paramTypes;
  private Object[] params;

  /**
   * Call this before withArgs so that explicit types win, because withArgs infers types only when
   * none are set.
   */
  public Reflector withParamTypes(Class<?>... paramTypes) {
    this.paramTypes = paramTypes;
    return this;
  }

  /**
   * Inferred types are runtime classes, so an argument of 5 yields Integer.class and won't match a
   * method declared with int; use withParamTypes(int.class) for that.
   */
  public Reflector withArgs(Object... args) {
    this.params = args;
    if (this.params != null && this.paramTypes == null) {
      try{
        int length = this.params.length;
        this.paramTypes = new Class[length];
        for (int i = 0; i < length; i++) {
          // A null argument throws here; the exception is logged and paramTypes keeps null entries
          // from that index on.
          this.paramTypes[i] = this.params[i].getClass();
        }
      }catch (Exception e){
        ExceptionLogger.log(e);
      }
    }
    return this;
  }

  /**
   * Requires withArgs (and therefore types) first. Returns the method's return value, null for a
   * void method, or null when lookup or invocation fails.
   */
  public Object invokeForResult(String methodName) {
    if (this.target == null) {
      throw new RuntimeException("null object");
    }
    Object rt = null;
    Method method = getMethodWithParams(methodName);
    if (method != null) {
      try {
        rt = method.invoke(this.target, this.params);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return rt;
  }

  public Object newInstance2() {
    if (this.targetClass == null) {
      throw new RuntimeException("null class");
    }
    Object rt = null;
    try {
      Constructor constructor = getConstructor();
      // A null constructor from a failed lookup, or any invocation error, ends in the catch
      // without logging and yields null.
      rt = constructor.newInstance(this.params);
    } catch (Exception e) {
    }
    return rt;
  }

  public Object newDefaultInstance(){
    if (this.targetClass == null) {
      throw new RuntimeException("null class");
    }
    Object rt = null;
    try {
      Constructor constructor = getDefaultConstructor();
      rt = constructor.newInstance(NO_ARGS);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
    return rt;
  }

  /**
   * Uses the same lookup and argument rules as invokeForResult but discards the result.
   */
  public void invokeVoid(String methodName) {
    if (this.target == null) {
      throw new RuntimeException("null object");
    }
    Method method = getMethodWithParams(methodName);
    if (method != null) {
      try {
        method.invoke(this.target, this.params);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
  }

  /**
   * Ignores any arguments set on the builder and always looks up the zero-parameter overload.
   */
  public void callVoid(String methodName) {
    if (this.target == null) {
      throw new RuntimeException("null object");
    }
    Method method = getMethodNoParams(methodName);
    if (method != null) {
      try {
        method.invoke(this.target, NO_ARGS);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
  }

  public Object callForResult(String methodName) {
    if (this.target == null) {
      throw new RuntimeException("null object");
    }
    Object rt = null;
    Method method = getMethodNoParams(methodName);
    if (method != null) {
      try {
        rt = method.invoke(this.target, NO_ARGS);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return rt;
  }

  /**
   * Throws unless both types and args are set. A public method inherited from a superclass is
   * missed by getDeclaredMethod, so it is found on the second attempt after one logged exception.
   */
  private Method getMethodWithParams(String methodName) {
    if (this.paramTypes == null) {
      throw new RuntimeException("null parameterTypes");
    }
    if (this.params == null) {
      throw new RuntimeException("null params");
    }

    Method method = null;
    try {
      method = this.targetClass.getDeclaredMethod(methodName, this.paramTypes);
      method.setAccessible(true);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
    if (method == null) {
      try {
        // getMethod sees public members, inherited ones included, but not non-public members of
        // superclasses.
        method = this.targetClass.getMethod(methodName, this.paramTypes);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return method;
  }

  private Method getMethodNoParams(String methodName) {
    Method method = null;
    try {
      method = this.targetClass.getDeclaredMethod(methodName, NO_PARAM_TYPES);
      method.setAccessible(true);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
    if (method == null) {
      try {
        method = this.targetClass.getMethod(methodName, NO_PARAM_TYPES);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return method;
  }

  /**
   * Uses the same two-step lookup as getMethodWithParams and returns null when neither step finds
   * a match.
   */
  private Constructor getConstructor() {
    if (this.paramTypes == null) {
      throw new RuntimeException("null parameterTypes");
    }
    if (this.params == null) {
      throw new RuntimeException("null params");
    }

    Constructor constructor = null;
    try {
      constructor = this.targetClass.getDeclaredConstructor(this.paramTypes);
      constructor.setAccessible(true);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
    if (constructor == null) {
      try {
        constructor = this.targetClass.getConstructor(this.paramTypes);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return constructor;
  }

  private Constructor getDefaultConstructor() {
    Constructor constructor = null;
    try {
      constructor = this.targetClass.getDeclaredConstructor(NO_PARAM_TYPES);
      constructor.setAccessible(true);
    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
    if (constructor == null) {
      try {
        constructor = this.targetClass.getConstructor(NO_PARAM_TYPES);
      } catch (Exception e) {
        ExceptionLogger.log(e);
      }
    }
    return constructor;
  }
}
