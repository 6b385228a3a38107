/*
 * Sends paged coupon requests to two endpoints through the inherited model and turns each reply
 * into a call on ViewCard. Both requests share one pair of callbacks, so the urlAction string
 * picks which update method runs. Failures pass null, and successes pass the coupons parsed from
 * the reply's list field.
 */
package com.zenvono.sdk.function.usercenter.mine.card;

import com.zenvono.sdk.entity.CouponsBean;
import com.zenvono.sdk.mvp.Presenter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterCard extends Presenter<ViewCard> {
	
	public PresenterCard(ViewCard iView) {
		super(iView);
	}

	/**  获取可用代金券  */
    void getUsableCard(int page, int page_size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", page_size);
        // apiRequestSucceed and apiRequestFail recognise this reply only by the same path string,
        // so the path must be changed in all three places together.
        model.request("api/user/coupon/get", map);
    }

    /**  获取已过期代金券  */
    void getOutDateCard(int page, int page_size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", page_size);
        model.request("api/user/coupon/expire", map);
    }
	
	@Override
	protected void apiRequestFail(String urlAction, int errCode, String errMsg, String data) {
		super.apiRequestFail(urlAction, errCode, errMsg, data);
		if ("api/user/coupon/get".equals(urlAction)) {
			((ViewCard) view).updateUsableCard(null);
		} else if("api/user/coupon/expire".equals(urlAction)){
			((ViewCard) view).updateOutDateCard(null);
		}
		
	}
	
	@Override
	protected void apiRequestSucceed(String urlAction, String msg, String data) {
		super.apiRequestSucceed(urlAction, msg, data);
		if ("api/user/coupon/get".equals(urlAction) || "api/user/coupon/expire".equals(urlAction)) {
			try {
				// If data is not valid JSON, the JSONException is only printed and neither update
				// method is called.
				JSONObject jo = new JSONObject(data);
				List<CouponsBean> coupons = CouponsBean.getJsonFromString(jo.optString("list"));
				if("api/user/coupon/get".equals(urlAction)){
					((ViewCard) view).updateUsableCard(coupons);
				}else{
					((ViewCard) view).updateOutDateCard(coupons);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
