/*
 * Runs the user center as an activity that picks a side-panel layout or a dialog-style layout
 * depending on whether the screen is wider than it is tall. In landscape, menu entries from the
 * init data become a left navigation column, and tapping one swaps fragments in the right
 * container. In portrait, a paged grid of six function tiles opens sub-screens when tapped.
 * Sub-screens are pushed onto the fragment back stack by showStackFragment. Changing the avatar
 * chains activity results: pick or capture a photo, crop it into a cache file, then upload it as
 * base64 through the presenter. LiveBus observers refresh the name, the phone and the tile titles
 * when other screens publish changes.
 */
package com.zenvono.sdk.function.usercenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.content.FileProvider;
import android.support.content.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.lib.utils.FileUtil;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.LQRPhotoSelectUtils;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.gift.FragmentGift;
import com.zenvono.sdk.function.usercenter.mine.FounctionBean;
import com.zenvono.sdk.function.usercenter.mine.FragmentMine2;
import com.zenvono.sdk.function.usercenter.mine.about.FragmentAbout;
import com.zenvono.sdk.function.usercenter.mine.loginrecord.FragmentLoginRecord;
import com.zenvono.sdk.function.usercenter.mine.payrecord.FragmentPayRecord;
import com.zenvono.sdk.function.usercenter.mine.phone.FragmentBoundPhone;
import com.zenvono.sdk.function.usercenter.mine.realname.FragmentRealName;
import com.zenvono.sdk.function.usercenter.mine.revisepwd.FragmentRevisePassword;
import com.zenvono.sdk.function.usercenter.mine.share.FragmentShare;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.FileManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MActivity;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.anim.AnimUtil;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.horizontalgridpage.HorizontalGridPage;
import com.zenvono.sdk.support.horizontalgridpage.PageBuilder;
import com.zenvono.sdk.support.horizontalgridpage.PageCallBack;
import com.zenvono.sdk.support.horizontalgridpage.PageGridAdapter;
import com.zenvono.sdk.support.view.DisplayUtils;
import com.zenvono.sdk.support.widget.CircleImageView;
import com.zenvono.sdk.support.widget.RoundAngleFrameLayout;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import java.io.File;
import java.util.ArrayList;

import real.droid.livebus.IObserver;
import real.droid.livebus.LiveBus;
import real.droid.livebus.ThreadMode;

/**
 * Acts as the presenter's view through updateAvatar and sendMsg. It also acts as the grid's
 * PageCallBack, so the adapter creates, binds and reports clicks through the methods near the end
 * of this class.
 */
public class ActivityUserCenter2 extends MActivity<PresenterUserCenter> implements ViewUserCenter ,PageCallBack {
    //相册相机,裁切
    private static final int CODE_PHOTO_REQUEST = 1001;
    /**
     * Request codes let onActivityResult tell the gallery pick, the camera capture and the crop
     * apart. The permission code is only checked in onRequestPermissionsResult.
     */
    private static final int CODE_CAMERA_REQUEST = 1002;
    private static final int CODE_PHOTO_CLIP = 1003;
    private static final int CODE_CAMERA_PERMISSION_REQUEST = 2001;

    /**
     * Intent extra keys read in onCreate and onNewIntent. startFragmentMine copies the event name
     * into the mine fragment's arguments under the same key.
     */
    public static final String KEY_EVENT_NAME = "key_event_name";
    public static final String KEY_DATA = "key_data";

    public int headerStatus = 0;

    /**
     * Static, so the value is shared across instances. It is recomputed in getLayoutResID and
     * onCreate, and showStackFragment reads it to choose the container id.
     */
    public static boolean isLandscape = false;
    private String mEventName;
    /**
     * Bundle from the launching intent. In landscape it becomes the mine fragment's arguments.
     * setSlideChecked hands it to the selected menu fragment and then sets it to null, so only the
     * first selection receives it.
     */
    private Bundle mData;

    private Dialog mGetPicDialog;
    private ArrayList<UserMenuItem2> mMenuItems;
    private RoundAngleFrameLayout mMainContainer;
    private LinearLayout mNavContainer;

    /**
     * popStackFragment treats entry 1 as the next current fragment when the list holds more than
     * one pair; otherwise it clears the list.
     */
    private ArrayList<Pair<BFragment, String>> mStackFragments = new ArrayList<>();
    /**
     * The fragment that showStackFragment hides when it re-shows an already-added fragment.
     */
    private BFragment mCurFragment;

    private CircleImageView circleImageView;
    private TextView mUserNameView;
    private TextView mUidView;

    /**
     * First holds the camera output file. photoClip then replaces it with the crop output file,
     * and onActivityResult reads whichever is current.
     */
    private File imagePickFile;
    /**
     * Null until a navigation item is selected. While it is null, popStackFragment returns false
     * at once, so the drain loops stop without popping.
     */
    private UserMenuItem2 curMenuItem;
    public Handler handler = new Handler();

    private int contentWidth;

    private WindowManager manager;

    @Override
    protected int getLayoutResID() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width greater than height counts as landscape; a square display takes the portrait
        // branch.
        isLandscape = metrics.widthPixels > metrics.heightPixels;
        int layoutID;
        if (isLandscape) {
            layoutID = R.layout.activity_usercenter_horizontal;
        } else {
            // The theme is applied here because the layout id is requested before the content view
            // is inflated.
            setTheme(R.style.DialogTheme);
            layoutID = R.layout.activity_usercenter_vertical;
        }
        return layoutID;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored event name and data with the values from the new intent. A later
        // setSlideChecked passes this data on.
        mEventName = intent.getStringExtra(KEY_EVENT_NAME);
        mData = intent.getBundleExtra(KEY_DATA);
        if (mMenuItems != null) {
            for (UserMenuItem2 item : mMenuItems) {
                if (item.event.equals(mEventName)) {
                    break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the plugin init done in onCreate with this activity.
        WechatPayPlugin.getInstance().onActivityDestroy();
    }

    @Override
    protected PresenterUserCenter instancePresenter() {
        return new PresenterUserCenter(this);
    }


    UserInfo userInfo;

    @Override
    protected void onCreate() {
        mEventName = getIntent().getStringExtra(KEY_EVENT_NAME);
        mData = getIntent().getBundleExtra(KEY_DATA);
        WechatPayPlugin.getInstance().init(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        isLandscape = metrics.widthPixels > metrics.heightPixels;
        // setUpCommunalView and setUpVerticalView read uid and mobile from this object, so it must
        // be set before they run.
        userInfo = UserManager.getInstance().getLoginUser();

        setUpCommunalView();
        if (isLandscape) {

            setUpHorizontalSlideView();

            // The navigation column starts shifted left by its own width and slides to 0 over 200
            // ms. For example, a 300 px column starts at -300.
            mNavContainer.setTranslationX(-mNavContainer.getLayoutParams().width);
            mNavContainer.animate().translationX(0f).setDuration(200).start();
            mMainContainer = (RoundAngleFrameLayout) findViewById(R.id.fl_right);
            mMainContainer.getLayoutParams().width = contentWidth;
            // The content pane is placed to the left by its own width, behind the navigation
            // column.
            mMainContainer.setTranslationX(-mMainContainer.getLayoutParams().width);
            // Only the right corners are rounded because the navigation column sits on the left. 8
            // dp converts to pixels by density, so it is 24 px at density 3.
            mMainContainer.setBottomRightRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            mMainContainer.setTopRightRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            // The mine fragment is the first entry pushed onto the back stack.
            startFragmentMine();

        } else {
            setUpVerticalView();

            // Must run after setUpVerticalView, because initGridPageDate writes into the adapter
            // that method creates.
            initGridPageDate();

            // In portrait the pane floats on its own, so all four corners are rounded.
            mMainContainer.setTopLeftRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            mMainContainer.setTopRightRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            mMainContainer.setBottomLeftRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            mMainContainer.setBottomRightRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUserCenter2.this.finish();
                }
            });
        }
    }

    /**
     * Sizes the window as a centered dialog, builds the tile grid and binds the phone, uid,
     * checkbox and shortcut views. It also registers the bus observers tied to busLifecycle.
     */
    private void setUpVerticalView() {
        mMainContainer = (RoundAngleFrameLayout) findViewById(R.id.fl_top);

        manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // 获取屏幕信息
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 360 dp tall and 85% of the display width; a 1080 px wide display gives 918
        // px.
        lp.height = SizeUtil.dip2px(this, 360);
        lp.width = (int) (display.getWidth() * 0.85);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);


        //开始配置各种Page相关的属性

        PageBuilder builder = new PageBuilder.Builder()
                .setGrid(1, 4)
                .setPageMargin(50)
                .setIndicatorMargins(5, 10, 5, 5)
                .setIndicatorRes(R.drawable.sel_default, R.drawable.sel_check)
                .setIndicatorSize(5)
                .setIndicatorGravity(Gravity.CENTER)
                .setSwipePercent(50)
                .setShowIndicator(true)
                .build();
        // The grid view takes the window width. With four cells per page, the six tiles span two
        // pages of 4 and 2.
        HorizontalGridPage pageView = (HorizontalGridPage) findViewById(R.id.pageView);
        ViewGroup.LayoutParams layoutParams = pageView.getLayoutParams();
        layoutParams.width = lp.width;
        pageView.setLayoutParams(layoutParams);
        pageView.init(builder);
        // The adapter receives this activity as its callback, so view holders come from
        // onCreateViewHolder below.
        adapter = new PageGridAdapter<>(this);
        adapter.init(builder);
        pageView.setAdapter(adapter);


        // Each nickname change is written into mUserNameView on the main thread for as long as
        // busLifecycle allows.
        LiveBus.get(BusBeans.NikeNameBean.class)
                .observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.NikeNameBean>() {
                    @Override
                    public void onChanged(BusBeans.NikeNameBean nikeNameBean) {
                        mUserNameView.setText(nikeNameBean.nikeName);
                    }
                });
        Log.e("TEST","mobile:"+userInfo.mobile);
        // When no mobile is set, the text becomes a bind prompt that opens the bind phone screen.
        // Otherwise it shows the number and the prompt row is hidden.
        mUserNameView = (TextView) findViewById(R.id.tv_mobile);
        final RelativeLayout rl_bind_text =(RelativeLayout)findViewById(R.id.rl_bind_text);
        if (TextUtils.isEmpty(userInfo.mobile)) {
            mUserNameView.setText(R.string.goto_bindmobile);
            mUserNameView.setTextColor(getResources().getColor(R.color.bind_mobile_textcolor));
            mUserNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStackFragment(new FragmentBoundPhone(),"绑定手机");
                }
            });
        } else {
            rl_bind_text.setVisibility(View.GONE);
            mUserNameView.setText(userInfo.mobile);
        }
        mUidView = (TextView) findViewById(R.id.tv_account_id);
        mUidView.setText(String.valueOf(userInfo.uid));
        // An empty phone restores the prompt; a non-empty one shows the number in black and hides
        // the row. Both cases rebuild the grid so tile 3's title follows the new state.
        LiveBus.get(BusBeans.BoundPhoneBean.class)
                .observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.BoundPhoneBean>() {
                    @Override
                    public void onChanged(BusBeans.BoundPhoneBean phoneBean) {
                        if(TextUtils.isEmpty(phoneBean.phone)){
                            mUserNameView.setText(R.string.goto_bindmobile);
                            mUserNameView.setTextColor(getResources().getColor(R.color.bind_mobile_textcolor));
                        }else{
                            rl_bind_text.setVisibility(View.GONE);
                            mUserNameView.setText(phoneBean.phone);
                            mUserNameView.setTextColor(Color.BLACK);
                        }
                        initGridPageDate();
                    }
                });

        // Rebuilding the grid updates tile 2's title after a real-name change.
        LiveBus.get(BusBeans.RealNameBean.class).observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.RealNameBean>() {
            @Override
            public void onChanged(BusBeans.RealNameBean value) {
                initGridPageDate();
            }
        });

        CheckBox autoLoginBox = (CheckBox) findViewById(R.id.cb_auto_login);
        autoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the auto-login choice under the SP_LOGIN file and the LOGIN_AUTO key.
                SpUtil.save("SP_LOGIN", "LOGIN_AUTO", b);
            }
        });

        // Restores the saved value, which defaults to true. The listener is already attached, so a
        // change of state here writes the same value back.
        autoLoginBox.setChecked(SpUtil.getBoolean("SP_LOGIN", "LOGIN_AUTO", true));

        CheckBox hiddenFloatBox = (CheckBox) findViewById(R.id.cb_hidden_float);
        hiddenFloatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Passes the checked state straight to the floating ball's control call.
                FloatBall.getFloatBall().control(b);
            }
        });



        View customer = findViewById(R.id.customer);
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer service page URL from the init data in a web fragment.
                showStackFragment(FragmentWeb.newInstance(ZenvoNoGame.getInstance().getInitData().service.page),"客服");
            }
        });
        //礼包
        findViewById(R.id.rl_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStackFragment(new FragmentGift(),"我的礼包");
            }
        });
        //分享游戏
        findViewById(R.id.rl_share_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStackFragment(new FragmentShare(),"分享");
            }
        });

        findViewById(R.id.rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStackFragment(new FragmentPayRecord(),"订单详情");
            }
        });

    }



    PageGridAdapter adapter;
    ArrayList<FounctionBean> data;
    int selectPos;
    /**
     * Rebuilds all six tiles in a fixed order, and positions 0 to 5 match the switch in
     * MyHolder.update. The titles of tiles 2 and 3 depend on the login user's current is_real and
     * mobile. This runs on create and on each phone or real-name event.
     */
    private void initGridPageDate() {
        data = new ArrayList<>();
        FounctionBean bean = new FounctionBean();
        bean.setDrawableId(R.drawable.swtich_accound);
        bean.setTitle(getResources().getString(R.string.title_chang_account));
        FounctionBean bean1 = new FounctionBean();
        bean1.setDrawableId(R.drawable.change_password);
        bean1.setTitle(getResources().getString(R.string.title_reset_password));
        FounctionBean bean2 = new FounctionBean();
        bean2.setDrawableId(R.drawable.realname);


        boolean isRealName = UserManager.getInstance().getLoginUser().is_real;
        bean2.setTitle(getResources().getString(isRealName?R.string.title_real_name:R.string.title_go_real_name));

        FounctionBean bean3 = new FounctionBean();
        bean3.setDrawableId(R.drawable.bind_phone);
        String mobile = UserManager.getInstance().getLoginUser().mobile;
        // isBind is true when the mobile is empty, which selects the bind title; a non-empty
        // mobile selects the unbind title.
        boolean isBind =  TextUtils.isEmpty(mobile);
        bean3.setTitle(isBind?getResources().getString(R.string.title_bind_phone):getResources().getString(R.string.title_unbind_phone));
        FounctionBean bean4 = new FounctionBean();
        bean4.setDrawableId(R.drawable.login_record);
        bean4.setTitle(getResources().getString(R.string.title_login_record));
        FounctionBean bean5 = new FounctionBean();
        bean5.setDrawableId(R.drawable.about);
        bean5.setTitle(getResources().getString(R.string.title_about));
        data.add(bean);
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        data.add(bean4);
        data.add(bean5);
        adapter.setData(data);
    }

    /**
     * Shared by both layouts: tapping the avatar opens the picture source dialog, and the uid text
     * is filled in.
     */
    private void setUpCommunalView() {
        circleImageView = (CircleImageView) findViewById(R.id.iv_avatar);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPic();
            }
        });
        mUidView = (TextView) findViewById(R.id.tv_account_id);
        mUidView.setText(String.valueOf(userInfo.uid));
    }

    private void closePortraitPane(View usercenter, final DisplayMetrics metrics) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishes the activity 300 ms after the call.
                ActivityUserCenter2.this.finish();
            }
        }, 300);
    }

    private void closedLandscapePane(View usercenter, DisplayMetrics metrics) {
        // Slides the view left by half the screen width over 300 ms, for example to -1200 on a
        // 2400 px display. The finish is delayed by the same 300 ms.
        AnimUtil.Xmove(usercenter, 0f, -metrics.widthPixels / 2, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUserCenter2.this.finish();
            }
        }, 300);
    }

    /**
     * Reuses the incoming bundle when there is one, so the event name is written into mData
     * itself. The event name is added only when it is non-empty.
     */
    private void startFragmentMine() {
        Bundle data = new Bundle();
        if (mData != null) {
            data = mData;
        }
        if (!StringUtil.isEmpty(mEventName)) {
            data.putString(KEY_EVENT_NAME, mEventName);
        }
        mine2.setArguments(data);
        showStackFragment(mine2, "个人中心");
    }

    /**
     * A single instance, shown both at start-up and again by the user center row.
     */
    FragmentMine2 mine2 = new FragmentMine2();


    /**
     * A null item clears every navigation check mark; this is used when the mine fragment is shown
     * again. Otherwise it drains the back stack, then one transaction shows the selected item's
     * fragment and hides every other item that was added.
     */
    private void setSlideChecked(UserMenuItem2 selectItem) {
        //处理左边的选中效果和右边的Framgent

        if(selectItem==null){
            for (UserMenuItem2 item : mMenuItems) {
           item.setChecked(ActivityUserCenter2.this, false, item.name);
        }
        }else{
            // The loop ends once popStackFragment returns false, meaning nothing was popped or no
            // menu item is current.
            while (popStackFragment()){}
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            for (UserMenuItem2 item : mMenuItems) {
                if (item == selectItem) {
                    item.setChecked(ActivityUserCenter2.this, true, item.name);
                    if (mData != null) {
                        //添加传递过来的参数
                        item.fragment.setArguments(mData);
                    }
                    // The isAdded flag on the item tracks whether its fragment is in the
                    // container. It prevents adding the same fragment twice, since the flag is set
                    // right after the add.
                    if (!item.isAdded) {
                        // 未添加的添加并显示
                        trans.add(R.id.container, item.fragment).show(item.fragment);
                        item.isAdded = true;
                    } else {
                        // 添加过的显示
                        trans.show(item.fragment);
                        // Only a fragment that was already shown gets onNewData. A newly added one
                        // reads its arguments itself.
                        if (mData != null) {
                            item.fragment.onNewData();
                        }
                    }
                    mData = null;
                    curMenuItem = item;
                } else {
                    // 未选中的隐藏
                    if (item.isAdded) {
                        trans.hide(item.fragment);
                    }
                    item.setChecked(ActivityUserCenter2.this, false, item.name);
                }
            }
            trans.commit();
            // curMenuItem is the selected item here, because every click tag comes from
            // mMenuItems.
            mCurFragment = curMenuItem.fragment;
            hideOrShowWebPage();
        }
    }


    /**
     * Each call adds a back stack entry named by the tag, so Back removes that screen. A fragment
     * that is not yet added goes into the orientation's container and becomes current. An added
     * one is shown over the current one, and mCurFragment is left as it was.
     */
    public void showStackFragment(BFragment fragment, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(isLandscape ? R.id.container : R.id.fl_mine2, fragment, tag).show(fragment).addToBackStack(tag).commit();
            mCurFragment = fragment;
        } else {
            transaction.hide(mCurFragment)
                    .show(fragment).addToBackStack(tag).commit();
        }

    }

    /**
     * Pops the back stack synchronously and reports whether anything was popped, which lets
     * callers loop until the stack is empty. After a pop with more than one tracked pair, the next
     * pair becomes current; otherwise the menu item's fragment does.
     */
    public boolean popStackFragment() {
        if (curMenuItem == null) {
            return false;
        } else {
            boolean isPop = getFragmentManager().popBackStackImmediate();
            if (isPop && mStackFragments.size() > 1) {
                mCurFragment = mStackFragments.get(1).first;
                String title = mStackFragments.get(1).second;
                mStackFragments.remove(0);
            } else {
                mStackFragments.clear();
                mCurFragment = curMenuItem.fragment;
            }
            hideOrShowWebPage();
            return isPop;
        }
    }

    private void hideOrShowWebPage() {
    }

    @Override
    public void onBackPressed() {
        // The default behaviour pops the fragment back stack first and finishes only when the
        // stack is empty.
        super.onBackPressed();
    }


    public void getPic() {
        // The dialog is built once and reused by later taps.
        if (mGetPicDialog == null) {
            mGetPicDialog = new Dialog(this, R.style.DialogTheme);
            View view = View.inflate(this, R.layout.dialog_set_av, null);
            mGetPicDialog.setContentView(view);
            TextView avatar = (TextView) view.findViewById(R.id.tv_title);
            avatar.setTextColor(Color.BLACK);
            avatar.setText(R.string.change_avatar);

            ViewUtils.bindOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before either source starts, so it is not left on
                    // screen under the picker.
                    mGetPicDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_photo:
                            getPicFromLocal();
                            break;
                        case R.id.tv_camera:
                            // Below API 23 the value stays granted and the camera opens at once.
                            // On API 23 and up a missing permission starts a request, and
                            // onRequestPermissionsResult opens the camera later.
                            int permissionCheck = PackageManager.PERMISSION_GRANTED;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CODE_CAMERA_PERMISSION_REQUEST);
                                }
                            }
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                getPicFromCamera();
                            }
                            break;
                    }

                }
            }, view, R.id.tv_photo, R.id.tv_camera);
        }
        mGetPicDialog.show();

        // In portrait the dialog is centered and sized to its content.
        if (!isLandscape) {
            Window dialogWindow = mGetPicDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (isLandscape) {
                lp.width = (int) (DisplayUtils.widthPixels / 2.05);
                lp.gravity = Gravity.LEFT | Gravity.CENTER;
                dialogWindow.setLayout(lp.width, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                lp.gravity = Gravity.CENTER;
                dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialogWindow.setAttributes(lp);
        }
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes the activity when the touch falls outside the window.
        if (isOutOfBounds(getApplication(), event)) {
            //超出边界处理
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断手势的点是否超过边缘
     *
     * @param context
     * @param event
     * @return
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Coordinates are relative to the window. The slop widens the accepted area: with a slop
        // of 16 and a decor width of 900, x = -10 counts as inside and x = 920 as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    //----------------------------横屏相关------------------------------------


    private RelativeLayout rl_usercenter;
    private RelativeLayout rl_switch_account;

    /**
     * Builds the navigation from the init data menus and binds the account, user center and close
     * areas. Each item view is tagged with its item so one shared listener can resolve which item
     * was clicked.
     */
    private void setUpHorizontalSlideView() {

        rl_usercenter = (RelativeLayout) findViewById(R.id.rl_usercenter);

        rl_switch_account = (RelativeLayout) findViewById(R.id.rl_switch_account);

        mNavContainer = (LinearLayout) findViewById(R.id.ll_nav);

        if (mMenuItems == null) {
            // An existing list is kept, and new items are appended to it.
            mMenuItems = new ArrayList<>();
        }
        // 设置menu
        for (InitData.MenusBean item : ZenvoNoGame.getInstance().getInitData().menus) {
            UserMenuItem2 menuItem = UserMenuItem2.from(this, item);
            // Entries that UserMenuItem2.from returns as null are left out of the navigation.
            if (menuItem != null) {
                mMenuItems.add(menuItem);
            }
        }
        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMenuItem2 item = (UserMenuItem2) v.getTag();
                setSlideChecked(item);
            }
        };
        for (UserMenuItem2 item : mMenuItems) {
            mNavContainer.addView(item.view);
            item.view.setOnClickListener(mClickListener);
            item.view.setTag(item);
        }
        //设置头像
        updateAvatar(UserManager.getInstance().getLoginUser().avatar);

        findViewById(R.id.rl_switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before switching the user; cancelling does nothing.
                new CommonDialog(ActivityUserCenter2.this, "您确定要退出登录吗？")
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                UserManager.getInstance().changeUser();
                            }
                        }).show();
            }
        });

        findViewById(R.id.rl_usercenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the back stack, shows the mine fragment and clears the navigation check
                // marks.
                while (popStackFragment()){}
                showStackFragment(mine2, "个人中心");
                setSlideChecked(null);
            }
        });
        // Tapping the blank area or the side bar closes the user center.
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUserCenter2.this.finish();
            }
        });
        findViewById(R.id.side_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty grant results are ignored. A grant opens the camera. A denial toasts only when no
        // rationale should be shown, as happens once the user has chosen not to be asked again.
        switch (requestCode) {
            case CODE_CAMERA_PERMISSION_REQUEST:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // call native camera
                        getPicFromCamera();
                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Toast.makeText(this, "相机权限已被禁止", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captures to a new timestamped file in the image cache directory. Missing parent folders are
     * created and any old file at that path is deleted first. Below API 24 the camera gets a file
     * URI; from 24 on it gets a FileProvider URI whose authority is the package name plus
     * .fileProvider. Any exception shows the camera failure toast.
     */
    private void getPicFromCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imagePickFile = new File(FileManager.getInstance().getImageCacheDir(), System.currentTimeMillis() + "_icon.jpg");
            if (!imagePickFile.getParentFile().exists()) {
                imagePickFile.getParentFile().mkdirs();
            }
            imagePickFile.delete();
            Uri cameraUri;
           if(Build.VERSION.SDK_INT<24){
               cameraUri = Uri.fromFile(imagePickFile);
           }else{
               cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", imagePickFile);
           }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, CODE_CAMERA_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toastShort(this, R.string.camera_open_fail);
        }
    }

    @Override
    public void updateAvatar(String url) {
        // Stores the new URL on the login user, then loads it into the avatar view with the
        // current image as the placeholder.
        UserManager.getInstance().getLoginUser().avatar = url;

        ImageDownloader.get(this)
                .setDefaultBmp(circleImageView.getDrawable())
                .loadBitmap(url, circleImageView);
    }

    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(this, msg);
    }


    /**
     * Opens the gallery only if some activity can handle the pick; otherwise nothing happens.
     */
    private void getPicFromLocal() {
        try {
            Intent pickIntent = new Intent();
            // 设置文件类型
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (pickIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pickIntent, CODE_PHOTO_REQUEST);
            }
        } catch (Exception e) {
            ToastUtil.toastShort(this, "获取图片失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is cropped only when it is OK and the captured file exists. The URI is
        // file based below API 24 and a content URI from 24 on.
        if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (imagePickFile != null && imagePickFile.exists()) {
                //裁剪
                if(Build.VERSION.SDK_INT<24){
                    photoClip(Uri.fromFile(imagePickFile));
                }else{
                    photoClip(LQRPhotoSelectUtils.getImageContentUri(this, imagePickFile));
                }

            }
        } else if (requestCode == CODE_PHOTO_REQUEST) {
            // The picked image's URI comes in the result data; null data skips the crop.
            if (data != null) {
                //获取相册图片
                photoClip(data.getData());
            }
        } else if (requestCode == CODE_PHOTO_CLIP) {
            // The crop result code is not read here. An existing output file is taken as success,
            // and the file is sent as base64 to the presenter.
            if (imagePickFile != null && imagePickFile.exists()) {
                String imageBase64 = FileUtil.fileToBase64(imagePickFile.getPath());
                presenter.updateAvatar(imageBase64);
            }
        }
    }



    /**
     * Points imagePickFile at a new crop output file, so onActivityResult reads the cropped file
     * rather than the capture. It asks the crop activity for a square 1:1 crop scaled to 150 by
     * 150.
     */
    private void photoClip(Uri uri) {
        imagePickFile = new File(FileManager.getInstance().getImageCacheDir(), System.currentTimeMillis() + "_icon_clip.jpg");
        imagePickFile.delete();
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            // From API N on, read and write grants let the crop activity open the content URI it
            // was given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePickFile));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        startActivityForResult(intent, CODE_PHOTO_CLIP);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_item_grid, parent, false);
        // Each tile inflates the grid item layout and keeps its icon and text views in MyHolder.
        return new MyHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The tile comes from the adapter's list set by initGridPageDate. update may run that
        // tile's action while it is being bound.
        FounctionBean item = (FounctionBean) adapter.getData().get(position);
        ((MyHolder)holder).iv.setImageResource(item.getDrawableId());
        ((MyHolder)holder).tv.setText(item.getTitle());
        ((MyHolder)holder).update(position);
    }

    /**
     * Stays false until the first tap, so binding the grid for display never triggers an item's
     * action. It is cleared once the action runs, so later rebinds of the selected position do not
     * repeat it.
     */
    boolean defaultSelect = false;
    @Override
    public void onItemClickListener(View view, int position) {
        // A tap only records the position; the action runs when the tile is rebound.
        updatePosition(position);
    }
    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    /**
     * Sets the flag and asks for the old and new positions to be redrawn. Binding then runs after
     * selectPos has changed. For example, tapping tile 1 while selectPos is 0 rebinds 0, which
     * does nothing, then rebinds 1, which matches, clears the flag and opens the password screen.
     */
    private void updatePosition(int position) {
        //更新之前的位置
        defaultSelect = true;
       adapter.notifyItemChanged(selectPos);
        selectPos = position;
        adapter.notifyItemChanged(position);

    }

    /**
     * Inner class, so it reads selectPos and defaultSelect from the activity.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;


        public MyHolder(View itemView) {
            super(itemView);
            iv =(ImageView) itemView.findViewById(R.id.iv);
            tv = (TextView)itemView.findViewById(R.id.text);
        }
        /**
         * Runs an action only for the selected tile while the flag is set, and clears the flag
         * first so a second rebind does nothing. The cases follow the tile order of
         * initGridPageDate.
         */
        void update(int position) {
            if(position==selectPos&&defaultSelect){
                defaultSelect = false;
                switch (position){
                    case 0:
                        //切换账号
                        new CommonDialog(ActivityUserCenter2.this, "您确定要退出登录吗？")
                                .setOnDialogClickListener(new OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        UserManager.getInstance().changeUser();
                                    }
                                }).show();
                        break;
                    case 1:
                        //跳转修改密码
                        showStackFragment(new FragmentRevisePassword(),"修改密码");
                        break;
                    case 2:
                        //跳转实名认证
                        boolean is_real = UserManager.getInstance().getLoginUser().is_real;
                        // The real-name screen opens only for a user who is not yet verified; for
                        // a verified user the tap does nothing.
                        if(!is_real)
                        showStackFragment(new FragmentRealName(),"实名认证");

                        break;
                    case 3:
                        //绑定手机
                        String mobile = UserManager.getInstance().getLoginUser().mobile;
                        boolean isBind =  TextUtils.isEmpty(mobile);
                        // The screen is the same, and only the tag changes: "绑定手机" when the mobile
                        // is empty, "解绑手机" otherwise.
                        showStackFragment(new FragmentBoundPhone(),isBind?"绑定手机":"解绑手机");
                        break;
                    case 4:
                        //登录记录
                        showStackFragment(new FragmentLoginRecord(),"登录记录");
                        break;
                    case 5:
                        //关于
                        showStackFragment(new FragmentAbout(),"关于");
                        break;
                    default:
                        break;

                }
            }
        }

    }
}
