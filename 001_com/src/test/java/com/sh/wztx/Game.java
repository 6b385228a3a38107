package com.sh.wztx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.libx.CheckPermissionActivity;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.login.ActivityLogin;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.UserMenuItem;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.zenvono.sdk.support.dialog.FirstRegistrationDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * Test helper: the game shell started under Robolectric against the backend stand-in, driven the
 * way a player and the game's script drive it.
 */
final class Game {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Game(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    static BackendServer server() {
        return BackendServer.get().start();
    }

    /** Before each test: the stand-in's defaults, and the fusion core neither initialised nor logged in. */
    static void reset() {
        server().reset();
        SDKCore.get().setInitialized(false);
        SDKCore.get().setUserInfo(null);
    }

    /** Starts MainActivity; the channel SDK's init begins against the stand-in. */
    static Game launch() {
        server();
        debugLog();
        // A fresh install: nothing granted yet, so the permission screen is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return new Game(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The channel SDK's debug marker, which turns its log on: the tests read events and calls there. */
    static void debugLog() {
        File marker = new File(Environment.getExternalStorageDirectory(), ".aflog");
        try {
            marker.getParentFile().mkdirs();
            marker.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view of the float ball's menu, which opens in a window of its own; null while it is closed. */
    static View menuView(Activity activity, int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View root : windowManager.getViews()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Launches, accepts the agreement and grants the permissions, and waits for the game view. */
    static Game enter() {
        Game game = launch();
        game.acceptAgreement();
        game.await(() -> game.activity.nativeAndroid.getRootFrameLayout() != null);
        return game;
    }

    /** What a new process would not carry over: the in-memory login state (saved accounts stay). */
    static void freshProcess() {
        MainActivity.isLogin = false;
        clearStatic(LoginManager.class, "instance");
        clearStatic(UserManager.class, "instance");
    }

    /** A fresh install: no saved accounts either. */
    static void freshInstall() {
        freshProcess();
        clearStatic(UserDao.class, "sInstance");
        clearStatic(UserDao.class, "dbHelper");
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            Field declared = type.getDeclaredField(field);
            declared.setAccessible(true);
            declared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Lets answers still on their way arrive before the test ends, so none reaches the next test. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper for the given time. */
    void run(long millis) {
        for (long i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    static <T extends Dialog> T shownDialog(Class<T> type) {
        // The newest first: a dialog left showing by an earlier test's activity is not this one.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    <T extends Dialog> T awaitDialog(Class<T> type) {
        await(() -> shownDialog(type) != null);
        return shownDialog(type);
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
    }

    /** The user center's side menu item of the event. */
    static UserMenuItem menuItem(ActivityUserCenter center, String event) {
        ViewGroup nav = center.findViewById(R.id.ll_nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            UserMenuItem item = (UserMenuItem) nav.getChildAt(i).getTag();
            if (item.event.equals(event)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + event);
    }

    /** The user center's header title. */
    static String title(ActivityUserCenter center) {
        return ((TextView) center.findViewById(R.id.rl_header).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Whether the view, once its scrolling parents bring it into view, shows whole and has a height. */
    static boolean scrollsIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /**
     * Whether the image view shows a word on its picture: more colours than a plain placeholder's
     * one, and room for at least nine tenths of the picture's size, so the word stays readable.
     */
    static boolean showsWord(View view) {
        ImageView image = (ImageView) view;
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = image.getWidth() - image.getPaddingLeft() - image.getPaddingRight();
        int height = image.getHeight() - image.getPaddingTop() - image.getPaddingBottom();
        if (width * 10 < image.getDrawable().getIntrinsicWidth() * 9 || height * 10 < image.getDrawable().getIntrinsicHeight() * 9) {
            return false;
        }
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of a TextView drawn over the view (a later sibling covering it), or null. */
    static String wordOver(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
            View over = parent.getChildAt(i);
            if (over instanceof TextView && over.getLeft() <= view.getLeft() && over.getRight() >= view.getRight()
                    && over.getTop() <= view.getTop() && over.getBottom() >= view.getBottom()) {
                return ((TextView) over).getText().toString();
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, given to its window (so what lies over it is passed). */
    static void tapThrough(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Accepts the first-start agreement, then grants what the permission screen asks. */
    void acceptAgreement() {
        click(awaitDialog(FirstRegistrationDialog.class), R.id.btn_confirm);
        grantPermissions(activity);
    }

    /** Answers the permission screen started from the given activity: every permission granted. */
    void grantPermissions(Activity from) {
        grantPermissions(started(from, CheckPermissionActivity.class));
    }

    /** Grants each permission that the screen asks, until it finishes. */
    static void grantPermissions(CheckPermissionActivity screen) {
        while (!screen.isFinishing()) {
            Intent asked = shadowOf(screen).getNextStartedActivity();
            String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(screen.getApplication()).grantPermissions(names);
            // The answer comes back as the system's permission screen sends it.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        }
    }

    /** The screen the given activity started last, created and shown. */
    <A extends Activity> A started(Activity from, Class<A> type) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The game asks for login; the channel's login screen opens. */
    ActivityLogin openLogin() {
        fromGame("ReqLogin", "");
        return started(activity, ActivityLogin.class);
    }

    /** Logs in with account and password on the login screen, agreement ticked. */
    void login(String username, String password) {
        ActivityLogin screen = openLogin();
        ((EditText) screen.findViewById(R.id.etAccount)).setText(username);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        await(() -> loginSent() != null);
    }

    /** The "uid:token" the game received with ResLogin, or null. */
    String loginSent() {
        for (String call : activity.nativeAndroid.getCallsToGame()) {
            if (call.startsWith("ResLogin:")) {
                return call.substring("ResLogin:".length());
            }
        }
        return null;
    }

    /** Whether the app logged a line with the given text under a tag containing the given one. */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    boolean sent(String call) {
        return activity.nativeAndroid.getCallsToGame().contains(call);
    }

    boolean fromGame(String name, String message) {
        return activity.nativeAndroid.dispatchFromGame(name, message);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
