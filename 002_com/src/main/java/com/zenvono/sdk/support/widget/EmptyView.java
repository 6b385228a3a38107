/*
 * Placeholder layout, driven by the state codes passed to changeEmptyViewState. It switches
 * between a loading panel, a panel for no network or failure, and a no-data panel, or hides itself
 * once data has loaded. init inflates the wrapper, colours the error text and starts in the
 * loading state. Tapping the no-network panel goes back to loading and then calls
 * NetErrorClickListener, so a retry runs with the spinner already shown. setEmptyText only stores
 * text; it appears the next time the no-data state is entered.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.sdk.R;
import com.ixrorix.sdk.libx.Logger;

public class EmptyView extends RelativeLayout implements View.OnClickListener {
    /**
     * State codes for changeEmptyViewState; any other value leaves the view as it was.
     */
    public static final int DATA_REFRESH_START = 0;
    public static final int DATA_REFRESH_FAIL = 1;
    public static final int DATA_REFRESH_SUCCESS = 2;
    public static final int DATA_REFRESH_NO_DATA = 3;
    public static final int NET_ERROR = 4; //没有网络
    private LinearLayout flLoading;
    private LinearLayout llNoNet;
    private LinearLayout llNoData;
    private static final String TAG = "EmptyView";
    private String emptyTxt;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView tvEmpty;
    private TextView tvError;

    void init(Context context) {
        // Default empty message, replaced by setEmptyText.
        emptyTxt = getResources().getString(R.string.af_net_nodata);
        View view = LayoutInflater.from(context).inflate(R.layout.empty_view_wrapper, null);
        flLoading = (LinearLayout) view.findViewById(R.id.loading);
        llNoNet = (LinearLayout) view.findViewById(R.id.no_net);
        llNoData = (LinearLayout) view.findViewById(R.id.no_data);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        int color = getResources().getColor(R.color.theme_color);
        // Colours part of the net_error string with theme_color; NET_ERROR applies the same text
        // again.
        tvError.setText(AppUtils.textChangerColor(getResources().getString(R.string.net_error), color, 7, 11));
        addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        llNoNet.setOnClickListener(this);
        // Starts in the loading state.
        changeEmptyViewState(0);
    }

    public void changeEmptyViewState(int emptyViewState) {
        Logger.info("news","emptyViewState "+emptyViewState);
        // DATA_REFRESH_START, FAIL, NO_DATA and NET_ERROR each set all three panels. SUCCESS only
        // hides the whole view and leaves the panels as they were.
        if (emptyViewState == DATA_REFRESH_START) { //数据刷新开始
            LogUtil.i(TAG, "开始加载");
            this.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
        } else if (emptyViewState == DATA_REFRESH_FAIL) { //加载失败
            LogUtil.i(TAG, "加载失败");
            this.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        } else if (emptyViewState == DATA_REFRESH_SUCCESS) { //开始成功
            LogUtil.i(TAG, "开始成功");
            this.setVisibility(View.GONE);
        } else if (emptyViewState == DATA_REFRESH_NO_DATA) { //没有数据
            LogUtil.i(TAG, "没有数据");
            this.setVisibility(View.VISIBLE);
            // The text is applied here and not in setEmptyText, so new text shows only on entering
            // this state.
            tvEmpty.setText(emptyTxt);

            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else if (emptyViewState == NET_ERROR) { //没有网络
            LogUtil.i(TAG, "没有数据");
            this.setVisibility(View.VISIBLE);
            int color = getResources().getColor(R.color.theme_color);
            tvError.setText(AppUtils.textChangerColor(getResources().getString(R.string.net_error), color, 7, 11));
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }
    }

    public void setEmptyText(String txt) {
        // Stores the af_empty string followed by txt; the visible text changes at the next
        // DATA_REFRESH_NO_DATA.
        emptyTxt = getResources().getString(R.string.af_empty)+txt;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the state stays. With one, the view goes back
        // to loading before the callback, so the callback can then set the outcome.
        if (listener != null) {
            changeEmptyViewState(0);
            listener.onNetErrorClick(v);
            LogUtil.e(TAG, "点击了重试按钮");
        }
    }

    private NetErrorClickListener listener;

    public void setNetErrorListener(NetErrorClickListener listener) {
        this.listener = listener;
    }

    public interface NetErrorClickListener {
        public void onNetErrorClick(View v);
    }

}
