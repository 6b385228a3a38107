/*
 * Shows a draggable floating ball over a game activity and a small menu beside it, kept as one
 * process-wide instance. init must run before show, and stores the first activity, the window
 * manager and two sets of layout params; show later attaches the ball to that activity's decor
 * view. mBarRect holds the ball's position and size: drag and animation code changes it,
 * updateBarParams copies it into mBarParams, and updateOrShowBarLayout moves the view to match.
 * Each release starts a 5-second timer that tucks the ball half off-screen, and each touch-down
 * cancels it. A tap opens a pushed link, the red-dot scheme, a one-time notice, the user center or
 * the menu, in that order.
 */
package com.zenvono.sdk.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.BallSettingBean;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.Notice2;
import com.zenvono.sdk.entity.RedPointData;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.support.dialog.NoticeImageDialog2;
import com.zenvono.sdk.support.dialog.NoticeTextDialog2;
import com.zenvono.sdk.support.event.EventCollector;

/**
 * Float ball
 */
public class FloatBall {
    /**
     * Single shared instance; destroy clears only this reference, so the next getFloatBall builds
     * a fresh instance that needs init again.
     */
    private static FloatBall floatBall;
    private Activity mActivity;
    private ViewGroup mBarView;
    private ViewGroup mMenuView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mBarParams;
    private WindowManager.LayoutParams mMenuParams;
    private DisplayMetrics mMetrics;
    private ImageView mBarImageView;
    /**
     * Ball position and size in pixels from the top-left of the decor view; every move or
     * animation writes here first.
     */
    private Rect mBarRect;
    private Rect mMenuRect;
    private int mTouchSlop;
    private boolean isShowing;
    /**
     * Set once the tuck animation has started, and cleared when a release pulls the ball back to
     * the edge.
     */
    private boolean isBarInside;
    /**
     * While true the ball's touch listener returns false: during the tuck animation and for 200 ms
     * after the menu closes on an outside touch.
     */
    private boolean isBarLostFocus;
    /**
     * False while the menu is open, so moves do not drag the ball.
     */
    private boolean isSupportDrag = true;
    /**
     * Whether the current gesture still counts as a tap; set on touch-down and cleared by a move
     * past the touch slop.
     */
    private boolean isClicked;
    private boolean isMenuShow;
    private boolean isShowRed;
    /**
     * Cleared by the menu's hide item, after which show does nothing until setShowEnabled(true).
     */
    private boolean isShowEnabled = true;
    private int mBarWidth;
    private int mBarHeight;
    private RedPointData redPointData = new RedPointData();
    /**
     * Pushed link (bar advert or red point) that the next tap on the ball opens; null when none.
     */
    private FloatBallConfig mConfig;

    private FloatBall() {
    }

    public static synchronized FloatBall getFloatBall() {
        if (floatBall == null) {
            floatBall = new FloatBall();
        }
        return floatBall;
    }

    /**
     * Runs only once: later calls, even with another activity, are ignored because the window
     * manager is already set, so the ball stays tied to the first activity.
     */
    public void init(Activity context) {
        if (mWindowManager == null) {
            mActivity = context;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mMetrics = context.getResources().getDisplayMetrics();
            mWindowManager = context.getWindowManager();
            // The bar params only carry size and position, as the bar is added to the activity's
            // decor view; the menu is added through the WindowManager with mMenuParams.
            mBarParams = new WindowManager.LayoutParams();
            mBarParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            mBarParams.format = PixelFormat.RGBA_8888;
            mBarParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mBarParams.gravity = Gravity.TOP | Gravity.LEFT;//确定坐标的原点
            mMenuParams = new WindowManager.LayoutParams();
            mMenuParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            mMenuParams.format = PixelFormat.RGBA_8888;
            mMenuParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mMenuParams.gravity = Gravity.TOP | Gravity.LEFT;//确定坐标的原点
            // The ball's width also sets the menu layout, where each visible menu item takes one
            // ball width.
            mBarWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_45);
            mBarHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_47);
            initView();
            // Starts at the left edge with its top at half the screen height; nothing is attached
            // until show.
            mBarRect = new Rect(0, mMetrics.heightPixels / 2, mBarWidth, mBarHeight);
            mMenuRect = new Rect(0, 0, 0, 0);
            updateBarParams();
        }
    }

    private void initView() {
        // Both views are inflated with no parent, so they are only attached by
        // updateOrShowBarLayout and showMenu.
        mBarView = (ViewGroup) View.inflate(mActivity, R.layout.af_float_bar, null);
        mMenuView = (ViewGroup) View.inflate(mActivity, R.layout.af_float_ball_menu, null);
        mBarImageView = (ImageView) mBarView.findViewById(R.id.iv_bar);
        initDragBar();
        initMenuView();
    }

    private void initMenuView() {
        // With FLAG_WATCH_OUTSIDE_TOUCH the menu window gets ACTION_OUTSIDE for touches elsewhere
        // and closes the menu. The 200 ms block keeps that same touch, if it lands on the ball,
        // from being taken as a tap that opens the menu again.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (isMenuShow && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    showMenu(false);
                    isBarLostFocus = true;
                    mBarView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBarLostFocus = false;
                        }
                    }, 200);
                }
                return true;
            }
        });
        // Hides the ball and blocks later show calls for the rest of the session unless
        // setShowEnabled(true) is called.
        mMenuView.findViewById(R.id.menu_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCollector.floatingBallHide();
                hide();
                isShowEnabled = false;
            }
        });
        mMenuView.findViewById(R.id.menu_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCollector.floatingBallMy();
                RouteManager.startUserCenter(mActivity, "myaccount", null);
                showMenu(false);
            }
        });
        mMenuView.findViewById(R.id.menu_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCollector.floatingBallCustomerService();
                RouteManager.startActivityWeb(mActivity, "客服", ZenvoNoGame.getInstance().getInitData().service.page);
                showMenu(false);
            }
        });
    }

    /**
     * 根据情况是否需要重新刷新图片
     */
    public void refreshBarImageView() {
        // With no ball setting the icon stays null and the loader is given the logo drawable as
        // its default.
        String icon = null;
        BallSettingBean setting = ZenvoNoGame.getInstance().getParameter().getBallSetting();
        if (setting != null) {
            icon = setting.icon;
        }
        // Does nothing before init, as there is no activity to load with.
        if (mActivity != null) {
            ImageDownloader.get(mActivity)
                    .setDefaultBmp(mActivity.getResources().getDrawable(R.drawable.ball_icon_logo))
                    .loadBitmap(icon, mBarImageView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDragBar() {
        // The listener keeps the raw touch-down point and the ball position at that moment, so
        // each move places the ball at its start position plus the finger's offset and the ball
        // does not jump.
        mBarImageView.setOnTouchListener(new View.OnTouchListener() {
            float touchX;
            float touchY;
            int curX;
            int curY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsume = true;
                // Returning false leaves the gesture unhandled while the ball is blocked or a
                // dialog of the base dialog class is showing.
                if (isBarLostFocus || BDialog.hasDialogShow()) {
                    isConsume = false;
                    return isConsume;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        curX = mBarRect.x;
                        curY = mBarRect.y;
                        isClicked = true;
                        // A touch-down cancels any pending tuck timer so the ball does not slide
                        // away mid-gesture.
                        sendOrCancelDelayEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // With the menu open or the ball tucked, moves are ignored and the gesture
                        // stays a tap until release.
                        if (!isSupportDrag || isBarInside) {
                            isClicked = true;
                            break;
                        }
                        float offsetX = event.getRawX();
                        float offsetY = event.getRawY();
                        // Straight-line distance from the touch-down point. With a slop of 24, a
                        // move of 15 right and 20 down gives 25, so the ball moves to (curX + 15,
                        // curY + 20).
                        double distanceMove = Math.sqrt(Math.pow(offsetX - touchX, 2) + Math.pow(offsetY - touchY, 2));
                        if (distanceMove > mTouchSlop) {
                            int x = (int) (curX + offsetX - touchX);
                            int y = (int) (curY + offsetY - touchY);
                            mBarRect.set(x, y, mBarRect.width, mBarRect.height);
                            updateBarParams();
                            updateOrShowBarLayout();
                        }
                        // A move within the touch slop stays a click; once a move goes further, the
                        // release snaps to an edge instead, even back near the start point.
                        isClicked = isClicked && distanceMove < mTouchSlop;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every release restarts the tuck timer, unless a timer is still held in
                        // the image view's tag.
                        sendOrCancelDelayEvent(true);
                        // Any release on a tucked ball pulls it back to the edge and restores the
                        // icon; no tap is handled.
                        if (isBarInside) {
                            moveFloatBarToEdge(true);
                            isBarInside = false;
                        } else {
                            if (isClicked) {
                                clickFloatBar();
                            } else {
                                moveFloatBarToEdge(false);
                            }
                        }
                        break;
                }
                return isConsume;
            }
        });
    }

    /**
     * Priority: a pushed link (addFloatBallConfig), then a pending red-dot scheme, then a
     * one-time notice from the ball setting, then
     * either the user center (is_bar_jump == 1) or the menu toggle.
     */
    private void clickFloatBar() {
        // Each branch checks the activity only where it needs it; the notice and fallback branches
        // read the SDK's shared activity and init data.
        BallSettingBean ballSetting = ZenvoNoGame.getInstance().getParameter().getBallSetting();
        if (mConfig != null && checkActivity()) {
            // A pushed link goes first and is used once.
            FloatBallConfig config = mConfig;
            mConfig = null;
            if (config.url.startsWith("afsdk://")) {
                SchemeManager.getInstance().parseScheme(mActivity, config.url);
            } else {
                RouteManager.startActivityWeb(mActivity, "", config.url);
            }
            // Only a red-point link clears the red dot; a bar advert leaves it as it was.
            if (config.type == 2) {
                showFloatBallTip(false);
            }
        } else if (isShowRed && checkActivity()) {
            SchemeManager.getInstance().parseScheme(mActivity, redPointData.getDefaultScheme());
            showFloatBallTip(false);
        } else if (ballSetting != null && "notice".equals(ballSetting.type)) {
            Notice2 notice = ballSetting.data;
            // Notice type 1 opens a web page, 2 an image dialog, 3 a text dialog; other types open
            // nothing but the setting is still cleared.
            if (notice.type == 1) {
                RouteManager.startActivityWeb(ZenvoNoGame.getInstance().getActivity(), notice.title, notice.url);
            } else if (notice.type == 2) {
                new NoticeImageDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
            } else if (notice.type == 3) {
                new NoticeTextDialog2(ZenvoNoGame.getInstance().getActivity(), notice).show();
            }
            //清除悬浮球设置
            ZenvoNoGame.getInstance().getParameter().setBallSetting(null);
            FloatBall.getFloatBall().refreshBarImageView();
        } else {
            // The fallback opens the user center directly when is_bar_jump is 1, else it opens or
            // closes the menu.
            InitData.OptionsBean.OthersBean others = ZenvoNoGame.getInstance().getInitData().options.others;
            if (others.is_bar_jump == 1) {
                RouteManager.startUserCenter(mActivity);
            } else {
                showMenu(!isMenuShow);
            }
        }
    }

    /**
     * isGoOutside is true when leaving the tucked state, so the normal icon replaces the
     * half-hidden image first.
     */
    private void moveFloatBarToEdge(final boolean isGoOutside) {
        if (isGoOutside) {
            refreshBarImageView();
        }
        // The ball snaps to the nearer side. With a screen width of 1080, a ball width of 135 and
        // x at 700, it goes right to x 945 over (1080 - 700 - 135) / 1080 * 1000 = 226 ms; with x
        // at 300 it goes to 0 over 277 ms.
        boolean isRight = mMetrics.widthPixels / 2 < mBarRect.x;
        final int destX;
        int moveDis;
        if (isRight) {
            moveDis = mMetrics.widthPixels - mBarRect.x - mBarRect.width;
            destX = mBarRect.x + moveDis;
        } else {
            destX = 0;
            moveDis = mBarRect.x;
        }
        // abs keeps the duration positive when the ball was dragged past the right edge and
        // moveDis is negative.
        int moveTime = Math.abs((int) ((moveDis / (mMetrics.widthPixels * 1.0f)) * (1000)));
        ValueAnimator animator = ValueAnimator.ofInt(isRight ?
                new int[]{mBarRect.x, destX} :
                new int[]{mBarRect.x, 0});
        animator.setDuration(moveTime)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int num = (int) animation.getAnimatedValue();
                        mBarRect.setX(num);
                        updateBarParams();
                        updateOrShowBarLayout();
                    }
                });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The red dot is shown again at the end, so it appears on the side that faces the
                // new edge.
                isSupportDrag = true;
                showFloatBallTip(isShowRed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The overshoot interpolator carries the ball slightly past the edge before it settles.
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
        isSupportDrag = true;
    }

    private void moveFloatBarToInside() {
        // Touches are blocked until the last frame, so the ball cannot be grabbed while it slides.
        isBarLostFocus = true;
        final boolean isRight = mBarRect.x > mMetrics.widthPixels / 2;
        // Leaves half the ball on screen. With a width of 1080 and a ball width of 135, x becomes
        // 1080 - 67 = 1013 on the right or -67 on the left, by integer division.
        final int destX = isRight ?
                mMetrics.widthPixels - mBarWidth / 2 :
                -mBarWidth / 2;
        ValueAnimator animator = ValueAnimator.ofInt(mBarRect.x, destX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (int) animation.getAnimatedValue();
                mBarRect.setX(num);
                updateBarParams();
                updateOrShowBarLayout();
                // The half-hidden image is set only on the frame that reaches destX; isBarInside
                // is set from the first frame on.
                if (num == destX) {
                    isBarLostFocus = false;
                    mBarImageView.setImageResource(isRight ?
                            R.drawable.ic_float_inner_off_right :
                            R.drawable.ic_float_inner_off_left);
                }
                isBarInside = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void sendOrCancelDelayEvent(boolean isSend) {
        // The pending timer lives in the image view's tag, so only one is pending at a time, and a
        // send call while one is stored changes nothing. After it has run the tag still holds it,
        // so a new timer starts only after a cancel clears the tag.
        CancelableRunnable runnable = (CancelableRunnable) mBarImageView.getTag();
        if (runnable == null && isSend) {
            runnable = new CancelableRunnable() {
                @Override
                protected void call() {
                    moveFloatBarToInside();
                }
            };
            mBarImageView.setTag(runnable);
            mBarImageView.postDelayed(runnable, 5000);
        } else if (runnable != null && !isSend) {
            // The flag stops the runnable even if it is already queued past removeCallbacks.
            runnable.cancel();
            mBarImageView.setTag(null);
            mBarImageView.removeCallbacks(runnable);
        }
    }

    /**
     * Changes fields only; the view moves when updateOrShowBarLayout runs.
     */
    private void updateBarParams() {
        mBarParams.width = mBarRect.width;
        mBarParams.height = mBarRect.height;
        mBarParams.x = mBarRect.x;
        mBarParams.y = mBarRect.y;
    }

    /**
     * Used only just before the menu is added, so an attached menu keeps the position it had when
     * it was added.
     */
    private void updateMenuParams() {
        mMenuParams.width = mMenuRect.width;
        mMenuParams.height = mMenuRect.height;
        mMenuParams.x = mMenuRect.x;
        mMenuParams.y = mMenuRect.y;
    }

    /**
     * 刷新或展示悬浮窗
     */
    private void updateOrShowBarLayout() {
        // Does nothing once the activity is finishing. The size is set only when the view is
        // added; later calls only change its translation and keep it above the game's views.
        if (checkActivity()) {
            ViewGroup vp = (ViewGroup) mActivity.getWindow().getDecorView();
            if (mBarView.getParent() != null) {
                mBarView.setX(mBarParams.x);
                mBarView.setY(mBarParams.y);
                mBarView.bringToFront();
            } else {
                vp.addView(mBarView, mBarParams.width, mBarParams.height);
                mBarView.setX(mBarParams.x);
                mBarView.setY(mBarParams.y);
                mBarView.bringToFront();
            }
        }
    }

    /**
     * 展示float红点提醒
     */
    public void showFloatBallTip(boolean showFlag) {
        // Before init there is no view, and isShowRed is left unchanged.
        if (mBarView == null) return;
        isShowRed = showFlag;
        View right = mBarView.findViewById(R.id.iv_red_right);
        View left = mBarView.findViewById(R.id.iv_red_left);
        if (showFlag) {
            // The dot goes on the side that faces the screen center: a ball on the right shows the
            // left dot.
            boolean isRight = mMetrics.widthPixels / 2 < mBarRect.x;
            left.setVisibility(isRight ? View.VISIBLE : View.GONE);
            right.setVisibility(isRight ? View.GONE : View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
    }

    public void handleRedData(int valid_notice, int activity, int unuse_gift) {
        redPointData.plus(valid_notice, activity, unuse_gift);
        // Counts add up in redPointData, and the dot shows once they yield a scheme, the same
        // scheme a tap later opens.
        showFloatBallTip(redPointData.getDefaultScheme() != null);
    }

    /**
     * Pushed by MediaWebSocketCore: type 1 bar advert, type 2 red point. The next tap on the ball
     * opens url (an afsdk:// scheme or a web page); a red point also shows the red dot until then.
     * A newer config replaces one not opened yet.
     */
    public void addFloatBallConfig(FloatBallConfig config) {
        // A config with no url is ignored, so any pending link stays.
        if (config == null || TextUtils.isEmpty(config.url)) return;
        mConfig = config;
        if (config.type == 2) {
            showFloatBallTip(true);
        }
    }

    private void showMenu(boolean show) {
        // Opening the menu cancels the tuck timer; closing it starts the timer again.
        sendOrCancelDelayEvent(!show);
        isMenuShow = show;
        isSupportDrag = !show;
        if (!show) {
            if (mMenuView.getParent() != null) {
                mWindowManager.removeViewImmediate(mMenuView);
            }
        } else {
            // Width is one ball width for each visible item plus 28 dp. With three items, a ball
            // width of 135 and a density of 3, that is 405 + 84 = 489.
            int count = mMenuView.getChildCount();
            int width = 0;
            for (int i = 0; i < count; i++) {
                if (mMenuView.getChildAt(i).getVisibility() == View.VISIBLE) {
                    width += mBarWidth;
                }
            }
            boolean isRight = mBarRect.x > mMetrics.widthPixels / 2;
            width += SizeUtil.dip2px(mActivity, 28);
            // On the right the menu ends where the ball begins (1080 - 489 - 135 = 456); on the
            // left it starts just past the ball. It uses the ball's y and height.
            mMenuRect.set(isRight ? mMetrics.widthPixels - width - mBarWidth : mBarWidth, mBarRect.y, width, mBarRect.height);
            mMenuView.setBackgroundResource(isRight ? R.drawable.ball_bg_right : R.drawable.ball_bg_left);
            if (mMenuView.getParent() == null) {
                updateMenuParams();
                mWindowManager.addView(mMenuView, mMenuParams);
            }
        }
    }

    public void show() {
        // && binds tighter than ||, so this returns when showing is disabled, or when init has not
        // run and there is no live activity.
        if (!isShowEnabled || mWindowManager == null && !checkActivity()) return;
        // A tucked ball keeps its half-hidden image instead of reloading the icon.
        if (!isBarInside) {
            refreshBarImageView();
        }
        updateOrShowBarLayout();
        sendOrCancelDelayEvent(true);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) return;
        if (mBarView.getParent() != null && checkActivity()) {
            ViewGroup vp = (ViewGroup) mBarView.getParent();
            vp.removeView(mBarView);
        }
        // showMenu(false) starts the tuck timer, so the cancel after it must come second or a
        // hidden ball would still tuck 5 seconds later.
        showMenu(false);
        sendOrCancelDelayEvent(false);
        isShowing = false;
    }

    /**
     * Views stay attached to their parents; only the shared reference is dropped.
     */
    public void destroy() {
        floatBall = null;
    }

    private boolean checkActivity() {
        return !(mActivity == null || mActivity.isFinishing());
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowEnabled(boolean showEnabled) {
        this.isShowEnabled = showEnabled;
    }

    public RedPointData getRedPointData() {
        return redPointData;
    }

    /**
     * A link pushed for the ball (filled by Gson from the bar_advert / red_point message).
     */
    public static class FloatBallConfig {
        /**
         * 1 bar advert, 2 red point
         */
        public int type;
        public String url;

        public FloatBallConfig() {
        }

        public FloatBallConfig(int type, String url) {
            this.type = type;
            this.url = url;
        }
    }

    public interface RedClickListener {
        void onClick();
    }

    /**
     * Runnable that skips its work once cancel has been called, even if the handler still runs it.
     */
    private static abstract class CancelableRunnable implements Runnable {

        private boolean isCancel = false;

        @Override
        public final void run() {
            if (!isCancel) {
                call();
            }
        }

        public void cancel() {
            isCancel = true;
        }

        protected abstract void call();
    }

    /**
     * Mutable position and size in pixels, changed in place by drag and animation code.
     */
    private static class Rect {
        int x;
        int y;
        int width;
        int height;

        public Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public void set(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
