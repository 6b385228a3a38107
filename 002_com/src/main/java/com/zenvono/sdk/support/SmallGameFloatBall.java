/*
 * Shows a draggable icon built from the game's small-game parameter, and opens that parameter's
 * URL in a web activity when the icon is tapped without dragging. Each show call reads the
 * parameter again and hides the view when no icon is set. It rebuilds the view when the activity
 * changes, attaches the view and its touch listener only while it has no parent, then makes it
 * visible and topmost. The touch listener moves the icon with the finger once movement passes the
 * system touch slop, keeps it inside the screen, and tracks whether the gesture still counts as a
 * tap. hide only sets the view GONE and leaves it attached, so a later show reuses it.
 */
package com.zenvono.sdk.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.manager.RouteManager;

/**
 * Eager singleton holding one 50 dp icon in the decor view of the activity that most recently shows it.
 */
public class SmallGameFloatBall {
    private static final SmallGameFloatBall sSmallGameFloatBall = new SmallGameFloatBall();

    private ImageView imageView;
    private int mTouchSlop;
    private boolean isClicked;
    /**
     * Replaced on every show, and the listener reads the URL from this field when the finger
     * lifts, so a tap opens the URL from the latest show.
     */
    private ZenvoNoParameter.SmallGameBean bean;

    private SmallGameFloatBall() {
    }

    public static SmallGameFloatBall get() {
        return sSmallGameFloatBall;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(final Activity activity) {
        bean = ZenvoNoGame.getInstance().getParameter().getSmallGameBean();
        if (bean == null || TextUtils.isEmpty(bean.icon)) {
            hide();
            return;
        }

        // A view created for another activity is detached and dropped, so a new one is made here.
        if (imageView != null && imageView.getContext() != activity) {
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            imageView = null;
        }

        // The view and icon are created only on the first show in an activity. Later calls in the
        // same activity reuse them, so a changed icon is not reloaded.
        if (imageView == null) {
            imageView = new ImageView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    SizeUtil.dip2px(activity, 50),
                    SizeUtil.dip2px(activity, 50)
            );
            imageView.setLayoutParams(params);
            ImageDownloader.get(activity).loadBitmap(bean.icon, imageView);
            // Set together with the view, so the listener always compares against the slop of the
            // activity that owns the view.
            mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        // Because the view and listener are added only while the view has no parent, repeated show
        // calls in one activity never add it twice.
        if (imageView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(imageView);
            imageView.setX(activity.getResources().getDisplayMetrics().widthPixels / 2f);

            imageView.setOnTouchListener(new View.OnTouchListener() {
                // These hold the view position and the raw finger position from ACTION_DOWN, and
                // each move is measured as an offset from them.
                float curX, curY, touchX, touchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            curX = imageView.getX();
                            curY = imageView.getY();
                            isClicked = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float moveX = event.getRawX();
                            float moveY = event.getRawY();

                            // The straight-line distance from the down point, so a finger moved 6
                            // px across and 8 px down gives 10.
                            double distance = Math.sqrt(Math.pow(moveX - touchX, 2) + Math.pow(moveY - touchY, 2));
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            DisplayMetrics displayMetrics = imageView.getResources().getDisplayMetrics();
                            if (distance > mTouchSlop) {
                                // The new x is the start x plus the finger offset, clamped to the
                                // range from 0 to screen width minus view width. With a 1080 px
                                // screen, a 150 px view, curX 900 and +100 px of movement, 1000 is
                                // clamped to 930.
                                float x = curX + moveX - touchX;
                                if (x < 0) x = 0;
                                if (x >= displayMetrics.widthPixels - params.width) x = displayMetrics.widthPixels - params.width;

                                float y = curY + moveY - touchY;
                                if (y < 0) y = 0;
                                if (y >= displayMetrics.heightPixels - params.height) y = displayMetrics.heightPixels - params.width;

                                imageView.setX(x);
                                imageView.setY(y);
                                imageView.bringToFront();
                            }

                            // Once any move reaches the slop, this stays false for the rest of the
                            // gesture.
                            isClicked = isClicked && distance < mTouchSlop;

                            break;
                        case MotionEvent.ACTION_UP:
                            if (isClicked) {
                                RouteManager.startActivityWeb(activity, "", bean.url);
                            }
                            break;
                    }
                    // Every event is consumed, so this view receives the whole gesture and nothing
                    // under it does.
                    return true;
                }
            });
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.bringToFront();
    }

    public void hide() {
        if (imageView != null)
            imageView.setVisibility(View.GONE);
    }
}
