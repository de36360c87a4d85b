package com.aldato.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Loads the items' icons ("name.png") from the box off the main thread and shows them; a loaded
 * icon is kept for the next row that asks.
 */
public class IconProvider {

    private final ApiV2RestTemplate restTemplate;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A concurrent map, because worker threads write it and the main thread reads it.
     */
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

    public IconProvider(ApiV2RestTemplate restTemplate, ExecutorService executor) {
        this.restTemplate = restTemplate;
        this.executor = executor;
    }

    public void showIcon(String fileName, ImageView imageView) {
        showIcon(fileName, null, imageView);
    }

    /**
     * Shows the first icon, or the second when the box has no first one.
     */
    public void showIcon(final String fileName, final String fallbackFileName, final ImageView imageView) {
        // The tag marks the latest file asked for this view. If a recycled row asks for another
        // file, the older load's result is dropped at the check below.
        imageView.setTag(fileName);
        Bitmap cached = cache.get(fileName);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old picture so a recycled row does not show it while loading.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(fileName);
                if (bitmap == null && fallbackFileName != null)
                    bitmap = load(fallbackFileName);
                // A failed load is not cached, so the next call asks the box again.
                if (bitmap == null)
                    return;
                // Stored under the first name even when the fallback was loaded, so the next
                // request for that name does not go to the box.
                cache.put(fileName, bitmap);
                final Bitmap shown = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileName.equals(imageView.getTag()))
                            imageView.setImageBitmap(shown);
                    }
                });
            }
        });
    }

    private Bitmap load(String fileName) {
        try {
            byte[] bytes = restTemplate.getForObject("v2/icons/{file}", byte[].class, fileName);
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The largest power of two that keeps the image at least the requested size; a requested size
     * of 0 sets no limit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0)
            return inSampleSize;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For a 2000x1000 image and 500x250 requested, the halves are 1000x500. The size doubles
        // to 4, and 8 would fall below the request, so the result is 4: 500x250.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
