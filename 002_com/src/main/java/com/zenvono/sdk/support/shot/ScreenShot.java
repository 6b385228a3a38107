/*
 * Captures a view's drawing as a bitmap, shows it in a full-screen overlay window with a shutter
 * sound, fades the overlay out, then saves the image as a JPEG in public external storage and
 * registers it with the media scanner. takeScreenshot builds the bitmap and hands off to
 * startAnimation. At the end of the fade, startAnimation's animator callback calls
 * saveBitmapToSystem, removes the overlay and runs the caller's finisher. mScreenBitmap holds the
 * image from capture until it is saved, and is then cleared. The constructor casts its context to
 * Activity to reach the window manager, so it must be given one.
 */
package com.zenvono.sdk.support.shot;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.ixrorix.sdk.libx.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShot {
    private Context mContext;
    private Display mDisplay;
    private View mScreenshotLayout;
    /**
     * Set by takeScreenshot and read in the animator callback when the fade ends, then set to null
     * there.
     */
    private Bitmap mScreenBitmap;
    private ImageView mScreenshotView;

    private WindowManager.LayoutParams mWindowLayoutParams;
    private WindowManager mWindowManager;
    private DisplayMetrics mDisplayMetrics;
    private MediaActionSound mCameraSound;
    private float mBgPadding;

    public ScreenShot(Context ctx) {
        mContext = ctx;
        LayoutInflater layoutInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so that it can be shown later as its own window through
        // WindowManager.addView.
        mScreenshotLayout = layoutInflater.inflate(R.layout.window_global_screenshot, null);
        mScreenshotView = (ImageView) mScreenshotLayout.findViewById(R.id.global_screenshot);
        mScreenshotLayout.setFocusable(true);
        mScreenshotLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Intercept and ignore all touch events
                return true;
            }
        });

        // Throws ClassCastException if ctx is not an Activity; the overlay is added to that
        // activity's window manager.
        mWindowManager = ((Activity) ctx).getWindowManager();

        // Full-screen translucent window of type LAST_APPLICATION_WINDOW laid out over the whole
        // screen, so the captured image covers the activity while it fades.
        mWindowLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowLayoutParams.setTitle("ScreenshotAnimation");

        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mDisplayMetrics);

        // 20dp converted to pixels with the display density; at a density of 2, for example, this
        // gives 40.
        mBgPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, mDisplayMetrics);

        // MediaActionSound exists from API 16, so older devices get no shutter sound; the same
        // check guards play() in startAnimation, where mCameraSound would otherwise be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mCameraSound = new MediaActionSound();
            mCameraSound.load(MediaActionSound.SHUTTER_CLICK);
        }
    }

    /**
     * 截取整个手机屏幕
     */
    public void takeScreenshot(View v,Runnable finisher, boolean statusBarVisible, boolean navBarVisible) {
        // A null bitmap skips the overlay and runs finisher at once, so finisher runs on both
        // paths.
        mScreenBitmap = createBitmap(v);
        if (mScreenBitmap == null) {
            finisher.run();
            return;
        }
        mScreenBitmap.prepareToDraw();
        startAnimation(finisher, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels,
                statusBarVisible, navBarVisible);
    }

    private void startAnimation(final Runnable finisher, int w, int h,
                                boolean statusBarVisible, boolean navBarVisible) {
        mScreenshotView.setImageBitmap(mScreenBitmap);
        mScreenshotLayout.requestFocus();

        // Adding the view shows the overlay at full opacity; the animator's last frame removes it.
        mWindowManager.addView(mScreenshotLayout, mWindowLayoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mCameraSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        // The still image stays for 1000 ms, then alpha goes from 1 to 0 over 500 ms, so about 1.5
        // s pass before saving starts.
        mScreenshotLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                //start animation

                ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        // Only the last frame reaches the end value 0. Saving comes before the
                        // bitmap is nulled because it needs the image, and removeView runs before
                        // finisher so the overlay is gone when the caller resumes.
                        if (value == 0) {
                            saveBitmapToSystem(mScreenBitmap);
                            mWindowManager.removeView(mScreenshotLayout);
                            mScreenBitmap = null;
                            mScreenshotView.setImageBitmap(null);
                            finisher.run();
                        } else {
                            mScreenshotLayout.setAlpha(value);
                        }
                    }
                });
                anim.setDuration(500);
                anim.start();
            }
        }, 1000);

    }



    /**
     * 保存文件到系统相册
     */
    public void saveBitmapToSystem(Bitmap bitmap) {
        try {
            // Falls back from Pictures to DCIM to Downloads, taking the first public folder that
            // already exists; Downloads is used whether or not it exists.
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!path.exists()) {
                path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
            if (!path.exists()) {
                path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }
            File file = new File(path, "ScreenShots");

            if (!file.exists())
                file.mkdir();
            String SaveImageFilePath = file.getAbsolutePath();
            Logger.info("shot", SaveImageFilePath);
            // The name is screen_ followed by System.currentTimeMillis() and .jpeg, so two saves
            // in the same millisecond get the same name.
            String imagepath = SaveImageFilePath + "/screen_"
                    + System.currentTimeMillis() + ".jpeg";
            final File filepic = new File(imagepath);
            if (filepic.exists()) {
                filepic.delete();
            } else {
                filepic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filepic);
            if (null != fos) {
                try {
                    // JPEG at quality 90. The finally block closes the stream even if compress or
                    // flush throws; the exception then reaches the outer catch, which skips the
                    // toast and the scan.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Shown only after the file has been written and closed.
                ToastUtil.toastLong(mContext,mContext.getString(R.string.af_reg_view_take_picture_tip));
                // The file is registered for the gallery by a scan broadcast and a scanner
                // connection.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(filepic);
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                // The client needs the connection to call scanFile and disconnect, but the
                // connection is built from the client, so setMsc links them after both exist and
                // before connect().
                class CMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
                    MediaScannerConnection msc;

                    @Override
                    public void onMediaScannerConnected() {
                        // Runs once the connection is up and asks for this one file to be scanned
                        // as image/jpeg.
                        msc.scanFile(filepic.getAbsolutePath(), "image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Disconnects after the single scan completes, releasing the connection.
                        msc.disconnect();
                    }

                    public void setMsc(MediaScannerConnection msc) {
                        this.msc = msc;
                    }
                }
                CMediaScannerConnectionClient cMediaScannerConnectionClient =
                        new CMediaScannerConnectionClient();
                MediaScannerConnection msc = new MediaScannerConnection(mContext,
                        cMediaScannerConnectionClient);
                cMediaScannerConnectionClient.setMsc(msc);
                msc.connect();

            }
        } catch (Exception e) {
            // A failure in finding the folder, writing or scanning is only printed; the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    private static Bitmap createBitmap(View view) {
        // Enabling and building the cache makes getDrawingCache return the view's current drawing;
        // the result can be null, which takeScreenshot checks.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        return bmp;
    }

}
