package com.zenvono.lib.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    /**
     * 把光标移到文字末尾（代码填入文字后使用）
     */
    public static void setETend(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}
