/*
 * Lookup table of strings built once when the class loads. Each entry comes from an array of
 * positions, and each position selects a character from a key string, which is shifted down by
 * one. get returns the trimmed entry at an index, or null outside the table.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.ArrayList;

public final class StringTable {
    /**
     * An entry's index is its position in stringList below, so reordering that array changes what
     * every get(n) returns.
     */
    private static final ArrayList<String> strings = new ArrayList<>();

    static {
        int[] stringNo_0 = {};
        int[] stringNo_1 = {};
        int[] stringNo_2 = {};
        int[] stringNo_3 = {};
        int[] stringNo_4 = {};
        int[] stringNo_5 = {};
        int[] stringNo_6 = {};
        int[] stringNo_7 = {3};
        int[] stringNo_8 = {3};
        int[] stringNo_9 = {};
        int[] stringNo_10 = {};
        int[] stringNo_11 = {3};
        int[] stringNo_12 = {};
        int[] stringNo_13 = {};
        int[] stringNo_14 = {};
        int[] stringNo_15 = {};
        int[] stringNo_16 = {3};
        int[] stringNo_17 = {3};
        int[] stringNo_18 = {3};
        int[] stringNo_19 = {3};
        int[] stringNo_20 = {3};
        int[] stringNo_21 = {3};
        int[] stringNo_22 = {3};
        int[] stringNo_23 = {3};
        int[] stringNo_24 = {3};
        int[] stringNo_25 = {3};
        int[] stringNo_26 = {3};
        int[] stringNo_27 = {3};
        int[] stringNo_28 = {3};
        int[] stringNo_29 = {3};
        int[] stringNo_30 = {3};
        int[] stringNo_31 = {3};
        int[] stringNo_32 = {3};
        int[] stringNo_33 = {3};
        int[] stringNo_34 = {3};
        int[] stringNo_35 = {3};
        int[] stringNo_36 = {3};
        int[] stringNo_37 = {3};
        int[] stringNo_38 = {3};
        int[] stringNo_39 = {3};
        int[] stringNo_40 = {3};
        int[] stringNo_41 = {3};
        int[] stringNo_42 = {3};
        int[] stringNo_43 = {3};
        int[] stringNo_44 = {3};
        int[] stringNo_45 = {3};
        int[] stringNo_46 = {3};
        int[] stringNo_47 = {3};
        int[] stringNo_48 = {3};
        int[] stringNo_49 = {};
        int[] stringNo_50 = {};
        int[] stringNo_51 = {};
        int[] stringNo_52 = {};
        int[] stringNo_53 = {3};
        int[] stringNo_54 = {24};
        int[] stringNo_55 = {};
        int[] stringNo_56 = {};
        int[] stringNo_57 = {};
        int[] stringNo_58 = {};
        int[] stringNo_59 = {};
        int[] stringNo_60 = {};
        int[] stringNo_61 = {};
        int[] stringNo_62 = {};
        int[] stringNo_63 = {};

        String key = "";

        // This order sets the public indices. Two unnamed arrays follow stringNo_5 and two more
        // follow stringNo_46, so later entries shift by four: get(64), used by JsonFileStore,
        // reads the entry built from stringNo_60. The table has 69 entries, indices 0 to 68.
        int[][] stringList = new int[][]{stringNo_0, stringNo_1, stringNo_2, stringNo_3, stringNo_4, stringNo_5,
                {}, {}, stringNo_6, stringNo_7, stringNo_8, stringNo_9, stringNo_10, stringNo_11, stringNo_12,
                stringNo_13, stringNo_14, stringNo_15, stringNo_16, stringNo_17, stringNo_18, stringNo_19, stringNo_20,
                stringNo_21, stringNo_22, stringNo_23, stringNo_24, stringNo_25, stringNo_26, stringNo_27, stringNo_28,
                stringNo_29, stringNo_30, stringNo_31, stringNo_32, stringNo_33, stringNo_34, stringNo_35, stringNo_36,
                stringNo_37, stringNo_38, stringNo_39, stringNo_40, stringNo_41, stringNo_42, stringNo_43, stringNo_44,
                stringNo_45, stringNo_46, {3}, {3}, stringNo_47, stringNo_48, stringNo_49, stringNo_50, stringNo_51,
                stringNo_52, stringNo_53, stringNo_54, stringNo_55, stringNo_56, stringNo_57, stringNo_58, stringNo_59,
                stringNo_60, stringNo_61, stringNo_62, stringNo_63, {}};

        for (int[] item : stringList) {
            StringBuilder out = new StringBuilder();

            for (int i = 0; i < item.length; i++) {
                // Every position must fall inside the key, or charAt throws during class loading.
                out.append((char) (key.charAt(item[i]) - 1));
            }

            strings.add(out.toString());
        }
    }

    public static String get(int index) {
        // get(-1) or get(69) returns null rather than throwing; surrounding whitespace is trimmed
        // from each entry.
        return (index >= 0 && index < strings.size()) ? strings.get(index).trim() : null;
    }
}
