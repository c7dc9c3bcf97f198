package com.mivorio.dev623844.app667774;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Finds views in a tree, and waits for background image loads to land on the main thread. */
final class TestViews {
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

    /** Idles the main looper until `expected` views with that id show an image, or five seconds pass. */
    static int awaitImages(View root, int id, int expected) throws InterruptedException {
        int count = 0;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && count < expected; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            count = images(root, id, new ArrayList<ImageView>()).size();
        }
        return count;
    }
}
