/*
 * Callbacks a presenter uses to deliver a parsed page of games or to report failure.
 */
package com.zenvono.sdk.function.usercenter.game;

import com.zenvono.sdk.entity.close.HotGame;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewGame extends IView {

    void updateList(List<HotGame> data);

    void failedList();
}
