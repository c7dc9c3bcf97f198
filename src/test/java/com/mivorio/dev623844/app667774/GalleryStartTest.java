/*
 * Launches the activity the manifest marks as launcher, waits for the grid's thumbnails to bind,
 * and checks that there is one for each photo listed in the resources.
 */
package com.mivorio.dev623844.app667774;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {
    @Test
    public void launcherShowsTheGridWithAThumbnailForEachPhoto() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving by intent makes the test follow the manifest instead of naming a class.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();

        // The photo count is read from the resource array, and the bound count is checked against
        // it.
        int photos = activity.getResources().getStringArray(R.array.Gallery103302_photo_index_files).length;
        int bound = TestViews.awaitImages(activity.getWindow().getDecorView(), R.id.thumbnail, photos);
        System.out.println("Screen: " + activity.getTitle() + ", " + bound + " of " + photos + " thumbnails bound");
        // Also pins the shipped photo count at six.
        assertEquals(6, photos);
        assertEquals(photos, bound);
    }
}
