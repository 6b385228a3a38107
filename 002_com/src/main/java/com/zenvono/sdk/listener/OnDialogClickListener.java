/*
 * Dialog callback: subclasses must implement onConfirm, while onCancel defaults to doing nothing.
 */
package com.zenvono.sdk.listener;

public abstract class OnDialogClickListener {

    public abstract void onConfirm();

    public void onCancel() {
    }
}
