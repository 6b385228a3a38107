/*
 * Prompts for a whole number and hands it to an IResult callback. The cancel button closes the
 * dialog without calling back, while the OK button calls back and closes only once the trimmed
 * text parses as an int.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;

public class AmountDialog extends BDialog{

    public interface IResult {
        public void onResult(int amount);
    }

    public AmountDialog(final Activity mActivity, final IResult result) {
        super(mActivity);

        setContentView(R.layout.dialog_edit_amount);

        final EditText text = (EditText) findViewById(R.id.et_amount);
        // One listener serves both tv_cancel and tv_ok. Any click that is not OK falls straight
        // through to dismiss.
        ViewUtils.bindOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_ok) {
                    String numText = text.getText().toString().trim();
                    // Empty input and unparsable input each show a toast and return before
                    // dismiss, so the dialog stays open for another try. For example, "4.5" or
                    // "99999999999" (beyond int range) stays open, while " -3 " is trimmed and
                    // reported as -3.
                    if (TextUtils.isEmpty(numText)) {
                        ToastUtil.toastShort(mActivity, "不能为空");
                        return;
                    }
                    int amount;
                    try {
                        amount = Integer.parseInt(numText);
                    } catch (NumberFormatException e) {
                        ToastUtil.toastShort(mActivity, "请输入有效的整数");
                        return;
                    }
                    result.onResult(amount);
                }
                dismiss();
            }
        }, this, R.id.tv_cancel, R.id.tv_ok);
    }

}
