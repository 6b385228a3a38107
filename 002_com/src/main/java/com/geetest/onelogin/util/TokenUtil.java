/*
 * Builds random identifiers and derives strings from a random input through HashUtil.hash. Both
 * derive methods hash the first and last eight characters of the input and return different slices
 * of that hash.
 */
package com.geetest.onelogin.util;

import android.text.TextUtils;

import com.geetest.onelogin.crypto.hash.HashUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class TokenUtil {

  public static String generateId() {
    Random r = new Random();
    String data = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    List<String> dataList = Arrays.asList(data.split(""));
    // Arrays.asList is fixed-size but supports set, which is all shuffle needs.
    Collections.shuffle(dataList);
    String original = System.nanoTime() + joinStrings(dataList) + r.nextInt(99999);
    String sha256Value = HashUtil.hash(original);
    // Falls back to a random UUID when the hash comes back empty or null.
    return TextUtils.isEmpty(sha256Value) ? UUID.randomUUID().toString() : sha256Value;
  }

  private static String joinStrings(List<String> list){
    if(list == null){
      return null;
    }

    StringBuilder sb = new StringBuilder();
    for (String s : list) {
      sb.append(s);
    }
    return sb.toString();
  }

  public static String deriveKey(String randomStr) {
    if (TextUtils.isEmpty(randomStr) || randomStr.length() < 16) {
      return null;
    }
    // For a 20-character input, characters 0-7 and 12-19 are joined and hashed, and the key is the
    // first 16 hash characters.
    return HashUtil.hash(randomStr.substring(0, 8) + randomStr.substring(randomStr.length() - 8, randomStr.length())).substring(0, 16);
  }

  public static String deriveCheckSuffix(String randomStr) {
    if (TextUtils.isEmpty(randomStr) || randomStr.length() < 16) {
      return null;
    }
    // The slice position follows the input's length: a 16-character input gives hash characters 8
    // to 15, a 24-character input 16 to 23.
    return HashUtil.hash(randomStr.substring(0, 8) + randomStr.substring(randomStr.length() - 8, randomStr.length())).substring(randomStr.length() - 8, randomStr.length());
  }
}
