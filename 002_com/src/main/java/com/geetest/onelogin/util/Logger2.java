/*
 * Routes log lines to a logger object found by reflection. init reads a static field of a named
 * class and looks up a one-String method on that object. Each severity method then formats "tag
 * [L] message" and passes it to that method. Nothing is printed until init succeeds, and the level
 * threshold filters by severity, except for fail.
 */
package com.geetest.onelogin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Logger2 {
  /**
   * Compared against each severity's rank, from 1 (verbose) to 5 (error); at 1 every severity
   * passes its check.
   */
  private static int level = 1;
  private static String tag = "";
  private static Object logger = null;
  private static Method logMethod = null;
  private static boolean enabled = false;

  public static void verbose(String message){
    Logger2.verbose(Logger2.tag, message);
  }

  public static void verbose(String tag, String message){
    if(Logger2.level <= 1){
      print("V", tag, message);
    }
  }

  public static void print(String level, String tag, String message) {
    // Returns silently before a successful init; failures of the reflected call are swallowed as
    // well.
    if(!enabled || logger == null || logMethod == null){
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(tag).append(" [").append(level).append("] ").append(message);
    try {
      logMethod.invoke(logger, sb.toString());
    } catch (Exception e) {
    }
  }

  public static void init(String[] params) {
    try {
      Class<?> clazz = Class.forName(params[0]);
      Field field = clazz.getDeclaredField(params[1]);
      // The argument is ignored when the field is static, so params[1] must name a static field.
      logger = field.get(clazz);

      logMethod = logger.getClass().getMethod(params[2], new Class[]{String.class});

      // Set only after both the field and the method were found; too few params or a failed lookup
      // lands in the catch and leaves logging off.
      enabled = true;
      // A fourth element sets the default tag used by the one-argument methods.
      if(params.length == 4){
        Logger2.tag = params[3];
      }

    } catch (Exception e) {
      ExceptionLogger.log(e);
    }
  }

  public static boolean isEnabled(){
    return enabled;
  }

  /**
   * Returns a boxed Boolean even though the declared type is Object.
   */
  public static Object isReady(){
    return enabled && logger != null && logMethod != null;
  }

  public static void debug(String message) {
    Logger2.debug(Logger2.tag, message);
  }

  public static void debug(String tag, String message) {
    if (level <= 2) {
      print("D", tag, message);
    }
  }

  public static void info(String message) {
    Logger2.info(tag, message);
  }

  public static void info(String tag, String message) {
    if (level <= 3) {
      print("I", tag, message);
    }
  }

  public static void warn(String message){
    Logger2.warn(Logger2.tag, message);
  }

  public static void warn(String tag, String message){
    if(level <= 4){
      print("W", tag, message);
    }
  }

  public static void error(String message){
    Logger2.error(Logger2.tag, message);
  }

  public static void error(String tag, String message){
    if(level <= 5){
      print("E", tag, message);
    }
  }

  public static void fail(String message){
    Logger2.fail(Logger2.tag, message);
  }

  /**
   * Always printed at E, with no level check.
   */
  public static void fail(String tag, String message){
    print("E", tag, message);
  }
}
