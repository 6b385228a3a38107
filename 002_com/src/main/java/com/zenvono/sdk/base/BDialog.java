/*
 * Keeps a process-wide registry of shown SDK dialogs through weak references, so they can be
 * queried or closed together without being held in memory. Each show adds the instance to the
 * shared static list, and each dismiss removes it, except while finishAll runs. Subclasses that
 * return a description also report a page-start event on show and a matching page-close event on
 * dismiss.
 */
package com.zenvono.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.zenvono.sdk.R;
import com.zenvono.sdk.support.event.EventCollector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * BDialog 底层Dialog
 */

public class BDialog extends Dialog {

    /**
     * True only inside finishAll, so dismiss skips removing from sDialogs while that loop iterates
     * it; removing mid-iteration would throw ConcurrentModificationException.
     */
    protected static boolean isPreDismissAll;
    protected static ArrayList<WeakReference<BDialog>> sDialogs = new ArrayList<WeakReference<BDialog>>();
    /**
     * One reference object per instance, so remove in dismiss matches the exact object added in
     * onStart.
     */
    private final WeakReference<BDialog> weakReference = new WeakReference<BDialog>(this);

    protected Activity mActivity;

    public BDialog(Activity context) {
        super(context, R.style.dialog_style);
        mActivity = context;
    }

    public BDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
    }

    /**
     * Null or empty turns page events off; subclasses return a name to enable them.
     */
    protected String getDialogDesc() {
        return null;
    }

    /**
     * Extra data sent only with the page-close event.
     */
    protected HashMap<String, Object> getDialogEvent() {
        return null;
    }

    private boolean mPageStarted;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart, which runs on every show. A dialog that is built but
        // never shown is not tracked.
        sDialogs.add(weakReference);
        if (!TextUtils.isEmpty(getDialogDesc())) {
            EventCollector.sdkPageStart(getDialogDesc());
            mPageStarted = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!isPreDismissAll) {
            sDialogs.remove(weakReference);
        }
        // This pairs with the page start sent in onStart under the same description.
        if (mPageStarted && !TextUtils.isEmpty(getDialogDesc())) {
            mPageStarted = false;
            EventCollector.sdkPageClose(getDialogDesc(), getDialogEvent());
        }
    }

    public static void finishAll() {
        isPreDismissAll = true;
        for (WeakReference<BDialog> wf : sDialogs) {
            Dialog dialog = wf.get();
            if (dialog != null && dialog.isShowing()) {
                // Clears the listener so subclass dismiss callbacks do not run during the bulk
                // close.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }
        // Entries were not removed during the loop, so the list is emptied here.
        sDialogs.clear();
        isPreDismissAll = false;
    }

    /**
     * True when a tracked dialog of the given class (or a subclass) is showing. Collected or
     * hidden dialogs do not count.
     */
    public static boolean isContains(Class<? extends Dialog> dialogClass) {
        for (WeakReference<BDialog> wf : sDialogs) {
            Dialog dialog = wf.get();
            if (dialog != null && dialog.isShowing() && dialogClass.isInstance(dialog)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDialogShow() {
        for (WeakReference<BDialog> wf : sDialogs) {
            // An exception from one entry is swallowed so the scan continues with the rest.
            try {
                Dialog dialog = wf.get();
                if (dialog == null) {
                    continue;
                }
                if (!dialog.isShowing()) {
                    continue;
                }
                return true;
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }
}
