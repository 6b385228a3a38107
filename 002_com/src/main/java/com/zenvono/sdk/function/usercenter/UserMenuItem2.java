/*
 * Builds one entry of the user-center side menu: an inflated row with icon, title and red dot,
 * bound to the fragment it opens. from maps a menu event ("gift", "hotgame", "share", "custom",
 * "order") to an entry, and returns null for any other event. setChecked switches the icon and
 * text colour between normal and selected. When an "activity", "messages" or "gift" entry is
 * checked, it also hides the entry's red dot and resets the matching counter in FloatBall's shared
 * RedPointData.
 */
package com.zenvono.sdk.function.usercenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.RedPointData;
import com.zenvono.sdk.function.usercenter.game.FragmentGame;
import com.zenvono.sdk.function.usercenter.gift.FragmentGift;
import com.zenvono.sdk.function.usercenter.mine.payrecord.FragmentPayRecord;
import com.zenvono.sdk.function.usercenter.mine.share.FragmentShare;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.support.FloatBall;

public class UserMenuItem2 {

   public ImageView imageView;
   public TextView textView;
    public View view;
    public BFragment fragment;
    public boolean isAdded = false;
    /**
     * Normal and selected icons; both stay null unless the constructor gets two non-zero resource
     * ids.
     */
    public Drawable def, sel;
    public InitData.MenusBean menusBean;
    public String name, event, imageUrlDef, imageUrlSel;

    UserMenuItem2(Context context, String event, String name, int def, int sel, BFragment fragment) {
        this.name = name;
        this.event = event;
        // A zero id for either icon skips both, and setChecked then leaves the ImageView
        // unchanged.
        if (def != 0 && sel != 0) {
            this.def = context.getResources().getDrawable(def);
            // Bounds are set to the drawable's own size so it draws at full size wherever it is
            // placed.
            this.def.setBounds(0, 0, this.def.getIntrinsicWidth(), this.def.getIntrinsicHeight());

            this.sel = context.getResources().getDrawable(sel);
            this.sel.setBounds(0, 0, this.sel.getIntrinsicWidth(), this.sel.getIntrinsicHeight());
        }
        this.fragment = fragment;
        view = View.inflate(context, R.layout.item_user_centor_slide2, null);
        imageView = view.findViewById(R.id.iv_icon);
        textView = view.findViewById(R.id.tv_title);
        // This runs before redPointView is assigned; it works only because an unchecked call never
        // touches the red dot.
        setChecked(context,false,name);
        redPointView = view.findViewById(R.id.iv_red);
    }

    public void setChecked(Context context, boolean isCheck, String name) {
        // Without both icons the image is not changed, and only the text shows the state.
        if (sel != null && def != null) {
            imageView.setImageDrawable(isCheck ? sel : def);
        }
        textView.setSelected(isCheck);
        textView.setText(name);
        if (isCheck) {
            showRedPoint(false);
            // The pressed colour is picked by comparing the shown name with the localized menu
            // strings, so a name that matches none keeps its earlier colour. Both "hotgame" and
            // "order" use the order pressed colour.
            if (context.getResources().getString(R.string.menuitem_custom).equals(name)) {
                textView.setTextColor(context.getResources().getColor(R.color.usercenter_custom_text_press));
            }
            if (context.getResources().getString(R.string.menuitem_share).equals(name)) {
                textView.setTextColor(context.getResources().getColor(R.color.usercenter_share_text_press));
            }
            if (context.getResources().getString(R.string.menuitem_gift).equals(name)) {
                textView.setTextColor(context.getResources().getColor(R.color.usercenter_gift_text_press));
            }
            if (context.getResources().getString(R.string.menuitem_hotgame).equals(name)) {
                textView.setTextColor(context.getResources().getColor(R.color.usercenter_order_text_press));
            }
            if (context.getResources().getString(R.string.menuitem_order).equals(name)) {
                textView.setTextColor(context.getResources().getColor(R.color.usercenter_order_text_press));
            }
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.af_c8f8b92));
        }

        // The activity, message or gift count is reset only when the entry is checked.
        if (!isCheck) {
            return;
        }
        // Reads the counters from the FloatBall singleton, which must already exist.
        RedPointData redPointData = FloatBall.getFloatBall().getRedPointData();
        if ("activity".equals(event)) {
            redPointData.resetActivity();
        } else if ("messages".equals(event)) {
            redPointData.resetMsg();
        } else if ("gift".equals(event)) {
            redPointData.resetGift();
        }
    }



    /* 侧滑菜单的小红点 */
    private View redPointView;

    /**
     * true 显示 false 取消
     *
     * @param visible
     */
    public void showRedPoint(boolean visible) {
        redPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static UserMenuItem2 from(Context context, InitData.MenusBean menusBean) {
        UserMenuItem2 temp = null;
        RedPointData redPointData = FloatBall.getFloatBall().getRedPointData();
        // An event with no matching case falls through, so temp stays null and the caller gets
        // null.
        switch (menusBean.event) {
            case "gift":
                temp = new UserMenuItem2(context, "gift", menusBean.name, R.drawable.sw_toolbar_icon_gift_def, R.drawable.sw_toolbar_icon_gift_def, new FragmentGift());
                // Only the gift entry starts with its red dot shown, and only while the gift count
                // is above zero.
                if(redPointData.getGiftCount() > 0){
                    temp.showRedPoint(true);
                }
                break;
            case "hotgame":
                temp = new UserMenuItem2(context, "hotgame", menusBean.name, R.drawable.sw_toolbar_icon_hotgame, R.drawable.sw_toolbar_icon_hotgame, new FragmentGame());

                break;
            case "share":
                temp = new UserMenuItem2(context, "share", menusBean.name, R.drawable.sw_toolbar_icon_share_def, R.drawable.sw_toolbar_icon_share_def, new FragmentShare());

                break;
            case "custom":
                // The customer-service entry opens a web fragment on the service page taken from
                // the SDK's init data.
                temp = new UserMenuItem2(context, "custom", menusBean.name, R.drawable.sw_toolbar_icon_service_def, R.drawable.sw_toolbar_icon_service_def, FragmentWeb.newInstance(ZenvoNoGame.getInstance().getInitData().service.page));

                break;
            case "order":
                temp = new UserMenuItem2(context, "order", menusBean.name, R.drawable.sw_toolbar_icon_order, R.drawable.sw_toolbar_icon_order, new FragmentPayRecord());
                break;
        }
        return temp;
    }
}
