/*
 * Account-appeal screen that fills its labels from the service contact data in the SDK's init data
 * and handles taps on them. The appeal row and the online-service row both open the same service
 * page in a browser. The phone row opens the dialer with the service number, and back goes through
 * onBackPressed.
 */
package com.zenvono.sdk.function.secure;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;

public class ActivityAccountClaim extends BActivity implements View.OnClickListener{

	/**
	 * Each view is looked up once in onCreate and then compared by reference in onClick to pick
	 * the action.
	 */
	private TextView tv_back_type;//返回
	private TextView tv_accountclaim;//账号申诉
	private TextView tv_customservice;
	private TextView tv_customservice_phone;//客服电话
	private TextView tv_customservice_wechat;//客服微信
	private TextView tv_customservice_online;//在线客服

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_accout_claim;
	}

	@Override
	protected String getPageDesc() {
		return "账号申诉页";
	}

	@Override
	protected void onCreate() {
		tv_back_type = (TextView) findViewById(R.id.tv_back_type);
		tv_accountclaim = (TextView) findViewById(R.id.tv_accountclaim);
		tv_customservice = (TextView) findViewById(R.id.tv_customservice);
		tv_customservice_phone = (TextView) findViewById(R.id.tv_customservice_phone);
		tv_customservice_wechat = (TextView) findViewById(R.id.tv_customservice_wechat);
		tv_customservice_online = (TextView) findViewById(R.id.tv_customservice_online);
		// The WeChat row gets no listener, so it only shows text.
		tv_back_type.setOnClickListener(this);
		tv_accountclaim.setOnClickListener(this);
		tv_customservice_online.setOnClickListener(this);

		// The service page address is shown as plain text in this label.
		tv_customservice.setText(ZenvoNoGame.getInstance().getInitData().service.page);
		tv_customservice_phone.setText(ZenvoNoGame.getInstance().getInitData().service.phone);
		tv_customservice_phone.setOnClickListener(this);
		tv_customservice_wechat.setText("关注“" + ZenvoNoGame.getInstance().getInitData().service.official + "”公众号");
	}

	@Override
	public void onClick(View v) {
		if(v == tv_back_type){
			onBackPressed();
		}
		else if(v == tv_accountclaim){
			AppUtils.openBrowser(this, ZenvoNoGame.getInstance().getInitData().service.page);
		}
		else if(v == tv_customservice_online){
			AppUtils.openBrowser(this, ZenvoNoGame.getInstance().getInitData().service.page);
		}
		else if(v == tv_customservice_phone){
			// ACTION_DIAL only opens the dialer with the number filled in and places no call, so
			// it needs no call permission.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + ZenvoNoGame.getInstance().getInitData().service.phone);
			intent.setData(data);
			startActivity(intent);
		}
	}
}
