/*
 * Passes the decoded QR image bytes and share message to the share screen.
 */
package com.zenvono.sdk.function.usercenter.mine.share;

import com.zenvono.sdk.mvp.IView;

public interface ViewShare extends IView {
    void imageBytes(byte[] bytes, String shareMsg);
}
