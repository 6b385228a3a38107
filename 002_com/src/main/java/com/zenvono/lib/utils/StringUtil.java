/*
 * Null-tolerant checks where both null and "" count as empty, plus filterEmpty, which replaces
 * such values with "" or a given fallback.
 */
package com.zenvono.lib.utils;

public class StringUtil {
	/***
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return true:空/null，false:不空
	 */
	public static boolean isEmpty(final String str) {
		return (str == null || str.length() <= 0);
	}
	
	/***
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return true:不为空/null，false:为空
	 */
	public static boolean noEmpty(final String str) {
		return !isEmpty(str);
	}

	public static String filterEmpty(final String str) {
		return isEmpty(str) ? "" : str;
	}
	
	public static String filterEmpty(final String str,String filterResult) {
		return !isEmpty(str)?str:filterResult;
	}
}
