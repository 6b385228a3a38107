/*
 * Binds each activity entry to an item_activity row. The name goes into the title, the cover URL
 * is loaded into the image through ImageDownloader, the status code picks both the badge
 * background and its text, and the description fills the content view.
 */
package com.zenvono.sdk.function.usercenter.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.ActivityList;
import com.zenvono.sdk.support.adapter.CommonAdapter;
import com.zenvono.sdk.support.adapter.ViewHolderM;
import com.zenvono.sdk.support.widget.PercentImageView;

import java.util.List;

public class ActivityAdapter extends CommonAdapter<ActivityList.ActivityBean> {
    public ActivityAdapter(Context context, List<ActivityList.ActivityBean> data) {
        super(context, R.layout.item_activity, data);
    }

    @Override
    public void convert(ViewHolderM helper, ActivityList.ActivityBean item) {
        TextView title = helper.getView(R.id.tv_title);
        PercentImageView mImageView = helper.getView(R.id.tv_pic);
        mImageView.setPercent(0.41);
        TextView status = helper.getView(R.id.tv_status);
        TextView desc = helper.getView(R.id.tv_content);
        title.setText(item.getName());
        ImageDownloader.get(getContext()).loadBitmap(item.getCover(), mImageView);
        String value;
        Drawable drawable;
        // Status 1 gets the proceed background and text. Every other status shares the plain
        // background, with 0 showing the unstart text and any other value, negatives included,
        // showing the end text.
        if (item.getStatus() == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.shape_acty_btn_proceed_bg);
            value = getContext().getResources().getString(R.string.proceed);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.shape_acty_btn_bg);
            if (item.getStatus() == 0) {
                value = getContext().getResources().getString(R.string.unstart);
            } else {
                value = getContext().getResources().getString(R.string.end);
            }
        }

        // Background and text are both set on every call, so no status value leaves the badge
        // unset.
        status.setBackgroundDrawable(drawable);
        status.setText(value);
        desc.setText(item.getDesc());
    }
}
