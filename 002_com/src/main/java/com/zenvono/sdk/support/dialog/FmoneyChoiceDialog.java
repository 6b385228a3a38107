/*
 * Shows the balance number it was given and lets the caller learn how the dialog closed by reading
 * getNum afterwards. The back icon sets -1, the cancel text sets -2, and tapping the amount's row
 * or touching outside closes it with the original number unchanged.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;

public class FmoneyChoiceDialog extends BDialog implements View.OnClickListener {
	private Activity mActivity;
	private ImageView mIVBack;
	private TextView tv_title,tv_cancel, tv_amount;

	private int num;

	public FmoneyChoiceDialog(Activity context,int num) {
		super(context);
		mActivity = context;
		this.num = num;

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_fmoney_chioce,null);
        setContentView(vg);
        setCanceledOnTouchOutside(true);
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_choose_title);
        tv_title.setText("F币余额");
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_amount = (TextView) findViewById(R.id.fmoney_nums);
        mIVBack.setOnClickListener(this);
        // String.valueOf is needed because passing an int to setText would be treated as a string
        // resource id.
        tv_amount.setText(String.valueOf(num));
        tv_cancel.setOnClickListener(this);

        ((ViewGroup)tv_amount.getParent()).setOnClickListener(this);
    }

    @Override
	public void onClick(View v) {
		if (mIVBack == v) {
			num = -1;
			dismiss();
		} else if (v == tv_cancel) {
			num = -2;
			dismiss();
		}else if (tv_amount.getParent() == v){
		    dismiss();
		}
	}

	public int getNum() {
		return num;
	}
}
