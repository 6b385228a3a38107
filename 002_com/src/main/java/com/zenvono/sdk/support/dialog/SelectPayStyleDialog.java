/*
 * Offers the payment methods found in a map under the keys "wechat" and "alipay". The constructor
 * remembers each matching entry, and onCreate shows a row only for the keys present. Tapping a row
 * closes the dialog and passes the listener 1 with the alipay method or 2 with the wechat method.
 * Other keys are ignored, and the back icon only closes the dialog.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.close.ZenvonoPayMethod;
import com.zenvono.sdk.listener.SelectPayStyleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***
 * 选择支付方式
 */

public class SelectPayStyleDialog extends BDialog implements View.OnClickListener{

    private SelectPayStyleListener selectListener;
    private LinearLayout linearPayAlipay;
    private LinearLayout linearPayWeixin;

    /**
     * Each flag is set when its key is seen; the matching entry field is non-null exactly when the
     * flag is true.
     */
    private boolean wxpayEnable;
    private boolean alipayEnable;
    private Map.Entry<String, ZenvonoPayMethod> wxpayEntry;
    private Map.Entry<String, ZenvonoPayMethod> alipayEntry;


    public SelectPayStyleDialog(Activity mActivity, HashMap<String, ZenvonoPayMethod> payways, SelectPayStyleListener selectPayStyleListener) {
        super(mActivity);
        this.selectListener = selectPayStyleListener;
        // Scans every entry once; map keys are unique, so each key is matched at most once.
        for (Iterator<Map.Entry<String, ZenvonoPayMethod>> it = payways.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, ZenvonoPayMethod> item = it.next();
            String key = item.getKey();
            if("wechat".equals(key)) {
                wxpayEntry = item;
                wxpayEnable = true;
            } else if ("alipay".equals(key)) {
                alipayEntry = item;
                alipayEnable = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_paystyle);
        setCanceledOnTouchOutside(false);
        linearPayAlipay = (LinearLayout) findViewById(R.id.linearPayAlipay);
        linearPayWeixin = (LinearLayout) findViewById(R.id.linearPayWeixin);
        // Rows for missing keys are GONE and cannot be clicked, so onClick never reads an entry
        // that was not set.
        linearPayAlipay.setVisibility(alipayEnable ? View.VISIBLE: View.GONE);
        linearPayWeixin.setVisibility(wxpayEnable ? View.VISIBLE: View.GONE);
        linearPayAlipay.setOnClickListener(this);
        linearPayWeixin.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == linearPayAlipay){
            // The dialog is dismissed before the listener runs, and the listener may be null.
            dismiss();
            if(selectListener != null){
                selectListener.onSelectItem(1, alipayEntry.getValue());
            }
        }else if (v == linearPayWeixin){
            dismiss();
            if(selectListener != null){
                selectListener.onSelectItem(2, wxpayEntry.getValue());
            }
        }
    }
}
