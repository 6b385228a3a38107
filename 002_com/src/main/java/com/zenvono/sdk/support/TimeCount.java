/*
 * Counts down 60 seconds in one-second ticks, keeping a button unclickable with the remaining
 * seconds as its label, then restores it as a clickable code-request button when time runs out;
 * the countdown starts only when the caller calls start().
 */
package com.zenvono.sdk.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenvono.sdk.R;

public class TimeCount extends CountDownTimer
{
	// 总时间
	public final static int TOTAL_TIME = 60000;
	// 平均时间
	public final static int AVERAGE_TIME = 1000;

	private Button mBtnGetCode;

	private Context mContext;

	public TimeCount(Context context, Button btn)
	{
		super(TOTAL_TIME, AVERAGE_TIME);
		mContext = context;
		mBtnGetCode = btn;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	// 每次减。
	public void onTick(long millisUntilFinished)
	{
		mBtnGetCode.setClickable(false);
		// Integer division rounds down, so 59,500 ms remaining shows "59s".
		mBtnGetCode.setText(millisUntilFinished / 1000 + "s");
		mBtnGetCode.setTextColor(Color.WHITE);
		mBtnGetCode.setBackgroundResource(R.drawable.dialog_4corner_graybg);
	}

	@Override
	public void onFinish()
	{
		mBtnGetCode.setText("获取验证码");
		mBtnGetCode.setClickable(true);
		mBtnGetCode.setTextColor(Color.BLUE);
		mBtnGetCode.setBackgroundResource(R.drawable.dialog_4corner_whitebg);

		cancel();
	}
}
