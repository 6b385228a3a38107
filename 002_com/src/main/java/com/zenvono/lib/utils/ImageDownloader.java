/*
 * Loads network images into ImageViews through two cache levels. The first is an in-memory map of
 * soft references keyed by URL; the second is a file in the app's cache directory named after the
 * URL's hashCode. Only if both miss does it download on a shared three-thread pool. Each worker
 * posts its result to a Handler made on the calling thread, so loadBitmap and saveImageByUrl must
 * be called on a thread with a Looper, normally the UI thread. The caches, the pool, the directory
 * and the view-to-URL map are static, so every instance returned by get shares them.
 */
package com.zenvono.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	/**
	 * Static, but set again by every constructor; saveImage reads it, so a file can only be
	 * written after at least one instance exists.
	 */
	private static File cacheDir;
	/** 内存缓存 */
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * One pool serves both view loads and saveImageByUrl, so at most three downloads run at once
	 * and the rest wait in its queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let a discarded view be collected; the value is the last URL asked for that view,
	 * which the Handler checks before applying a result.
	 */
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Shown for a non-network URL, while a download runs, and when a cached file fails to decode;
	 * it may be null.
	 */
	private Drawable defaultBmp;
	/**
	 * When false, loadBitmap skips both caches and always downloads, and results are neither saved
	 * to disk nor kept in memory.
	 */
	private boolean isCache = true;

	/**
	 * Read only by saveImageByUrl; loadBitmap takes its listener per call instead.
	 */
	public ImageLoadListener listener;

	public void setDefaultImg(Drawable defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	/**
	 * Creates the af_image subdirectory of the app cache directory if it does not exist yet.
	 */
	@SuppressLint("NewApi")
	private ImageDownloader(Context context) {

		ImageDownloader.cacheDir = new File(context.getCacheDir(), "af_image");
		if (!cacheDir.exists()) cacheDir.mkdirs();
	}

	/**
	 * Returns a fresh instance on each call, so defaultBmp and listener are per instance while the
	 * caches stay shared.
	 */
	public static ImageDownloader get(Context context) {
		return new ImageDownloader(context);
	}

	public ImageDownloader setDefaultBmp(Drawable defaultBmp) {
		this.defaultBmp = defaultBmp;
		return this;
	}

	public void loadBitmap(String url, ImageView imageView) {
		this.loadBitmap(url, imageView, 0, 0, null);
	}

	public void loadBitmap(String url, ImageView imageView, ImageLoadListener imgListener) {
		this.loadBitmap(url, imageView, 0, 0, imgListener);

	}

	/**
	 * Lookup order is memory, then disk, then network; the default image shows until a download
	 * ends. Width and height scale only when both are above zero.
	 */
	public void loadBitmap(String url, ImageView imageView, int width, int height, ImageLoadListener imgListener) {
		// A null or non-http(s) URL fails at once and leaves imageViews untouched.
		if (!URLUtil.isNetworkUrl(url)) {// 非网络链接
			if (imgListener != null) imgListener.failure();
			imageView.setImageDrawable(defaultBmp);
			return;
		}

		// Recorded before any lookup, so a slower download of an earlier URL for the same view is
		// dropped when it arrives.
		imageViews.put(imageView, url);
		if (isCache) {// 获取文件名
			Bitmap bitmap = getBitMapFromCache(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				if (imgListener != null) imgListener.success();

			} else {
				String filename = url;
				if (TextUtils.isEmpty(filename)) {

				} else {
					// The file name is the decimal hashCode of the whole URL.
					filename = String.valueOf(filename.hashCode());

					File bf = new File(cacheDir, filename);
					if (bf.exists()) {
						// A file that does not decode gets the default image and a new download,
						// whose result replaces the file.
						Bitmap bmp = getBitmap(bf);
						if (bmp == null) {
							imageView.setImageDrawable(defaultBmp);
							queueJob(url, imageView, width, height, imgListener);

						} else {
							imageView.setImageBitmap(bmp);
							if (imgListener != null) imgListener.success();

							// A disk hit is promoted to memory so the next request skips file
							// decoding.
							cache.put(url, new SoftReference<Bitmap>(bmp));
						}

					} else {
						imageView.setImageDrawable(defaultBmp);
						queueJob(url, imageView, width, height, imgListener);
					}
				}
			}
		} else {
			imageView.setImageDrawable(defaultBmp);
			queueJob(url, imageView, width, height, imgListener);
		}

	}

	/**
	 * Posts the worker's bitmap, or null, back to the calling thread. If downloadBitmap throws, no
	 * message is sent, so neither the view nor the listener hears back.
	 */
	@SuppressLint("HandlerLeak")
	private void queueJob(final String url, final ImageView imageView, final int width, final int height,
			final ImageLoadListener imgListener) {
		/* Create handler in UI thread. */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				// Example: a view asks for A and then for B; when A finishes, the tag reads B, so
				// A is neither shown, reported nor cached.
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						if (imgListener != null) imgListener.success();
						try {

							// Saved under the same hashed URL name that loadBitmap looks up.
							// When width and height were given, the scaled bitmap is what gets
							// stored.
							if (isCache) saveImage(url, bitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (isCache) cache.put(url, new SoftReference<Bitmap>(bitmap));
					} else {
						if (imgListener != null) imgListener.failure();
					}
				}
			}
		};
		pool.execute(new Runnable() {
			@Override
			public void run() {
				/* Downloading the image. */
				Bitmap bmp;
				try {
					bmp = downloadBitmap(url, width, height);
					Message message = Message.obtain();
					message.obj = bmp;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Downloads at full size without a view and stores the result in both caches, reporting
	 * through the instance's listener field.
	 */
	public void saveImageByUrl(final String url) {
		/* Create handler in UI thread. */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (listener != null) listener.success();
					try {

						if (isCache) saveImage(url, bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (isCache) cache.put(url, new SoftReference<Bitmap>(bitmap));
				} else {
					if (listener != null) listener.failure();
				}

			}
		};
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					/* Downloading the image. */
					Bitmap bmp = downloadBitmap(url, 0, 0);
					Message message = Message.obtain();
					message.obj = bmp;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The listener stays set on this instance and also serves later calls of the one-argument
	 * form.
	 */
	public void saveImageByUrl(final String url, ImageLoadListener imageLoadListener) {
		setListener(imageLoadListener);
		saveImageByUrl(url);
	}

	/**
	 * Null both when the URL was never cached and when its soft reference has been cleared.
	 */
	private Bitmap getBitMapFromCache(String key) {
		Bitmap bitmap = null;
		if (cache.containsKey(key)) {
			SoftReference<Bitmap> softRef = cache.get(key);
			bitmap = softRef.get();
		}
		return bitmap;
	}

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * BitmapFactory returns null for data it cannot decode; a missing file is logged and also
	 * yields null.
	 */
	public static Bitmap getBitmap(File file) {
		FileInputStream fis = null;
		Bitmap bmp = null;
		try {
			fis = new FileInputStream(file);
			bmp = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * @return null: net error
	 */
	private Bitmap downloadBitmap(String uri, int width, int height) throws Exception {
		// Scaling ignores aspect ratio: a 400x200 image asked for at 100x100 comes back 100x100
		// and stretched, while 100x0 keeps the original size.
		Bitmap bmp = getNetBitmap(uri);

		if ((width > 0 && height > 0) && bmp != null) bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
		return bmp;
	}

	/**
	 * Two URLs with equal hashCode share one file and overwrite each other. PNG is lossless, so
	 * quality 100 has no effect, and the whole image is encoded in memory before it is written.
	 */
	private static void saveImage(String url, Bitmap bitmap) throws IOException {
		if (url == null || bitmap == null) return;

		String filename = String.valueOf(url.hashCode());

		File bf = new File(cacheDir, filename);
		FileOutputStream fos = new FileOutputStream(bf);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte b[] = baos.toByteArray();
		try {
			fos.write(b);
		} finally {
			fos.close();
		}
	}

	/**
	 * Returns null for an empty URL or a scheme other than http or https.
	 */
	private static Bitmap getNetBitmap(String uri) {
		Bitmap bmp = null;

		if (TextUtils.isEmpty(uri)) return null;

		if (URLUtil.isHttpUrl(uri)) {
			bmp = getBitmapWithHttp(uri);
		} else if (URLUtil.isHttpsUrl(uri)) {
			bmp = getBitmapWithHttps(uri);
		}

		return bmp;
	}

	/**
	 * Only status 200 is decoded; any other code or an IOException yields null.
	 */
	private static Bitmap getBitmapWithHttp(String uri) {
		Bitmap bmp = null;
		try {
			URL url = new URL(uri);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			if (httpConn.getResponseCode() == 200) {
				InputStream is = httpConn.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				if (is != null) {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Same flow as the plain HTTP path, over an HTTPS connection.
	 */
	private static Bitmap getBitmapWithHttps(String uri) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(uri);
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if (is != null) {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * From API 8 it uses the Context's external cache directory; otherwise it builds
	 * /Android/data/<package>/cache under the external storage root.
	 */
	@SuppressLint("NewApi")
	private String getExternalCacheDir(Context context) {
		if (hasExternalCacheDir()) {
			return context.getExternalCacheDir().getPath();
		}

		final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache";
		return Environment.getExternalStorageDirectory().getPath() + cacheDir;
	}

	/**
	 * FROYO is API level 8.
	 */
	@SuppressLint("NewApi")
	private static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Both callbacks run on the thread that created the Handler, or directly in loadBitmap for
	 * cache hits and rejected URLs.
	 */
	public interface ImageLoadListener {
		public void success();

		public void failure();

	}
}
