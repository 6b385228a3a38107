/*
 * Sends the gift list and gift claim requests through the model and turns their replies into view
 * calls. A list reply is parsed for its "list" array and its "total" and handed to updateList; a
 * parse error or a failed list request ends in failedList. A claim keeps its gift in tempGetGift;
 * on success that same object is marked received, its received count goes up by one, the returned
 * code is stored, and the gift is passed to giftGetSuccess.
 */
package com.zenvono.sdk.function.usercenter.gift;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.entity.close.ZenvonoGift;
import com.zenvono.sdk.mvp.Presenter;
import com.zenvono.sdk.net.ParamsX;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PresenterGift extends Presenter<ViewGift> {

    public PresenterGift(ViewGift iView) {
        super(iView);
    }

    @Override
    protected void apiRequestStart(String urlAction) {
        super.apiRequestStart(urlAction);
    }

    @Override
    protected void apiRequestSucceed(String urlAction, String msg, String ret) {
        super.apiRequestSucceed(urlAction, msg, ret);
        // Replies are told apart by the action string they were sent with.
        if ("api/user/gift/list".equals(urlAction)) {
            //礼包列表填充
            try {
                JSONObject jsonObject = new JSONObject(ret);
                String list = jsonObject.getString("list");
                List<ZenvonoGift> zenvonoGifts = JsonUtils.toList(list, ZenvonoGift.class);
                // total is the full number of gifts on the server, which the view compares with
                // its loaded count to decide on paging.
                int total = jsonObject.getInt("total");
                view.updateList(total, zenvonoGifts);
            } catch (Exception e) {
                e.printStackTrace();
                //请求失败
                view.failedList();
            }
        } else if ("api/user/gift/receive".equals(urlAction)) {
            //领取礼包的成功

            try {
                JSONObject jsonObject = new JSONObject(ret);
                String giftcode = jsonObject.getString("giftcode");
                // The gift is changed in place, so any list holding this object sees the claimed
                // state without a reload.
                tempGetGift.is_receive = 1;
                tempGetGift.receive_num += 1;
                tempGetGift.code = giftcode;
                view.giftGetSuccess(tempGetGift);
            } catch (Exception e) {
                // A claim reply that fails to parse is only logged; the view is not told.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void apiRequestFail(String urlAction, int errCode, String errMsg, String ret) {
        super.apiRequestFail(urlAction, errCode, errMsg, ret);
        // Only list failures reach the view; a failed claim leaves the screen unchanged.
        if ("api/user/gift/list".equals(urlAction)) {
            //礼包列表填充 请求失败
            view.failedList();
        }
    }

    /**
     * 请求礼包列表
     *
     * @param page
     */
    public void reqGiftList(int page) {
        // Page size is fixed at 30, and the page number is one-based, as the fragment counts it.
        model.wsRequest("api/user/gift/list", ParamsX.on().put("page", page).put("page_size", 30).map());
    }

    /**
     * Holds the gift of the latest claim; the receive reply is applied to this object.
     */
    private ZenvonoGift tempGetGift;

    /**
     * 领取礼包
     *
     * @param zenvonoGift
     */
    public void reqGiftGet(ZenvonoGift zenvonoGift) {
        tempGetGift = zenvonoGift;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", zenvonoGift.id);
        model.wsRequest("api/user/gift/receive", params);
    }
}
