package com.sh.wztx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the backend stand-in, launches MainActivity on Robolectric,
 * lets the looper run, and
 * writes what is on screen to target/screen.txt (view tree) and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartGame {

    @Test
    public void start() throws Exception {
        // Only when run with -Dstart.log=true: Robolectric's log output is sent to standard output
        // and Game.debugLog is called.
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
            Game.debugLog();
        }
        BackendServer.get().start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The activity's window, then each dialog shown over it.
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView().getRootView());
        // Dialogs that were shown and later dismissed can still be listed here, which is why
        // isShowing is checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        StringBuilder tree = new StringBuilder();
        View root = windows.get(0);
        // Sized from the activity window. createBitmap rejects a zero width or height, so a root
        // that was never laid out still yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            describe(window, "", tree);
            canvas.save();
            // Centres each window on the activity's. For example, a 1920x1080 root and an 800x600
            // dialog translate by (560, 240), and the root itself translates by (0, 0).
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // Both files go under target relative to the working directory, which must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.txt"))) {
            out.write(tree.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(tree);
    }

    /**
     * Appends one line per visible view, indented two more spaces per level. A view that is not
     * VISIBLE is skipped along with its whole subtree.
     */
    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry, such as a generated one, makes getResourceEntryName
            // throw; the view is then listed without a name.
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
