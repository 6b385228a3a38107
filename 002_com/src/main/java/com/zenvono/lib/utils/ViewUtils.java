package com.zenvono.lib.utils;

import android.app.Dialog;
import android.view.View;

public class ViewUtils {

    /**
     * 为View上的控件设置onClickListener
     * @param listener
     * @param parent
     * @param ids
     */
    public static void bindOnClick(View.OnClickListener listener, View parent, int... ids) {
        // Every id must exist under parent. findViewById returns null for an unknown id, and the
        // next line would then throw.
        for (int id : ids) {
            View view = parent.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 为Dialog上的控件设置onClickListener
     * @param listener
     * @param dialog
     * @param ids
     */
    public static void bindOnClick(View.OnClickListener listener, Dialog dialog, int... ids) {
        // Every id must exist in the dialog's content, for the same reason as above.
        for (int id : ids) {
            View view = dialog.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

}
