/*
 * Shows a short toast with an icon and text pinned to the top of the screen. The constructor is
 * private, so show is the only entry point. show inflates toast_top, sets the width of rlToast to
 * 320 dp in portrait or 450 dp otherwise, fills in the image and text, and then shows it.
 */
package com.zenvono.sdk.support.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.R;

public class TopToast extends Toast {

    private TopToast(Context context) {
        super(context);
    }

    public static void show(Context context, int resId, String tips) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_top, null);
        RelativeLayout rlToast = (RelativeLayout) view.findViewById(R.id.rlToast);
        ViewGroup.LayoutParams param = rlToast.getLayoutParams();
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including landscape, gets the 450 dp width.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            param.width = SizeUtil.dip2px(context, 320);
        } else {//横屏
            param.width = SizeUtil.dip2px(context, 450);
        }
        // The params are set again so that the new width applies to the layout.
        rlToast.setLayoutParams(param);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        ivImage.setImageResource(resId);
        tvText.setText(tips);

        TopToast mToast = new TopToast(context);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // Zero offsets keep the toast against the top edge, centered by Toast's default horizontal
        // placement.
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.show();
    }
}
