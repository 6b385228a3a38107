/*
 * Callbacks the presenter uses to deliver a loaded message list or report its failure.
 */
package com.zenvono.sdk.function.usercenter.message;

import com.zenvono.sdk.entity.close.ZenvonoMessage;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

/**
 * ViewMessage
 */
public interface ViewMessage extends IView {
    void updateList(List<ZenvonoMessage> matters);

    void failedList();
}
