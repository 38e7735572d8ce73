package com.evmerio.congratulationmessages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads message pictures into a file cache keyed by the url and shows them in ImageViews. The
 * picture for a url is downloaded once; later calls read the cached file.
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The url each view should show, so a recycled view never gets an older row's picture. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<>());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/** Loads the picture off the main thread and shows it in imageView when it arrives. */
	public void DisplayImage(final String url, final ImageView imageView, final int id) {
		imageViews.put(imageView, url);
		executor.submit(() -> {
			final Bitmap bitmap = getBitmap(url, id);
			handler.post(() -> {
				if (bitmap != null && url.equals(imageViews.get(imageView))) {
					imageView.setImageBitmap(bitmap);
				}
			});
		});
	}

	/** The picture from the cache, else downloaded into it; null when it cannot be had. */
	public Bitmap getBitmap(String url, int id) {
		File file = cacheFile(url);
		if (!file.exists()) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
				File part = new File(cacheDir, file.getName() + ".part");
				try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(part)) {
					Utils.CopyStream(is, os);
				} finally {
					connection.disconnect();
				}
				part.renameTo(file);
			} catch (Exception e) {
				Log.e("ImageLoader", "picture of message " + id + " not loaded: " + e);
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** True once the picture of this url is in the cache. */
	public boolean getCacheImage(String url) {
		return cacheFile(url).exists();
	}

	private File cacheFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
