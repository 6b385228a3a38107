/*
 * Fills a list with gift rows and routes taps on them. A tap on the row body of a gift the user
 * already has asks the listener to open its detail. A tap on the button copies that gift's code,
 * or starts a claim for a gift not yet taken. Before a claim reaches the listener, the logged-in
 * user is checked against the gift's real-name and bound-phone needs; when one is not met, a
 * dialog is shown whose confirm button opens the matching user-center fragment. The adapter sends
 * no requests itself: the host registers an OnGiftListener and does the network work.
 */
package com.zenvono.sdk.function.usercenter.gift;

import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.mine.phone.FragmentBoundPhone;
import com.zenvono.sdk.function.usercenter.mine.realname.FragmentRealName;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoGift;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.dialog.CommonDialog;

import java.util.List;
import java.util.Locale;

/**
 * Binds each ZenvonoGift to a row of item_gift. One adapter instance handles clicks for every row's
 * button and body. It tells them apart by view type and reads the gift from the clicked view's
 * tag.
 */
public class AdapterGift extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows, read resources and show toasts; it is also cast to Activity and to
     * ActivityUserCenter to host dialogs and fragments, so it must be an ActivityUserCenter for
     * those paths to work.
     */
    private Context context;
    /**
     * Backing list read directly by getCount, getItem and getView, so it must not be null while
     * the adapter is attached.
     */
    private List<ZenvonoGift> gifts;
    public final String[] flags;
    public final String[] af_install_app;
    private final Drawable NORMAL_FLAG;

    /**
     * These six values are loaded once in the constructor, so getView only swaps ready objects per
     * row: theme color, transparent background and the draw label for unclaimed gifts, and hint
     * color, wait background and the copy label for claimed ones.
     */
    private final int theme_color;
    private final Drawable bg_btn_transparent;
    private final String af_copy;

    private final int text_hint_color;
    private final Drawable bg_btn_time_wait;
    private final String af_draw;

    public AdapterGift(Context context, List<ZenvonoGift> gifts) {
        this.context = context;
        this.gifts = gifts;

        flags = context.getResources().getStringArray(R.array.gift_flag);
        af_install_app = context.getResources().getStringArray(R.array.af_install_app);

        NORMAL_FLAG = context.getResources().getDrawable(R.drawable.shape_normal_flag);

        af_draw = context.getResources().getString(R.string.af_draw);

        theme_color = context.getResources().getColor(R.color.theme_color);
        bg_btn_transparent = context.getResources().getDrawable(R.drawable.bg_btn_transparent);

        af_copy = context.getResources().getString(R.string.af_copy);
        text_hint_color = context.getResources().getColor(R.color.text_hint_color);
        bg_btn_time_wait = context.getResources().getDrawable(R.drawable.bg_btn_time_wait);
    }

    /**
     * Takes a new list reference, which may be the same list after items were appended, and
     * redraws the visible rows.
     */
    public void updateData(List<ZenvonoGift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setOnGiftListener(OnGiftListener onGiftListener) {
        this.onGiftListener = onGiftListener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it stays tied to a gift only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZenvonoGift item = gifts.get(position);
        ViewHolder viewHolder = null;
        // Child views are looked up only when a new row is inflated; a recycled convertView brings
        // its ViewHolder in the tag, so every field below must be set again because the row may
        // still show another gift.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);

            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            Button btn_get = (Button) convertView.findViewById(R.id.btn_get);
            LinearLayout ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
            ImageView iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder = new ViewHolder(tv_title, tv_num, tv_content, btn_get, ll_gift, iv_cover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_title.setText(item.name);
        viewHolder.tv_content.setText(item.content);
        // gift_num is filled with the received count and then the total, for example 12 and 50;
        // the fixed English locale keeps the digits in ASCII.
        viewHolder.tv_num.setText(String.format(Locale.ENGLISH, context.getString(R.string.gift_num), item.receive_num, item.total_num));

        // An is_receive of 1 marks a gift the user has already claimed; both branches set text,
        // color and background, so a recycled row never keeps the other state.
        if (item.is_receive == 1) {
            viewHolder.btn_get.setText(af_copy);
            viewHolder.btn_get.setTextColor(text_hint_color);
            viewHolder.btn_get.setBackgroundDrawable(bg_btn_time_wait);
        } else {
            viewHolder.btn_get.setText(af_draw);
            viewHolder.btn_get.setTextColor(theme_color);
            viewHolder.btn_get.setBackgroundDrawable(bg_btn_transparent);
        }

        // The gift is stored as the tag on both the button and the row body, so the shared onClick
        // can tell which gift was tapped.
        viewHolder.btn_get.setTag(item);
        // Casting to LinearLayout.LayoutParams needs the button's parent in item_gift to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.btn_get.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewHolder.btn_get.setLayoutParams(layoutParams);
        viewHolder.btn_get.setOnClickListener(this);

        viewHolder.ll_gift.setTag(item);
        viewHolder.ll_gift.setOnClickListener(this);

        //加载图标
        ImageDownloader.get(context).loadBitmap(item.icon, viewHolder.iv_cover);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A null tag leads both handlers to show the no-data toast and stop.
        ZenvonoGift tagGift = (ZenvonoGift) v.getTag();
        // Only the row body (a LinearLayout) and the button are registered here; a click from any
        // other view type is ignored.
        if (v instanceof LinearLayout) {
            linearLayoutClick(tagGift);
        } else if (v instanceof Button) {
            buttonClick(tagGift);
        }
    }

    /**
     * 点击item,进入新的界面，查看详情
     *
     * @param tagGift
     */
    private void linearLayoutClick(ZenvonoGift tagGift) {
        if (tagGift == null) {
            ToastUtil.toastShort(context, context.getResources().getString(R.string.af_gift_not_data));
            return;
        }
        // Only a claimed gift opens its detail; tapping the body of an unclaimed row does nothing.
        if (1 == tagGift.is_receive) {
            if (onGiftListener != null) {
                onGiftListener.onGoGiftDetail(tagGift);
            }
        }
    }

    /**
     * 点击按钮，领取和复制
     *
     * @param tagGift
     */
    private void buttonClick(ZenvonoGift tagGift) {
        if (tagGift == null) {
            ToastUtil.toastShort(context, context.getResources().getString(R.string.af_gift_not_data));
            return;
        }
        // For a claimed gift the button copies the stored code to the clipboard and confirms with
        // a toast, without calling the listener.
        if (1 == tagGift.is_receive) {
            AppUtils.copy(tagGift.code, context);
            ToastUtil.toastShort(context, context.getResources().getString(R.string.af_copy3));
        } else {
            // Checks run in order, real name first and then phone, so a gift needing both shows
            // only the real-name dialog until the user is verified; getLoginUser must return a
            // user here because it is dereferenced directly.
            if (!UserManager.getInstance().getLoginUser().is_real && tagGift.is_realname) {
                // When AppUtils reports the context unavailable, the tap is dropped without a
                // dialog.
                if (!AppUtils.activityIsAvailable(context)) {
                    return;
                }
                String conent = context.getResources().getString(R.string.gift_need_real_name);
                String negative = context.getResources().getString(R.string.af_cancel);
                String positive = context.getResources().getString(R.string.submit);
                // Only onConfirm is overridden; confirming pushes the real-name fragment onto the
                // user center's stack.
                CommonDialog commonDialog = new CommonDialog((Activity) context, conent, negative, positive);
                commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        ((ActivityUserCenter) context).showStackFragment(new FragmentRealName(), "实名认证");
                    }
                });
                commonDialog.show();
            } else if (StringUtil.isEmpty(UserManager.getInstance().getLoginUser().mobile) && tagGift.is_bind_mobile) {
                // 是否需要绑定手机
                if (!AppUtils.activityIsAvailable(context)) {
                    return;
                }

                String conent = context.getResources().getString(R.string.af_gift_get_tip);
                String negative = context.getResources().getString(R.string.af_close);
                String positive = context.getResources().getString(R.string.bind);

                // Confirming this dialog pushes the bound-phone fragment in the same way.
                CommonDialog commonDialog = new CommonDialog((Activity) context, conent, negative, positive);
                commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        ((ActivityUserCenter) context).showStackFragment(new FragmentBoundPhone(), "绑定手机");
                    }
                });
                commonDialog.show();
            } else {
                // The claim reaches the listener only after both account checks pass; with no
                // listener set, the tap has no effect.
                if (onGiftListener != null) {
                    onGiftListener.onGiftGet(tagGift);
                }
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row needs no further findViewById calls.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_num;
        TextView tv_content;
        Button btn_get;
        LinearLayout ll_gift;
        ImageView iv_cover;

        public ViewHolder(TextView tv_title, TextView tv_num, TextView tv_content, Button btn_get, LinearLayout ll_gift, ImageView iv_cover) {
            this.tv_title = tv_title;
            this.tv_num = tv_num;
            this.tv_content = tv_content;
            this.btn_get = btn_get;
            this.ll_gift = ll_gift;
            this.iv_cover = iv_cover;
        }
    }

    /**
     * Set through setOnGiftListener and null until then; each use checks it first.
     */
    private OnGiftListener onGiftListener;

    /**
     * onGoGiftDetail is called for a body tap on a claimed gift, and onGiftGet for a claim that
     * passed the account checks.
     */
    interface OnGiftListener {
        void onGoGiftDetail(ZenvonoGift zenvonoGift);

        void onGiftGet(ZenvonoGift zenvonoGift);
    }
}
