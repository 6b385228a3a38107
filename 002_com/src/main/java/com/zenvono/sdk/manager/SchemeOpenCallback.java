/*
 * Handles a scheme query reply: for code 0 with data marked is_open and a non-empty url, it stores
 * the url and icon as the small-game entry on the shared game parameters, then opens that url in a
 * web activity.
 */
package com.zenvono.sdk.manager;

import android.text.TextUtils;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.ixrorix.sdk.libx.HttpX;

import org.json.JSONException;
import org.json.JSONObject;

final class SchemeOpenCallback implements HttpX.IPlainTextResult {
	@Override
	public void onResult(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			// A missing or non-integer code throws here and is swallowed below, so nothing is
			// stored or opened.
			int code = jo.getInt("code");
			if(code == 0) {
				JSONObject data = jo.getJSONObject("data");
				if (data.optBoolean("is_open") && !TextUtils.isEmpty(data.optString("url"))) {

					ZenvoNoParameter.SmallGameBean smallGameBean = new ZenvoNoParameter.SmallGameBean(data.optString("url"), data.optString("icon"));
					ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
					parameter.setSmallGameBean(smallGameBean);
					RouteManager.startActivityWeb(ZenvoNoGame.getInstance().getActivity(), "", data.optString("url"));
				}
			}
		}catch (JSONException e){
			//ignore
		}
	}

	@Override
	public void onError(int code, String msg) {
		//ignore
	}
}
