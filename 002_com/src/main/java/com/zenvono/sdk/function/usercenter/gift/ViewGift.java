/*
 * Callbacks PresenterGift uses to hand list pages, list failures and claimed gifts to the screen;
 * FragmentGift implements them.
 */
package com.zenvono.sdk.function.usercenter.gift;

import com.zenvono.sdk.entity.close.ZenvonoGift;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewGift extends IView {
    /**
     * 更新列表数据
     *
     * @param total
     * @param zenvonoGifts
     */
    void updateList(int total, List<ZenvonoGift> zenvonoGifts);

    /**
     * 列表请求失败
     */
    void failedList();

    /**
     * 礼包领取成功
     *
     * @param zenvonoGift
     */
    void giftGetSuccess(ZenvonoGift zenvonoGift);
}
