/*
 * Hosts a user-center screen: a left navigation list built from the init data's menus, and a right
 * content pane that shows the selected menu's fragment, with extra fragments pushed on top of it.
 * Menu selection (setSlideChecked), the pushed stack (showStackFragment/popStackFragment) and back
 * handling share mCurFragment, curMenuItem and the header views. Each of these paths ends in
 * hideOrShowWebPage so the web and back icons match the fragment in front. The message menu gets
 * an edit header whose labels both show and drive headerStatus. It also takes an avatar from the
 * gallery or camera, crops it and hands it to the presenter as base64.
 */
package com.zenvono.sdk.function.usercenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.FileUtil;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.LQRPhotoSelectUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.function.usercenter.message.FragmentMessage;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.manager.FileManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MActivity;
import com.zenvono.sdk.support.dialog.ShareDialog;
import com.zenvono.sdk.support.event.EventCollector;

import java.io.File;
import java.util.ArrayList;

public class ActivityUserCenter extends MActivity<PresenterUserCenter> implements ViewUserCenter {

    /**
     * Message header mode: 0 is normal, 1 is editing with the select-all label, and 2 is editing
     * after select-all. The header click handlers set it, and updateMessageHeaderView turns it
     * into labels.
     */
    public int headerStatus = 0;
    private ArrayList<UserMenuItem> mMenuItems;
    private LinearLayout mNavContainer;
    private ViewGroup mMainContainer;
    /**
     * Fragment in front, either the selected menu's fragment or the newest pushed one; back
     * handling and the web icon go by it.
     */
    private BFragment mCurFragment;
    /**
     * Fragments pushed by showStackFragment, newest at index 0, each with its header title;
     * popStackFragment reveals index 1 when the top one goes.
     */
    private ArrayList<Pair<BFragment, String>> mStackFragments = new ArrayList<>();
    private TextView mHeaderTitle;
    private View mHeaderBack;
    private String mEventName;
    /**
     * Extras bundle from the launching intent. While it is non-null, setSlideChecked runs a
     * transaction even for the already selected item, and it is cleared once it has been handed to
     * one fragment.
     */
    private Bundle mData;
    /**
     * Width of the content pane outside full screen, computed once in onCreate and restored when
     * full screen is left.
     */
    private int contentWidth;
    private TextView mHeaderLeft;
    private TextView mHeaderRight;
    private UserMenuItem messageMenuItem;
    private FragmentMessage fragmentMessage;
    /**
     * Menu item currently selected; it stays null until the first fragment selection, and while
     * null popStackFragment does nothing.
     */
    private UserMenuItem curMenuItem;
    private UserMenuItem mineMenuItem;
    private boolean isFullScreen;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_usercenter;
    }

    @Override
    protected String getPageDesc() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity: extras are reread and the matching menu is selected.
        // When no menu event matches, the selection stays and mData waits for the next selection.
        mEventName = intent.getStringExtra(KEY_EVENT_NAME);
        mData = intent.getBundleExtra(KEY_DATA);
        if (null == mMenuItems) {
            return;
        } else {
            for (UserMenuItem item : mMenuItems) {
                // equals is called on the item's event, so a null event name from the intent
                // matches nothing.
                if (item.event.equals(mEventName)) {
                    setSlideChecked(item);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate() {
        mEventName = getIntent().getStringExtra(KEY_EVENT_NAME);
        mData = getIntent().getBundleExtra(KEY_DATA);
        // Header views must exist before setUpSlideView, since its initial selection sets the
        // title and message labels.
        setUpHeader();
        setUpSlideView();
        findViewById(R.id.v_blank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_web).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enableFullScreen();
            }
        });
        // do animation
        mNavContainer.setTranslationX(-mNavContainer.getLayoutParams().width);
        // The nav list starts shifted left by its own layout width and slides into place in 200
        // ms.
        mNavContainer.animate().translationX(0).setDuration(200).start();

        mMainContainer = (ViewGroup) findViewById(R.id.fl_right);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // In landscape the content pane takes half the screen width, e.g. 1920x1080 gives 960 px;
        // in portrait it keeps the width from the layout.
        contentWidth = dm.widthPixels > dm.heightPixels
                ? dm.widthPixels / 2 : mMainContainer.getLayoutParams().width;
        mMainContainer.getLayoutParams().width = contentWidth;
        mMainContainer.setTranslationX(-mMainContainer.getLayoutParams().width);
        // The content pane slides in the same way, starting 150 ms later so it follows the nav
        // list.
        mMainContainer.animate().setStartDelay(150).translationX(0).setDuration(200).start();
    }

    private void setUpHeader() {
        View rlHeader = findViewById(R.id.rl_header);
        mHeaderTitle = (TextView) rlHeader.findViewById(R.id.tv_title);
        mHeaderLeft = (TextView) rlHeader.findViewById(R.id.tv_left);
        mHeaderRight = (TextView) rlHeader.findViewById(R.id.tv_right);
        mHeaderBack = rlHeader.findViewById(R.id.iv_back);
        mHeaderBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first leaves full screen. Otherwise it asks the current fragment
                // and, when that returns true, runs the activity's own back handling.
                if (isFullScreen) {
                    enableFullScreen();
                } else if (mCurFragment == null || mCurFragment.onBackPressed()) {
                    ActivityUserCenter.this.onBackPressed();
                }
            }
        });

        mHeaderLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left label's text is the state: this handler branches on what
                // updateMessageHeaderView last wrote, so those strings must stay identical in both
                // places.
                String mAllreadText = mHeaderLeft.getText().toString();
                // Select-all moves to state 2, so the label becomes cancel-select-all.
                if ("全选".equals(mAllreadText)) {
                    headerStatus = 2;
                    updateMessageHeaderView();
                    if (fragmentMessage != null) {
                        fragmentMessage.allSelect();
                    }
                    EventCollector.messageEditChooseAll();
                } else if ("取消全选".equals(mAllreadText)) {
                    headerStatus = 1;
                    updateMessageHeaderView();
                    if (fragmentMessage != null) {
                        fragmentMessage.cancelAllSelect();
                    }
                } else {
                    // Any other label, which is the state-0 mark-all-read text, marks every
                    // message read.
                    if (fragmentMessage != null) {
                        fragmentMessage.allRead();
                    }
                }
            }
        });

        mHeaderTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the title doubles as the delete button; outside it, a tap on the
                // title does nothing.
                if ("删除".equals(mHeaderTitle.getText().toString())) {
                    if (fragmentMessage != null) {
                        fragmentMessage.deleteSelect();
                    }
                }
            }
        });

        mHeaderRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit label enters edit mode (state 1). Any other text, the cancel label,
                // leaves it and resets to state 0, which also drops select-all.
                if ("编辑".equals(mHeaderRight.getText().toString())) {
                    headerStatus = 1;
                    if (fragmentMessage != null) {
                        fragmentMessage.edit();
                    }
                    EventCollector.messageEdit();
                } else {
                    headerStatus = 0;
                    if (fragmentMessage != null) {
                        fragmentMessage.cancelEdit();
                    }
                    EventCollector.messageEditCancel();
                }
                updateMessageHeaderView();
            }
        });

    }

    private void setUpSlideView() {
        mNavContainer = (LinearLayout) findViewById(R.id.ll_nav);
        // The list is created only once; a second call would append the menus again.
        if (null == mMenuItems) {
            mMenuItems = new ArrayList<>();
        }

        // One item per menu from the SDK init data, in its order. The account item is kept for the
        // avatar, and the messages item's fragment is kept, cast to FragmentMessage, for the
        // header actions.
        for (InitData.MenusBean mb : ZenvoNoGame.getInstance().getInitData().menus) {
            UserMenuItem umi = UserMenuItem.from(this, mb);
            mMenuItems.add(umi);
            if (umi.event.equals("myaccount")) {
                mineMenuItem = umi;
            } else if (umi.event.equals("messages")) {
                messageMenuItem = umi;
                fragmentMessage = (FragmentMessage) umi.fragment;
            }
        }

        // Each nav view carries its item as its tag, so one shared listener can tell which was
        // tapped.
        OnClickListener itemListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMenuItem umi = (UserMenuItem) v.getTag();
                setSlideChecked(umi);
            }
        };

        UserMenuItem cur = null;
        for (UserMenuItem item : mMenuItems) {
            // If several items share the requested event, the last one wins.
            if (item.event.equals(mEventName)) {
                cur = item;
            }
            mNavContainer.addView(item.view);
            item.view.setOnClickListener(itemListener);
            item.view.setTag(item);
        }
        // The requested item is selected, else the first; with no menus nothing is selected and
        // curMenuItem stays null.
        if (mMenuItems.size() > 0) {
            if (cur == null) {
                cur = mMenuItems.get(0);
            }
            setSlideChecked(cur);
        }

        // Shows the logged-in user's stored avatar on the account item.
        updateAvatar(UserManager.getInstance().getLoginUser().avatar);
    }

    private void setSlideChecked(UserMenuItem selectItem) {
        // Share and browser-opened menus act without changing the selection, fragment or header.
        if (selectItem.event.equals("share")) {
            new ShareDialog(this).show();
            return;
        } else if (selectItem.menusBean.open_method == 2) {
            // 使用浏览器打开
            AppUtils.openBrowser(ActivityUserCenter.this, selectItem.menusBean.url);
            return;
        }
        // 首先把子栈都退出来
        while (popStackFragment()) ;
        // Selecting the current item again with no new data only resets the title; no fragment
        // transaction is made.
        if (curMenuItem == selectItem && null == mData) {
            mHeaderTitle.setText(selectItem.name);
        } else {
            // One transaction shows the chosen fragment and hides every other added one, so only
            // one menu fragment is visible in the container.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            for (UserMenuItem umi : mMenuItems) {
                if (umi == selectItem) {
                    umi.setChecked(true);
                    mHeaderTitle.setText(umi.name);
                    // mData from the intent goes only to the first fragment selected after it
                    // arrives, then is cleared; an already added fragment is also told through
                    // onNewData. An added fragment keeps its arguments bundle, as Android before
                    // 8.0 refuses a new one, and the data replaces what it holds.
                    if (null != mData) {
                        if (!umi.isAdded) {
                            umi.fragment.setArguments(mData);
                        } else {
                            umi.fragment.getArguments().clear();
                            umi.fragment.getArguments().putAll(mData);
                        }
                    }
                    if (!umi.isAdded) {
                        // A fragment added without data still gets an empty arguments bundle, so
                        // clear and putAll always have a bundle when data arrives later.
                        if (umi.fragment.getArguments() == null) {
                            umi.fragment.setArguments(new Bundle());
                        }
                        ft.add(R.id.container, umi.fragment).show(umi.fragment);
                        // isAdded is kept on the item, so each fragment is added to the container
                        // once and only shown or hidden afterwards.
                        umi.isAdded = true;
                    } else {
                        ft.show(umi.fragment);
                        if (null != mData) {
                            umi.fragment.onNewData();
                        }
                    }
                    mData = null;
                    curMenuItem = umi;
                } else {
                    // Only added fragments can be hidden; items never selected are just unchecked.
                    if (umi.isAdded) {
                        ft.hide(umi.fragment);
                    }
                    umi.setChecked(false);
                }
            }
            ft.commit();
            // The message menu shows its left and right header buttons, labelled for the current
            // headerStatus. Other menus hide them and reset the title size, which delete mode
            // shrinks to 12 sp.
            if (selectItem == messageMenuItem) {
                mHeaderLeft.setVisibility(View.VISIBLE);
                mHeaderRight.setVisibility(View.VISIBLE);
                updateMessageHeaderView();
            } else {
                mHeaderLeft.setVisibility(View.GONE);
                mHeaderRight.setVisibility(View.GONE);
                mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            // curMenuItem was set in the loop, since selectItem is always one of mMenuItems here.
            mCurFragment = curMenuItem.fragment;
            hideOrShowWebPage();
        }
    }


    private void updateMessageHeaderView() {
        // State 0 shows mark-all-read, the message-center title at 16 sp and edit. States 1 and 2
        // turn the title into a smaller delete button and the right label into cancel; state 2
        // offers cancel-select-all on the left.
        if (headerStatus == 0) {
            mHeaderLeft.setText("全部已读");
            mHeaderTitle.setText("消息中心");
            mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mHeaderRight.setText("编辑");
        } else {
            if (headerStatus == 1) {
                mHeaderLeft.setText("全选");
            } else {
                mHeaderLeft.setText("取消全选");
            }
            mHeaderTitle.setText("删除");
            mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mHeaderRight.setText("取消");
        }
    }

    public void showStackFragment(BFragment fragment, String title) {
        // The pushed fragment is added over the menu fragment, which is not hidden. It is recorded
        // in the fragment manager's back stack under its title, so popBackStackImmediate can
        // remove it.
        FragmentTransaction ft = getFragmentManager().
                beginTransaction().add(R.id.container, fragment, title);
        mCurFragment = fragment;
        ft.show(fragment).addToBackStack(title).commit();

        mHeaderTitle.setText(title);
        mHeaderBack.setVisibility(View.VISIBLE);
        // Stored at index 0 so the list mirrors the back stack, newest first.
        mStackFragments.add(0, new Pair<BFragment, String>(fragment, title));
        // Message edit buttons belong to the menu level and are hidden while a pushed page is in
        // front.
        mHeaderLeft.setVisibility(View.GONE);
        mHeaderRight.setVisibility(View.GONE);
        mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hideOrShowWebPage();
    }

    public boolean popStackFragment() {
        // Before any menu selection there is no level to fall back to, so nothing is popped.
        if (curMenuItem == null) {
            return false;
        }
        // Pops the newest back stack entry synchronously and returns false when the stack is
        // empty.
        boolean ret = getFragmentManager().popBackStackImmediate();
        // Example: with B pushed over A the list is [B, A]; popping B puts A in front with its
        // title and leaves [A]. Popping A takes the else path, which clears the list and restores
        // the menu's title, message buttons and fragment. The same path runs when nothing was
        // popped.
        if (ret && mStackFragments.size() > 1) {
            mCurFragment = mStackFragments.get(1).first;
            String title = mStackFragments.get(1).second;
            mHeaderTitle.setText(title);
            mStackFragments.remove(0);
        } else {
            mHeaderBack.setVisibility(View.GONE);
            mHeaderTitle.setText(curMenuItem.name);
            mStackFragments.clear();
            if (curMenuItem == messageMenuItem) {
                mHeaderLeft.setVisibility(View.VISIBLE);
                mHeaderRight.setVisibility(View.VISIBLE);
                updateMessageHeaderView();
            }
            mCurFragment = curMenuItem.fragment;
        }
        hideOrShowWebPage();
        // True tells callers a page was popped; setSlideChecked loops on it, and onBackPressed
        // falls to default handling only when it is false.
        return ret;
    }

    private void hideOrShowWebPage() {
        if (mCurFragment != null) {
            // The full-screen icon is shown only for a web fragment.
            findViewById(R.id.iv_web).setVisibility(mCurFragment instanceof FragmentWeb ? View.VISIBLE : View.GONE);
            // At menu level the back arrow shows only for a web page, whose own back handling can
            // go back inside it. Pushed pages keep the arrow that showStackFragment made visible.
            if (mCurFragment == curMenuItem.fragment) {
                mHeaderBack.setVisibility(mCurFragment instanceof FragmentWeb ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void enableFullScreen() {
        // Full screen hides the nav list, drops the parent's left margin and stretches the content
        // pane. Leaving it restores the margin from the dimension resource and the width saved in
        // onCreate. requestLayout on the parent applies the changed params.
        if (!isFullScreen) {
            mNavContainer.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mMainContainer.getParent();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            lp.leftMargin = 0;
            mMainContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.requestLayout();
        } else {
            mNavContainer.setVisibility(View.VISIBLE);
            ViewGroup parent = (ViewGroup) mMainContainer.getParent();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            lp.leftMargin = (int) getResources().getDimension(R.dimen.user_center_left_width);
            mMainContainer.getLayoutParams().width = contentWidth;
            parent.requestLayout();
        }
        // The flag flips after the layout change, so the check above reads the state before the
        // toggle.
        isFullScreen = !isFullScreen;
    }

    @Override
    public void onBackPressed() {
        // A fragment returning false from onBackPressed has handled the press itself. Otherwise a
        // pushed page is popped, and only when none was popped does the default Activity handling
        // run.
        if (mCurFragment == null || mCurFragment.onBackPressed()) {
            if (!popStackFragment())
                super.onBackPressed();
        }
    }

    /**
     * Intent extra keys for the menu event to open and for a bundle handed to that menu's
     * fragment.
     */
    public static final String KEY_EVENT_NAME = "key_event_name";
    public static final String KEY_DATA = "key_data";

    @Override
    protected PresenterUserCenter instancePresenter() {
        return new PresenterUserCenter(this);
    }

    private Dialog mGetPicDialog;

    public void getPic() {
        // The picker dialog is built on first use and then reused. Builder.show() creates and
        // shows it before its content is replaced with the custom layout.
        if (mGetPicDialog == null) {
            mGetPicDialog = new AlertDialog.Builder(this).show();
            View v = View.inflate(this, R.layout.dialog_set_av, null);
            mGetPicDialog.getWindow().setContentView(v);
            ViewUtils.bindOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice dismisses the dialog before starting the gallery or the camera.
                    mGetPicDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_photo:
                            getPicFromLocal();
                            break;
                        case R.id.tv_camera:
                            // Below Android 6.0 the camera permission comes with install, so res
                            // stays granted. From 6.0 a missing grant triggers a request, and the
                            // camera then opens from onRequestPermissionsResult instead of here.
                            int res = PackageManager.PERMISSION_GRANTED;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                res = checkSelfPermission(Manifest.permission.CAMERA);
                                if (res != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                            CODE_CAMERA_PERMISSION_REQUEST);
                                }
                            }
                            if (res == PackageManager.PERMISSION_GRANTED) {
                                getPicFromCamera();
                            }
                            break;
                    }
                }
            }, v, R.id.tv_photo, R.id.tv_camera);
        }
        mGetPicDialog.show();
    }

    /**
     * Request codes that route results in onActivityResult and onRequestPermissionsResult: camera
     * shot, gallery pick, crop and camera permission.
     */
    private static final int CODE_CAMERA_REQUEST = 1002;
    private static final int CODE_PHOTO_REQUEST = 1001;
    private static final int CODE_PHOTO_CLIP = 1003;
    private static final int CODE_CAMERA_PERMISSION_REQUEST = 2001;

    private void getPicFromLocal() {
        try {
            // 调用手机相册
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            /* 取得相片后返回本画面 */
            if (intent.resolveActivity(getPackageManager()) != null) {
                // When no app handles the pick intent, nothing happens and no message is shown.
                startActivityForResult(intent, CODE_PHOTO_REQUEST);
            }
        } catch (Exception e) {
            ToastUtil.toastShort(this, "获取图片失败");
        }
    }

    private void photoClip(Uri uri) {
        // The crop writes to a new timestamped file that replaces imagePickFile, so the crop
        // result is read from this file rather than from the camera's.
        imagePickFile = new File(FileManager.getInstance().getImageCacheDir(),
                System.currentTimeMillis() + "_icon_clip.jpg");
        if (imagePickFile.exists())
            imagePickFile.delete();

        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // From Android 7.0 the source is a content URI, so the crop app is granted read and write
        // on it and is asked for a JPEG file instead of returned data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        // Output goes to a file URI in the image cache directory; aspect 1:1 and 150x150 give a
        // square avatar.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePickFile));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        try {
            // A device without a crop activity gets a toast and no avatar update.
            startActivityForResult(intent, CODE_PHOTO_CLIP);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShort(this, "获取图片失败");
        }
    }

    private void getPicFromCamera() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Camera output file; the timestamp keeps names unique between shots, and missing
            // parent directories are created first.
            imagePickFile = new File(FileManager.getInstance().getImageCacheDir(),
                    System.currentTimeMillis() + "_icon.jpg");
            if (!imagePickFile.getParentFile().exists()) {
                imagePickFile.getParentFile().mkdirs();
            }
            if (imagePickFile.exists())
                imagePickFile.delete();
            Uri pictureInDevice;
            // From Android 7.0 a file URI may not be passed to another app, so the path is shared
            // through FileProvider with the package name plus .fileProvider as the authority.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                pictureInDevice = Uri.fromFile(imagePickFile);
            } else
                pictureInDevice = FileProvider.getUriForFile(ActivityUserCenter.this,
                        getPackageName() + ".fileProvider", imagePickFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureInDevice);
            startActivityForResult(captureIntent, CODE_CAMERA_REQUEST);
        } catch (Exception e) {
            // Any failure while building the file or URI, or while starting the camera, ends in
            // the camera-open-fail toast.
            e.printStackTrace();
            ToastUtil.toastShort(this, R.string.camera_open_fail);
        }
    }

    /**
     * Shared by the camera and crop steps: it holds the camera shot, then the crop output, and
     * each new shot or crop overwrites it.
     */
    private File imagePickFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera shot is cropped only on RESULT_OK with the file written; from 7.0 it is first
        // turned into a media content URI.
        if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (imagePickFile != null && imagePickFile.exists()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoClip(Uri.fromFile(imagePickFile));
                } else {
                    Uri uri = LQRPhotoSelectUtils.getImageContentUri(this, imagePickFile);
                    photoClip(uri);
                }
            }
        } else if (requestCode == CODE_PHOTO_REQUEST) {
            // Gallery results are cropped whenever data is present, whatever the result code.
            if (data != null) {
                photoClip(data.getData());
            }
        } else if (requestCode == CODE_PHOTO_CLIP) {
            // The crop result is checked by the file existing, not by the result code, and is then
            // sent to the presenter as base64.
            if (imagePickFile != null && imagePickFile.exists()) {
                String base64Str = FileUtil.fileToBase64(imagePickFile.getPath());
                presenter.updateAvatar(base64Str);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (requestCode == CODE_CAMERA_PERMISSION_REQUEST && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPicFromCamera();
            } else {
                // A denial with no rationale to show means the prompt was blocked, so only a toast
                // explains it.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "相机权限已被禁止", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void updateAvatar(String url) {
        // The URL is stored on the login user first, so it is kept even when no account menu item
        // exists.
        UserManager.getInstance().getLoginUser().avatar = url;
        if (mineMenuItem != null) {
            // The image view's current drawable serves as the default while the URL loads.
            ImageDownloader.get(this).setDefaultBmp(mineMenuItem.imageView.getDrawable()).loadBitmap(url, mineMenuItem.imageView);
        }
    }

    @Override
    public void sendMsg(String msg) {
        // Messages from the presenter are shown as short toasts.
        ToastUtil.toastShort(this, msg);
    }
}
