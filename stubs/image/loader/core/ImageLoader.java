// Stand-in for the image loading library: OkHttp fetch, BitmapFactory decode, main-thread delivery.
package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.loader.core.request.target.SizedTarget;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private ImageLoader() {
    }

    /**
     * The context is not needed: requests are not tied to its lifecycle.
     */
    public static ImageLoader with(Context context) {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public BitmapRequest asBitmap() {
            return new BitmapRequest(url);
        }

        /**
         * Clears the view, then shows the image once it is loaded. An empty URL leaves the view
         * empty.
         */
        public void into(final ImageView view) {
            view.setImageDrawable(null);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(fetch(url));
                    if (bitmap == null) {
                        return;
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    public static class BitmapRequest {
        private final String url;

        BitmapRequest(String url) {
            this.url = url;
        }

        public BytesRequest toBytes() {
            return new BytesRequest(url);
        }
    }

    public static class BytesRequest {
        private final String url;

        BytesRequest(String url) {
            this.url = url;
        }

        /**
         * Hands the target the image fitted within its size, as PNG bytes (keeping transparency),
         * or calls onLoadFailed when the URL is empty or the load fails.
         */
        public void into(final SizedTarget<byte[]> target) {
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = TextUtils.isEmpty(url) ? null
                            : fit(decode(fetch(url)), target.getWidth(), target.getHeight());
                    if (bitmap == null) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                target.onLoadFailed(null, null);
                            }
                        });
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    final byte[] bytes = out.toByteArray();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(bytes, null);
                        }
                    });
                }
            });
        }
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The response body, or null (logged) on any failure.
     */
    private static byte[] fetch(String url) {
        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return body.bytes();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "load failed: " + url, e);
            return null;
        }
    }

    private static Bitmap decode(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales the bitmap down, keeping its aspect, so that it fits within width x height.
     */
    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
