/*
 * Drives the shared base classes and custom views under Robolectric, using small test subclasses.
 * A Dashboard subclass with static knobs covers the class-index lookup, ad collapse, action bar,
 * share and up items. An Interstitial subclass records when its action runs for each HelperState.
 * Other tests measure AspectRatioImageView, record texture limits through
 * MaxTextureSizeLinearLayout and check the decode size that follows, count ColumnGridLayoutManager
 * columns on phone and tablet configurations, check that DetachingRecyclerView drops its adapter,
 * and read Glide's decode format. TextureLimits and the AdHelper counter are static, so the tests
 * reset them.
 */
package com.mivorio.dev623844.app667774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The first commit's bases and views that the two screens do not reach by themselves. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Test screen whose hooks read static fields; dashboard sets them before each build because
     * Robolectric constructs the activity itself.
     */
    public static class Dashboard extends DashboardActivity {
        static boolean hideActionBar;
        static String[] classNames;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // setUpActivity runs before super.onCreate, so the layout and title are in place
            // before DashboardActivity's onCreate runs.
            setUpActivity();
            super.onCreate(savedInstanceState);
        }

        @Override public String[] getClassNames() { return classNames; }
        @Override protected String getScreenName() { return "Dashboard"; }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected boolean isHomeEnabled() { return true; }
        /**
         * AdState gives false for the network "none", so the screen refuses ads and
         * AdHelper.loadAds collapses the slot.
         */
        @Override protected boolean isAdAllowed() { return new AdState().isAllowed(this, "none"); }
        @Override protected void inflateLayout() { setContentView(R.layout.photo_index_main); }
        @Override protected boolean shouldHideActionBar() { return hideActionBar; }
        @Override protected boolean showContentAd() { return true; }
    }

    /**
     * Sets the knobs, then builds and fully starts a Dashboard; the knobs stay as set until the
     * next call.
     */
    private static Dashboard dashboard(boolean hideActionBar, String... classNames) {
        Dashboard.hideActionBar = hideActionBar;
        Dashboard.classNames = classNames;
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void dashboardSharesTheAppFindsItsPositionAndFollowsItsHooks() {
        // The counter is static and other tests raise it, so it is zeroed to make the count below
        // exact.
        AdHelper.reset();
        // The package prefix plus "PartsTest$Dashboard" equals the nested class's getName, so the
        // match is at index 1.
        Dashboard dashboard = dashboard(false, "Gallery103302", "PartsTest$Dashboard");
        assertEquals(1, dashboard.classIndex);
        // Creating this one screen counted once since the reset.
        assertEquals(1, AdHelper.screensSinceInterstitial);
        // The ad slot is collapsed because isAdAllowed is false.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
        assertTrue(dashboard.getActionBar().isShowing());
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share).getIcon());

        // The share item starts a chooser; its wrapped intent carries the app name followed by a
        // store link that ends in this package.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Gun Wallpapers ") && text.endsWith("details?id=com.mivorio.dev623844.app667774"));
        // The up item goes to MenuActions.handleMenuItem, which finishes the screen.
        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());

        // With its own name missing, the lookup runs past the array and gives -1.
        assertEquals(-1, dashboard(false, "Gallery103302").classIndex);
        // With the action bar hidden, the test expects it not showing and an index of -1, even
        // though the only name matches.
        Dashboard hidden = dashboard(true, "PartsTest$Dashboard");
        assertFalse(hidden.getActionBar().isShowing());
        assertEquals(-1, hidden.classIndex);
    }

    /** A recycler view of that width, with the grid manager asked for 3 spans, on a screen of its own. */
    private static RecyclerView columnGrid(int width) {
        // A plain activity hosts the grid, so no app screen affects the column count.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        // The width is in pixels, and the height is fixed at 400.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(width, 400));
        // Idling the main looper runs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    /** The columns the grid lays out on its next layout pass. */
    private static int columns(RecyclerView recycler) {
        // The grid's columns are read from the GridView found as the recycler's first child.
        GridView grid = (GridView) recycler.getChildAt(0);
        // Asking for a fresh layout makes the grid recompute its columns before they are read.
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getNumColumns();
    }

    @Test
    public void columnGridKeepsThePhoneSpanAndRecomputesItOnATablet() {
        // Under the default phone configuration the 3 spans are kept even at 1600 px.
        assertEquals(3, columns(columnGrid(1600)));
        // An 800 dp smallest width makes DeviceUtils.isTablet true for activities built from here
        // on.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        // The device's 800 px over 3 spans asks for cells near 266 px: 6 of them in 1600 px.
        RecyclerView recycler = columnGrid(1600);
        assertEquals(6, columns(recycler));
        // Reattaching starts again from the 3 asked for.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(6, columns(recycler));
        // The manager's own span count stays at 3; only the grid's columns change.
        assertEquals(3, ((ColumnGridLayoutManager) recycler.getLayoutManager()).spanCount);
    }

    /**
     * Helper with a fixed state and ad presence; load, loaded and ready always succeed, so only
     * those two choose the path.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean hasAd;
        int runs;
        /**
         * Stays -1 until hasNext runs, then holds how often the action had run at that point.
         */
        int runsBeforeShowing = -1;

        Interstitial(int state, boolean hasAd) {
            this.state = state;
            this.hasAd = hasAd;
        }

        final Runnable action = new Runnable() {
            public void run() {
                runs++;
            }
        };

        @Override protected int getState() { return state; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean showInterstitial(Activity activity) { return hasAd; }

        @Override
        protected boolean hasNext() {
            // hasNext is taken as the moment just before showing, so the run count is captured
            // here.
            runsBeforeShowing = runs;
            return hasAd;
        }
    }

    /** Shows the interstitial and returns how often its action ran: at once, then after a stop and a resume. */
    private static String runsOf(int state, boolean hasAd) {
        Interstitial interstitial = new Interstitial(state, hasAd);
        // Counts one screen, so the check below shows the helper cleared the counter.
        AdHelper.onActivityCreated();
        assertEquals(hasAd, interstitial.showWithCallback(interstitial.action));
        // Builds a string of run counts: at hasNext, after showWithCallback, after a resume, then
        // after the stops.
        String runs = interstitial.runsBeforeShowing + "," + interstitial.runs;
        interstitial.onHostResumed();
        runs += "," + interstitial.runs;
        // Stopping twice checks that the action never runs a second time.
        interstitial.onHostStopped();
        interstitial.onHostStopped();
        assertEquals(0, AdHelper.screensSinceInterstitial);
        return runs + "," + interstitial.runs;
    }

    @Test
    public void interstitialRunsItsActionOnceAtThePointItsStatePicks() {
        // BEFORE_SHOW runs the action ahead of the show, and AFTER_SHOW right after it.
        assertEquals("1,1,1,1", runsOf(HelperState.BEFORE_SHOW, true));
        assertEquals("0,1,1,1", runsOf(HelperState.AFTER_SHOW, true));
        // ON_STOP waits for the stop, while ON_STOP_OR_RESUME takes the resume.
        assertEquals("0,0,0,1", runsOf(HelperState.ON_STOP, true));
        assertEquals("0,0,1,1", runsOf(HelperState.ON_STOP_OR_RESUME, true));
        // With no ad to show, even ON_STOP runs the action at once.
        assertEquals("0,1,1,1", runsOf(HelperState.ON_STOP, false));
    }

    /** Measures an image view with a 200x100 drawable, given these attributes, 300 px wide inside a 200x400 ancestor. */
    private static String measured(String adjust, String widthRatio, int heightSpec) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The attributes give the adjust mode, the id of the ancestor to measure against, and the
        // share of that ancestor to use.
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust).addAttribute(R.attr.parentId, "@id/pager")
                .addAttribute(R.attr.widthRatio, widthRatio).build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(200, 400));
        ancestor.addView(view);
        // The width is exactly 300; the height spec varies per case.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawableWithinItsAncestorsShare() {
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // At ratio 1.0 the width stays at 300, and the 2:1 drawable makes the height 150.
        assertEquals("300x150", measured("width|height", "1.0", exactly300));
        assertEquals("300x150", measured("width", "1.0", exactly300));
        // Adjusting only the height keeps 300 as the height and doubles it for the width, giving
        // 600x300.
        assertEquals("600x300", measured("height", "1.0", exactly300));
        // Half of the 200 px ancestor gives 100 wide, and the 2:1 drawable makes it 50 high.
        assertEquals("100x50", measured("width|height", "0.5", exactly300));
        assertEquals("100x50", measured("width", "0.5", exactly300));
        // As in a vertical scroll view: the unspecified height bounds nothing.
        assertEquals("300x150", measured("width|height", "1.0", View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
    }

    @Test
    public void maxTextureSizeIsRecordedFromAHardwareCanvasAndLimitsDecoding() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // A plain bitmap canvas is not hardware accelerated, so nothing is recorded.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxWidth);

        layout = new MaxTextureSizeLinearLayout(activity, null);
        // A canvas that claims hardware acceleration reports its bitmap limits, which the layout
        // records.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 4096; }
            @Override public int getMaximumBitmapHeight() { return 2048; }
        });
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(2048, TextureLimits.maxHeight);

        // 160x120 is halved to fit 100 px; the cache is left alone, as other tests share it.
        TextureLimits.maxWidth = 100;
        // Calling doInBackground directly decodes on the test thread and skips onPostExecute.
        Bitmap decoded = new ImageLoadTask(new ImageView(activity), "Gallery103302/gallery_0/photo_1.jpg").doInBackground().getBitmap();
        // A sample size of 2 gives 160/2 = 80 and 120/2 = 60; the height limit stays 0, which
        // means none.
        assertEquals(80, decoded.getWidth());
        assertEquals(60, decoded.getHeight());
    }

    /**
     * Runs before and after each test, because the static limits would otherwise shrink decodes in
     * other tests.
     */
    @Before
    @After
    public void clearTextureLimits() {
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(activity)) { };
        recycler.setAdapter(new RecyclerView.Adapter() {
            @Override public int getItemCount() { return 1; }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return holder; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        });
        activity.setContentView(recycler);
        // Idling lays out the single item, so the holder is bound at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, holder.getAdapterPosition());
        // Replacing the content detaches the recycler, and the holder losing its position shows
        // the adapter was dropped.
        activity.setContentView(new View(activity));
        assertEquals(-1, holder.getAdapterPosition());
    }

    @Test
    public void glideFindsGlideConfigurationThroughTheManifest() throws Exception {
        // Reads Glide's private decodeFormat by reflection and expects ARGB_8888 from the
        // configuration the manifest names.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
