package com.mivorio.dev623844.app667774;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Starts the grid, finds views in a tree, waits for background image loads, and tells the placeholder photos apart. */
final class TestViews {
    /** The colour of each placeholder photo, in the order of the photo arrays. */
    static final int[] COLORS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D, 0x7B1FA2, 0xF57C00};

    /**
     * Samples the centre pixel; each channel may differ from the expected colour by up to 7.
     */
    static void assertPhoto(Bitmap bitmap, int photo) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = COLORS[photo];
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }

    /**
     * Counts only image views that already have a drawable, so a view whose image has not loaded
     * is left out. Views are found depth first, in tree order.
     */
    static List<ImageView> images(View view, int id, List<ImageView> found) {
        if (view.getId() == id && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            found.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Starts the grid screen and waits for its six thumbnails. */
    static Gallery103302 startGrid() throws InterruptedException {
        Gallery103302 grid = Robolectric.buildActivity(Gallery103302.class).setup().get();
        awaitImages(grid.getWindow().getDecorView(), R.id.thumbnail, 6);
        return grid;
    }

    /** The grid's item view at that position, as the user touches it. */
    static View gridItem(Gallery103302 grid, int position) {
        // Positions count loaded thumbnails in tree order, which matches the grid's positions only
        // once all six have loaded.
        return (View) images(grid.recyclerView, R.id.thumbnail, new ArrayList<ImageView>()).get(position).getParent();
    }

    /** Idles the main looper until `expected` views with that id show an image, or five seconds pass. */
    static int awaitImages(View root, int id, int expected) throws InterruptedException {
        int count = 0;
        // On timeout this returns the count reached and does not fail.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && count < expected; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            count = images(root, id, new ArrayList<ImageView>()).size();
        }
        return count;
    }
}
