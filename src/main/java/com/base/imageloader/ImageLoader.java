/*
 * Runs all image loads of the process through one instance. RequestCreator collects the URL,
 * target size and error image, and each final call checks the memory cache first. A miss goes to a
 * three-thread pool that downloads, decodes, scales and caches the bitmap, then posts the result
 * to the main thread. Cache keys include the target size, so one URL at two sizes takes two
 * entries. Loads into an ImageView record the latest request for each view in a weak map, and
 * deliver drops the result of any request that a newer one has replaced.
 */
package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images by URL off the main thread into ImageViews, targets or its memory cache:
 * {@code ImageLoader.getInstance(context).load(url).resize(w, h).into(imageView, callback)}.
 */
public class ImageLoader {

    /**
     * Where a delivered bitmap came from.
     */
    public enum LoadedFrom {
        /**
         * Results that pass through submit are always reported as NETWORK, even when loadNow found
         * them in the cache on the worker; only the cache check in into(Target) reports MEMORY.
         */
        MEMORY, NETWORK
    }

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ImageLoader instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Capacity is one eighth of the heap limit, in bytes, since sizeOf counts each bitmap's bytes:
     * a 256 MB limit allows about 32 MB of bitmaps, and the least recently used are evicted first.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three loads run at once; any further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last request made for each ImageView; an older one that ends later is not shown.
     */
    private final Map<ImageView, RequestCreator> viewRequests = new WeakHashMap<>();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is kept, as its application context; contexts passed later are
     * ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    private interface Delivery {
        void loaded(Bitmap bitmap, LoadedFrom from);

        void failed(Exception e);
    }

    private void submit(final RequestCreator request, final Delivery delivery) {
        // An empty URL is reported as a failure without using the pool.
        if (TextUtils.isEmpty(request.url)) {
            postToMain(() -> delivery.failed(new IllegalArgumentException("empty image url")));
            return;
        }
        executor.execute(() -> {
            try {
                final Bitmap bitmap = request.loadNow();
                // Delivery methods always run on the main thread, through postToMain.
                postToMain(() -> delivery.loaded(bitmap, LoadedFrom.NETWORK));
            } catch (final Exception e) {
                postToMain(() -> delivery.failed(e));
            }
        });
    }

    private void postToMain(Runnable runnable) {
        // Runs at once when already on the main thread, so the delivery can happen before the
        // calling method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private Bitmap download(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("image request failed: HTTP " + response.code());
            }
            byte[] bytes = body.bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        }
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        // If both sides are 0 or less, the original is kept. If one side is, it is derived from
        // the other by the aspect ratio: a 400x300 bitmap with resize(200, 0) gets a height of
        // 300*200/400 = 150, and Math.max keeps it at least 1.
        if (width <= 0 && height <= 0) {
            return bitmap;
        }
        if (width <= 0) {
            width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        } else if (height <= 0) {
            height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        }
        // When the size already matches, the same bitmap is returned without a copy.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * One load: the URL with its size and error image, ended by fetch, into or get.
     */
    public class RequestCreator {
        private final String url;
        private int targetWidth;
        private int targetHeight;
        private int errorResId;

        RequestCreator(String url) {
            this.url = url;
        }

        /**
         * Scales the bitmap to this size in pixels; 0 for one side keeps the aspect ratio, 0 for
         * both keeps the image's own size.
         */
        public RequestCreator resize(int targetWidth, int targetHeight) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            return this;
        }

        /**
         * The drawable shown in the ImageView, or handed to the Target, when the load fails.
         */
        public RequestCreator errorHolder(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * Loads the image into the memory cache only.
         */
        public void fetch() {
            fetch(null);
        }

        public void fetch(final Callback callback) {
            // With an empty URL and no callback there is nobody to tell, so nothing is done; with
            // a callback, the empty URL goes on to submit, which reports the failure.
            if (TextUtils.isEmpty(url) && callback == null) {
                return;
            }
            // A cached bitmap is reported without a new download; with no callback, fetch simply
            // returns.
            Bitmap cached = memoryCache.get(key());
            if (cached != null) {
                if (callback != null) {
                    postToMain(() -> callback.onSuccess(cached));
                }
                return;
            }
            // loadNow on the worker puts the bitmap into the cache, so a fetch with no callback
            // still fills the cache.
            submit(this, new Delivery() {
                @Override
                public void loaded(Bitmap bitmap, LoadedFrom from) {
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                }

                @Override
                public void failed(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }

        public void into(ImageView imageView) {
            into(imageView, null);
        }

        public void into(final ImageView imageView, final Callback callback) {
            synchronized (viewRequests) {
                // Recorded before the cache check, so that any older request still running for
                // this view is ignored when it ends.
                viewRequests.put(imageView, this);
            }
            Bitmap cached = memoryCache.get(key());
            if (cached != null) {
                // A cache hit also goes through deliver, so the view's entry is cleared and the
                // callback fires just as after a download.
                postToMain(() -> deliver(imageView, callback, cached, null));
                return;
            }
            submit(this, new Delivery() {
                @Override
                public void loaded(Bitmap bitmap, LoadedFrom from) {
                    deliver(imageView, callback, bitmap, null);
                }

                @Override
                public void failed(Exception e) {
                    deliver(imageView, callback, null, e);
                }
            });
        }

        private void deliver(ImageView imageView, Callback callback, Bitmap bitmap, Exception error) {
            synchronized (viewRequests) {
                // A newer into call for the same view has replaced this request, so its result is
                // dropped and neither the view nor the callback is touched.
                if (viewRequests.get(imageView) != this) {
                    return;
                }
                // The entry is cleared once the request is delivered, so the map holds only loads
                // that are still pending.
                viewRequests.remove(imageView);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            } else {
                // 0 means no error image; the view then keeps whatever it showed before.
                if (errorResId != 0) {
                    imageView.setImageResource(errorResId);
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }

        public void into(final Target target) {
            Bitmap cached = memoryCache.get(key());
            if (cached != null) {
                // Targets get no check for a replacing request: each call delivers its result, and
                // a cache hit skips onPrepareLoad.
                postToMain(() -> target.onBitmapLoaded(cached, LoadedFrom.MEMORY));
                return;
            }
            // onPrepareLoad gets a null placeholder. It runs or is posted before the work is
            // submitted, so it reaches the target before the result does.
            postToMain(() -> target.onPrepareLoad(null));
            submit(this, new Delivery() {
                @Override
                public void loaded(Bitmap bitmap, LoadedFrom from) {
                    target.onBitmapLoaded(bitmap, from);
                }

                @Override
                public void failed(Exception e) {
                    // The error drawable is looked up on the main thread when the load fails; an
                    // id of 0 gives null.
                    Drawable errorDrawable = errorResId != 0 ? context.getDrawable(errorResId) : null;
                    target.onBitmapFailed(e, errorDrawable);
                }
            });
        }

        /**
         * Loads on the calling thread; not for the main thread.
         */
        public Bitmap get() throws IOException {
            // Unlike the async calls, an empty URL here throws instead of being reported to a
            // callback.
            if (TextUtils.isEmpty(url)) {
                throw new IOException("empty image url");
            }
            return loadNow();
        }

        /**
         * Used by get and by the worker threads. On a cache miss it downloads, scales and then
         * caches the bitmap under the size-aware key, so two loads of the same key running at once
         * may both download.
         */
        private Bitmap loadNow() throws IOException {
            String key = key();
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap == null) {
                bitmap = scale(download(url), targetWidth, targetHeight);
                memoryCache.put(key, bitmap);
            }
            return bitmap;
        }

        private String key() {
            // A URL u with resize(200, 0) gets the key "u@200x0", separate from the unresized
            // entry "u@0x0".
            return url + "@" + targetWidth + "x" + targetHeight;
        }
    }
}
