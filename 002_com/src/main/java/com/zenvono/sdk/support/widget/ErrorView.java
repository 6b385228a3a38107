/*
 * A placeholder view that shows either a network-error or a no-data icon with a message. Both
 * constructors inflate view_error, add it at full size and start hidden. changeStatus picks the
 * image and text for the given Error and makes the view visible. Nothing in this class hides the
 * view again.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.sdk.R;

public class ErrorView extends RelativeLayout {
    private ImageView ivError;
    private TextView tvError;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }
    public ErrorView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    	init(context);
    }

    /**
     * 初始化布局
     * @param context
     */
    void init(Context context) {
        // Inflated without a parent, so the child's size comes only from the MATCH_PARENT params
        // passed to addView.
        View v = LayoutInflater.from(context).inflate(R.layout.view_error,null);
        ivError = (ImageView) v.findViewById(R.id.iv_error);
        tvError = (TextView) v.findViewById(R.id.tv_error);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.addView(v,lp);

        // Stays hidden until changeStatus is given a known Error.
        this.setVisibility(View.GONE);
    }

    /**
     * 改变错误图标样式
     * @param error
     */
    public void changeStatus(Error error){
        // Skips the update if either child was not found in view_error.
        if(ivError!=null && tvError!=null){
            if(error== Error.NET_ERROR){
                ivError.setImageResource(R.drawable.icon_net_error);
                tvError.setText(getResources().getString(R.string.view_net_error));
                this.setVisibility(VISIBLE);
            }else if(error==Error.NO_DATA){
                ivError.setImageResource(R.drawable.icon_empty);
                tvError.setText(getResources().getString(R.string.view_no_data));
                this.setVisibility(VISIBLE);
            }
        }
    }

    public enum Error{
        NO_DATA,NET_ERROR
    }

}
