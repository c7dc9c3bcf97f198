/*
 * Loads one asset image for an ImageView off the main thread. A bounds-only decode reads the image
 * size, the sample size doubles until both sides fit TextureLimits (a limit of 0 means no limit),
 * and a second decode makes the bitmap. On the main thread the drawable goes into ImageCache under
 * its asset path, and then onto the view only if the view's tag still equals that path.
 * ImageCache.getDrawable starts a task on a cache miss.
 */
package com.mivorio.dev623844.app667774;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, no side above TextureLimits once they are recorded, caches
 * it, and sets it on the view only while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight; the stream
            // is opened again for the real decode.
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: a 160x120 asset with maxWidth 100 fails at size 1 (160 > 100), so the size
            // becomes 2, where 80 fits and the loop stops.
            while (tooLarge(options.outWidth, options.inSampleSize, TextureLimits.maxWidth)
                    || tooLarge(options.outHeight, options.inSampleSize, TextureLimits.maxHeight)) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which onPostExecute ignores, so the view
            // keeps whatever it shows.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream stream = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    private static boolean tooLarge(int side, int sampleSize, int limit) {
        // The side is divided by the sample size and rounded up, so 161 at size 2 counts as 81.
        return limit > 0 && (side + sampleSize - 1) / sampleSize > limit;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // The drawable is cached even when the view has moved on, so a later bind of this path
        // hits the cache.
        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
