/*
 * Collects a real name and ID number and checks them locally before sending them to the
 * "api/user/attest" endpoint. On success it writes the values into the cached login user and
 * closes. A progress dialog that cannot be cancelled covers the request, and either callback
 * closes it. When isIndulge is set by the three-argument constructor, the cancel button is shown
 * and relabelled, and it switches the account through UserManager instead of closing. A clickable
 * span over the bracketed title in the hint text opens the configured page.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.support.widget.ProgressDialog;

import java.util.HashMap;

/**
 * 实名认证对话框
 */

public class RealNameDialog extends BDialog{

    /**
     * Passed to setCancelable in onCreate; together with isIndulge it also decides whether the
     * cancel row is shown.
     */
    private boolean mCancelable;
    private ProgressDialog mLoadDialog;

    /**
     * False unless the three-argument constructor sets it; it changes the cancel button's label
     * and its action.
     */
    private boolean isIndulge;    //是否是防沉迷

    public RealNameDialog(Activity activity,boolean cancelable) {
        super(activity);
        mCancelable = cancelable;
        mLoadDialog = new ProgressDialog(activity);
        mLoadDialog.setCancelable(false);
    }

    public RealNameDialog(Activity activity, boolean cancelable, boolean isIndulge){
        this(activity, cancelable);
        this.isIndulge = isIndulge;
    }

    @Override
    protected String getDialogDesc() {
        return "对话框-实名认证";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(mCancelable);
        setContentView(R.layout.dialog_proving_real_name);
        setUpViews();
    }

    private void setUpViews(){
        final EditText idNameEdit = (EditText) findViewById(R.id.et_real_name);
        final EditText idNumberEdit = (EditText) findViewById(R.id.et_id_number);
        final Button btnAffirm = (Button) findViewById(R.id.btn_affirm);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        ((View)btnCancel.getParent()).setVisibility(mCancelable || isIndulge? View.VISIBLE : View.GONE);
        // The cancel row is shown when the dialog is cancelable or isIndulge is set. A dialog that
        // is neither can only close through a successful submission.
        if (isIndulge){
            btnCancel.setText("换账号");
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isIndulge){
                    UserManager.getInstance().changeUser();
                }else{
                    dismiss();
                }
            }
        });

        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String idName = idNameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();

                // Checks run in order, and the first failure shows a toast and stops. They are:
                // empty name, then a name under two characters after trimming ("A" fails here),
                // then an empty ID number, then an ID number that AppUtils.checkIdCode rejects. A
                // request is sent only when all of them pass.
                if (TextUtils.isEmpty(idName)) {
                    ToastUtil.toastShort(mActivity, R.string.af_input_name);
                } else if (idName.length() < 2) {
                    ToastUtil.toastShort(mActivity, R.string.af_input_real_name);
                } else if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.toastShort(mActivity, R.string.af_input_id_card);
                } else if (!AppUtils.checkIdCode(idNumber)) {
                    ToastUtil.toastShort(mActivity, R.string.af_input_real_id_card);
                } else {
                    mLoadDialog.show();

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("name", idName);
                    params.put("card_no", idNumber);
                    // A final copy, so the anonymous callback below can read the ID number.
                    final String finalIdNumber = idNumber;
                    AFApiCore.coreRequest("api/user/attest", params, new UserPlainTextResult() {
                        @Override
                        public void onError(int errCode, String msg, String HttpResult) {
                            mLoadDialog.dismiss();
                            ToastUtil.toastShort(mActivity, msg);
                        }

                        @Override
                        protected void onResult(String msg, String data) {
                            mLoadDialog.dismiss();
                            // The cached login user is updated with the submitted values, not with
                            // anything from the response; the callback's msg and data are never
                            // read.
                            UserInfo userInfo = UserManager.getInstance().getLoginUser();
                            userInfo.real_name = idName;
                            userInfo.card_no = finalIdNumber;
                            userInfo.is_real = true;
                            dismiss();
                        }
                    });
                }
            }
        });

        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        String tip = mActivity.getString(R.string.af_hint_real_name_registration);
        // The clickable part runs from the first 《 through the next 》, brackets included, and the
        // page title is the text between them. For a tip of x《ab》y, start is 1 and end is 4, so
        // the title is ab and the span covers indices 1 to 4.
        int start = tip.indexOf("《");
        int end = tip.indexOf("》", start + 1);
        final String tvTipTitle = tip.substring(start + 1,  end);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        final int color = mActivity.getResources().getColor(R.color.theme_pressed_color);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // The URL is read when the link is tapped, so a value set after the dialog opened
                // is still used; an empty URL makes the tap do nothing.
                String url = ZenvoNoGame.getInstance().getParameter().getFcmUrl();
                if(!TextUtils.isEmpty(url)) {
                    RouteManager.startActivityWeb(mActivity, tvTipTitle, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTip.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
