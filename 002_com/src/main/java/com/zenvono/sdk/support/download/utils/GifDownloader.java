/*
 * Downloads a GIF over HTTP on OkHttp's worker threads, decodes it into a GifDrawable there, and
 * posts the result to the main looper to put on a GifImageView. One shared client and one
 * main-thread handler serve every call. The view's tag holds the url most recently asked for it,
 * and only a weak reference to the view is held while the download runs, so the posted step checks
 * both before showing anything.
 */
package com.zenvono.sdk.support.download.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixrorix.sdk.libx.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 网络 GIF 加载：后台下载 GIF 数据，在主线程设置为 GifImageView 的动画图片。
 */
public class GifDownloader {
    private static final String TAG = "GifDownloader";

    /**
     * Shared by all calls so connections and threads are pooled; a connect over 15 s or a read gap
     * over 30 s ends in onFailure.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The view keeps what it shows when the download or decoding fails. The last url asked for a
     * view wins: an older answer that arrives later is dropped.
     */
    public static void displayImage(final String url, GifImageView imageView) {
        if (url == null || imageView == null) return;
        // The tag records what this view now wants; a later call for the same view overwrites it
        // and makes this answer stale.
        imageView.setTag(url);
        final WeakReference<GifImageView> viewRef = new WeakReference<GifImageView>(imageView);
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, "GIF下载失败:" + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return and
                // a decode error.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Logger.warn(TAG, "GIF下载失败:" + url + " HTTP " + response.code());
                        return;
                    }
                    // Decoding runs here on the OkHttp thread, off the main thread; body.bytes()
                    // holds the whole file in memory first.
                    final GifDrawable drawable = new GifDrawable(body.bytes());
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GifImageView view = viewRef.get();
                            if (view != null && url.equals(view.getTag())) {
                                view.setImageDrawable(drawable);
                            } else {
                                // A drawable no view will show is recycled at once to release its
                                // resources.
                                drawable.recycle();
                            }
                        }
                    });
                } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
                    // UnsatisfiedLinkError is caught too because the GIF decoder relies on a
                    // native library.
                    Logger.warn(TAG, "GIF解码失败:" + url + " " + e);
                }
            }
        });
    }
}
