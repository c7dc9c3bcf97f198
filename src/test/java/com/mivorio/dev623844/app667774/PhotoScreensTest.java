/*
 * Runs the grid and pager screens as a user would: starting the grid, tapping a thumbnail,
 * dragging and setting pages, toggling captions across recreation, and checking titles, ad slots
 * and the up arrow. Image checks wait for loads to finish and compare bitmaps with the expected
 * photo through TestViews. One test shows a finished load being kept off a view whose tag has
 * moved to another asset.
 */
package com.mivorio.dev623844.app667774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The photo grid and the photo pager, used as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    /**
     * Every photo is expected to decode 160 px wide, and TestViews.assertPhoto then checks that it
     * is the right one.
     */
    private static void assertShowsPhoto(ImageView view, int photo) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(160, bitmap.getWidth());
        TestViews.assertPhoto(bitmap, photo);
    }

    @Test
    public void thumbnailsAreDecodedFromTheirAssetsAndCached() throws Exception {
        Gallery103302 grid = TestViews.startGrid();
        List<ImageView> thumbnails = TestViews.images(grid.recyclerView, R.id.thumbnail, new ArrayList<ImageView>());
        for (int i = 0; i < 6; i++) {
            assertShowsPhoto(thumbnails.get(i), i);
        }

        // A second bind of the same photo comes from the cache at once.
        Gallery103302.PhotoAdapter.PhotoViewHolder holder = (Gallery103302.PhotoAdapter.PhotoViewHolder)
                grid.photoAdapter.onCreateViewHolder(new FrameLayout(grid), 0);
        grid.photoAdapter.onBindViewHolder(holder, 2);
        assertSame(thumbnails.get(2).getDrawable(), holder.thumbnail.getDrawable());
        // A cache hit sets the drawable at once and leaves the view untagged.
        assertNull(holder.thumbnail.getTag());
    }

    @Test
    public void aLoadForAViewThatNowWaitsForAnotherPhotoLeavesItAlone() throws Exception {
        // The view starts untagged, and its tag is set to another photo while the load runs.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadTask task = new ImageLoadTask(view, "Gallery103302/gallery_0/photo_5.jpg");
        task.execute();
        view.setTag("Gallery103302/gallery_0/photo_6.jpg");
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper so onPostExecute can
        // run.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        // onPostExecute found the tag naming photo_6 rather than photo_5, so it cached the result
        // but left the view empty.
        assertNull(view.getDrawable());
    }

    private static View shownPage(Gallery103302_Content screen) {
        for (int i = 0; i < screen.pager.getChildCount(); i++) {
            // The child whose left edge is at 0 is taken as the page on screen; null means none
            // was found.
            if (screen.pager.getChildAt(i).getLeft() == 0) {
                return screen.pager.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertShowsPage(Gallery103302_Content screen, int photo) throws InterruptedException {
        // Idles first so that page changes still pending are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View page = shownPage(screen);
        // Waits for the page's one photo to be bound.
        TestViews.awaitImages(page, R.id.photo, 1);
        assertShowsPhoto((ImageView) page.findViewById(R.id.photo), photo);
        String[] titles = screen.getResources().getStringArray(R.array.Gallery103302_photo_titles);
        String[] captions = screen.getResources().getStringArray(R.array.Gallery103302_photo_captions);
        assertEquals(titles[photo], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[photo], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(photo, screen.pager.getCurrentItem());
    }

    private static Gallery103302_Content openPhoto(int position) throws InterruptedException {
        Gallery103302 grid = TestViews.startGrid();
        // The tap must start the pager screen with the position as index_position; that same
        // intent then starts it.
        assertTrue(TestViews.gridItem(grid, position).performClick());
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery103302_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(position, started.getIntExtra("index_position", -1));
        return Robolectric.buildActivity(Gallery103302_Content.class, started).setup().get();
    }

    @Test
    public void tappingAThumbnailOpensThePagerOnThatPhoto() throws Exception {
        assertShowsPage(openPhoto(2), 2);
    }

    private static void touch(View view, int action, float x) {
        // A single-pointer event at height 100, with down and event time both now.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingOrSettingAPageShowsThatPhoto() throws Exception {
        Gallery103302_Content screen = openPhoto(2);
        // Gives the field a non-null value so the check below can see the page listener clear it.
        screen.pager.currentPageView = screen.pager;
        // A drag from 300 to 40 moves 260 px to the left, taking the pager from photo 2 to photo
        // 3.
        touch(screen.pager, MotionEvent.ACTION_DOWN, 300);
        touch(screen.pager, MotionEvent.ACTION_MOVE, 200);
        touch(screen.pager, MotionEvent.ACTION_UP, 40);
        assertShowsPage(screen, 3);
        // The screen's page listener ran: it drops the pager's cached page view.
        assertNull(screen.pager.currentPageView);

        // Jumps without animation.
        screen.pager.setCurrentItem(0, false);
        assertShowsPage(screen, 0);
        // A short drag stays on the page.
        touch(screen.pager, MotionEvent.ACTION_DOWN, 100);
        touch(screen.pager, MotionEvent.ACTION_UP, 60);
        assertShowsPage(screen, 0);
    }

    private static void assertCaptions(Gallery103302_Content screen, int visibility) {
        shadowOf(Looper.getMainLooper()).idle();
        // At least 3 held pages are needed, so that pages kept off screen are checked too.
        assertTrue(screen.pager.getChildCount() >= 3);
        for (int i = 0; i < screen.pager.getChildCount(); i++) {
            assertEquals(visibility, screen.pager.getChildAt(i).findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void theCaptionsItemTogglesEveryPageAndOutlastsRecreation() throws Exception {
        // Starts the pager directly at position 2, without going through the grid.
        ActivityController<Gallery103302_Content> controller = Robolectric.buildActivity(Gallery103302_Content.class,
                new Intent().putExtra("index_position", 2)).setup();
        assertCaptions(controller.get(), View.VISIBLE);
        // The captions item hides the caption on every held page, not only the one shown.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.GONE);

        // Recreation rebuilds the activity and its fragments; captions stay hidden because each
        // fragment's flag lives in its arguments.
        controller.recreate();
        assertCaptions(controller.get(), View.GONE);
        // The restored pager is still on photo 2.
        assertShowsPage(controller.get(), 2);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.VISIBLE);
    }

    @Test
    public void eachScreenShowsTheGalleryTitleNoAdAndAnUpArrowOnlyOnThePager() throws Exception {
        Gallery103302 grid = TestViews.startGrid();
        Gallery103302_Content screen = openPhoto(0);
        for (android.app.Activity activity : new android.app.Activity[] {grid, screen}) {
            // Both screens show the app name as their title and keep the content ad slot
            // collapsed.
            assertEquals("Gun Wallpapers", activity.getActionBar().getTitle().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        }
        // The grid has no up arrow and finds itself at index 0 of its class names.
        assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, grid.initialPosition);
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Up on the pager finishes it.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
