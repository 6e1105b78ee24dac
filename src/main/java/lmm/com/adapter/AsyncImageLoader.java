package lmm.com.adapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public class AsyncImageLoader {
	// url -> loaded picture; the system may drop a picture when memory runs low
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/**
	 * Returns the cached picture at once. Otherwise returns null, downloads on a new thread and
	 * hands the result (null if the download failed) to the callback on the main thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				Drawable drawable = (Drawable) message.obj;
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				imageCallback.imageLoaded(drawable, imageView, imageUrl);
			}
		};
		new Thread() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, loadImageFromUrl(imageUrl)));
			}
		}.start();
		return null;
	}

	// Blocking download, decoded to a BitmapDrawable; null on failure
	public static Drawable loadImageFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
