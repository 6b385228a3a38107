/*
 * Builds one entry of the user-center side menu from a server menu bean and switches it between
 * its selected and unselected look. The static factory `from` maps the bean's event string to a
 * pair of bundled icons and the fragment that the entry opens, then copies any server icon URLs
 * onto the item. `setChecked` picks the icon source, preferring the server URLs over the bundled
 * drawables, and updates the title. Selecting an item hides its red dot and, for the activity,
 * messages and gift entries, resets the matching counter in the float ball's shared
 * `RedPointData`.
 */
package com.zenvono.sdk.function.usercenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.RedPointData;
import com.zenvono.sdk.function.usercenter.activity.FragmentActivity;
import com.zenvono.sdk.function.usercenter.game.FragmentGame;
import com.zenvono.sdk.function.usercenter.gift.FragmentGift;
import com.zenvono.sdk.function.usercenter.message.FragmentMessage;
import com.zenvono.sdk.function.usercenter.mine.FragmentMine;
import com.zenvono.sdk.function.usercenter.more.FragmentMore;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.widget.CircleImageView;

public class UserMenuItem {
    public View view;
    public CircleImageView imageView;
    public TextView textView;
    public InitData.MenusBean menusBean;
    public String event;
    public boolean isAdded = false;
    public String name;
    public String imageUrlSel;
    public String imageUrlDef;
    public Drawable sel;
    public Drawable def;
    public BFragment fragment;
    private View redPointView;

    /**
     * Both drawables are loaded only when both resource ids are non-zero, so passing 0 (as the
     * "myaccount" entry does) leaves `sel` and `def` null and no bundled icon is ever shown.
     */
    UserMenuItem(Context context, String event, String name,
                         boolean isCircle,
                         int def,
                         int sel,
                         BFragment fragment) {
        this.name = name;
        this.event = event;
        if (def != 0 && sel != 0) {
            this.def = context.getResources().getDrawable(def);
            // Bounds are set to the intrinsic size so each drawable has a size when it is drawn.
            this.def.setBounds(0, 0, this.def.getIntrinsicWidth(), this.def.getIntrinsicHeight());
            this.sel = context.getResources().getDrawable(sel);
            this.sel.setBounds(0, 0, this.sel.getIntrinsicWidth(), this.sel.getIntrinsicHeight());
        }
        this.fragment = fragment;

        view = View.inflate(context, R.layout.item_user_centor_slide, null);
        imageView = view.findViewById(R.id.iv_icon);
        textView = view.findViewById(R.id.tv_title);
        imageView.setCircle(isCircle);
        // Must stay `false` here: `redPointView` is not assigned until the next line, and only the
        // `true` branch touches it. The server URLs are also still null at this point, so only the
        // bundled drawables can apply.
        setChecked(false);
        redPointView = view.findViewById(R.id.iv_red);

    }

    public void setChecked(boolean isCheck) {
        // Server URLs win whenever both are set; `from` fills a missing one from the other, so
        // after `from` they are either both set or both null. They take effect only on the next
        // `setChecked` call, not when `from` assigns them.
        if (imageUrlDef != null && imageUrlSel != null) { //如果服务器已经返回Icon地址
            ImageDownloader.get(ZenvoNoGame.getInstance().getApplicationContext())
                    .loadBitmap(isCheck ? imageUrlSel : imageUrlDef, imageView);
        } else if (sel != null && def != null) {
            imageView.setImageDrawable(isCheck ? sel : def);
        }
        textView.setSelected(isCheck);
        textView.setText(name);
        // Unchecking only restores the icon and text; it never shows the red dot again.
        if (isCheck) {
            // 用户点击了Item, 隐藏红点
            showRedPoint(false);
            // Only "activity", "messages" and "gift" have a counter to reset.
            RedPointData redPointData = FloatBall.getFloatBall().getRedPointData();
            if ("activity".equals(event)) {
                redPointData.resetActivity();
            } else if ("messages".equals(event)) {
                redPointData.resetMsg();
            } else if ("gift".equals(event)) {
                redPointData.resetGift();
            }
        }
    }

    public void showRedPoint(boolean isShow) {
        redPointView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public static UserMenuItem from(Context context, InitData.MenusBean bean) {
        // Counters are read once here, so the dot shows the state at creation time; a counter
        // above 0 turns it on for the three entries that have one.
        RedPointData redPointData = FloatBall.getFloatBall().getRedPointData();
        UserMenuItem userMenuItem;
        // Each event name gets its own icon pair. The web-backed cases and `default` open
        // `FragmentWeb` with the bean's url, so any unknown event still gets a generic web entry.
        switch (bean.event) {
            case "myaccount":
                userMenuItem = new UserMenuItem(context, "myaccount", bean.name, true, 0, 0, new FragmentMine());
                break;
            case "activity":
                userMenuItem = new UserMenuItem(context, "activity", bean.name, false,
                        R.drawable.toolbar_icon_activity_def, R.drawable.toolbar_icon_activity_sel, new FragmentActivity());
                if (redPointData.getActivityCount() > 0) userMenuItem.showRedPoint(true);
                break;
            case "messages":
                userMenuItem = new UserMenuItem(context, "messages", bean.name, false,
                        R.drawable.toolbar_icon_message_defl, R.drawable.toolbar_icon_message_sel, new FragmentMessage());
                if (redPointData.getMsgCount() > 0) userMenuItem.showRedPoint(true);
                break;
            case "gift":
                userMenuItem = new UserMenuItem(context, "gift", bean.name, false,
                        R.drawable.toolbar_icon_gift_def, R.drawable.toolbar_icon_gift_sel, new FragmentGift());
                if (redPointData.getGiftCount() > 0) userMenuItem.showRedPoint(true);
                break;
            case "hotgame":
                userMenuItem = new UserMenuItem(context, "hotgame", bean.name, false,
                        R.drawable.toolbar_icon_game_def, R.drawable.toolbar_icon_game_sel, new FragmentGame());
                break;
            case "more":
                userMenuItem = new UserMenuItem(context, "more", bean.name, false,
                        R.drawable.toolbar_icon_more_def, R.drawable.toolbar_icon_more_sel, new FragmentMore());
                break;
            case "custom":
                userMenuItem = new UserMenuItem(context, "custom", bean.name, false,
                        R.drawable.toolbar_icon_service_def, R.drawable.toolbar_icon_service_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
            case "share":
                userMenuItem = new UserMenuItem(context, "share", bean.name, false,
                        R.drawable.toolbar_icon_share_def, R.drawable.toolbar_icon_share_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
            case "score":
                userMenuItem = new UserMenuItem(context, "score", bean.name, false,
                        R.drawable.toolbar_icon_shop_def, R.drawable.toolbar_icon_shop_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
            case "community":
                userMenuItem = new UserMenuItem(context, "community", bean.name, false,
                        R.drawable.toolbar_icon_community_def, R.drawable.toolbar_icon_community_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
            case "task":
                userMenuItem = new UserMenuItem(context, "task", bean.name, false,
                        R.drawable.toolbar_icon_task_def, R.drawable.toolbar_icon_task_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
            default:
                userMenuItem = new UserMenuItem(context, bean.event, bean.name, false,
                        R.drawable.toolbar_icon_web_def, R.drawable.toolbar_icon_web_sel,
                        FragmentWeb.newInstance(bean.url));
                break;
        }
        // An empty or null server icon is treated as absent, leaving the URL field null.
        if (!TextUtils.isEmpty(bean.icon_gray))
            userMenuItem.imageUrlDef = bean.icon_gray;
        if (!TextUtils.isEmpty(bean.icon_light))
            userMenuItem.imageUrlSel = bean.icon_light;
        //两个中只有一个可以用，用其中有的
        if (userMenuItem.imageUrlDef != null && userMenuItem.imageUrlSel == null) {
            userMenuItem.imageUrlSel = userMenuItem.imageUrlDef;
        } else if (userMenuItem.imageUrlDef == null && userMenuItem.imageUrlSel != null) {
            userMenuItem.imageUrlDef = userMenuItem.imageUrlSel;
        }
        userMenuItem.menusBean = bean;
        return userMenuItem;
    }
}
