/*
 * Robolectric tests that start the grid screen and the pager screen and use "Share" and "Set as
 * wallpaper" from the long-press context menu and the pager's options menu. Each test checks the
 * intent the action starts and the bytes another app would read. The helpers chain: pager and
 * TestViews.startGrid wait for images, contextMenu and choose press a view and pick a row by group
 * id, and chosen unwraps the chooser intent. Robolectric's getNextStartedActivity removes the
 * intent it returns, so each intent is read right after the action that started it. Permission
 * grants, the rationale flag, dialogs and toasts are shared Robolectric state, which is why the
 * rationale flag is switched back off after use.
 */
package com.mivorio.dev623844.app667774;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Share and set-as-wallpaper from the grid and from the pager. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    /**
     * The asset behind grid item 4 and pager page 4; every shared stream and wallpaper copy is
     * compared byte for byte with it.
     */
    private static final String PHOTO_5 = "Gallery103302/gallery_0/photo_5.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads in 4096-byte chunks until read returns -1, then closes the stream; writing only n
     * bytes keeps a short final chunk from adding stale buffer bytes.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String path) throws IOException {
        return read(app.getAssets().open(path));
    }

    /**
     * Passes the page index as the "index_position" extra, then waits for three photo views to
     * show an image: the current page and its two neighbours.
     */
    private static Gallery103302_Content pager(int position) throws InterruptedException {
        Gallery103302_Content screen = Robolectric.buildActivity(Gallery103302_Content.class,
                new Intent().putExtra("index_position", position)).setup().get();
        TestViews.awaitImages(screen.pager, R.id.photo, 3);
        return screen;
    }

    private static View pagerPhoto(Gallery103302_Content screen) {
        // Looks up the fragment at the pager's current page and returns its photo view, the view
        // that the long-press tests press.
        return ((PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.pager, screen.pager.getCurrentItem())).getView().findViewById(R.id.photo);
    }

    /** Long-presses the view and returns the context menu that shows. */
    private static ListView contextMenu(View view) {
        // performLongClick returns true only if something handled the press, so a view with no
        // context menu fails here.
        assertTrue(view.performLongClick());
        // Runs the main looper's pending work so that the context menu dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Long-presses the view and picks the context menu's item of that group. */
    private static void choose(View view, int group) {
        ListView menu = contextMenu(view);
        // Takes the first row whose group id matches; with the order checked below, group 1 is row
        // 0 and group 3 is row 1. If no row matches, the test fails instead of passing silently.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getGroupId() == group) {
                menu.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no item of group " + group);
    }

    /**
     * Takes the next started intent, expects a chooser, and returns the intent wrapped in
     * EXTRA_INTENT after checking its action. If nothing was started, the null intent throws on
     * getAction.
     */
    private static Intent chosen(Activity screen, String action) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void longPressOpensTheContextMenuOnBothScreens() throws Exception {
        // Grid item 4 offers exactly two rows, with wallpaper before share. Both carry item id 4,
        // the pressed position.
        ListView menu = contextMenu(TestViews.gridItem(TestViews.startGrid(), 4));
        assertEquals(2, menu.getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(4, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(4, share.getItemId());

        // The pager's photo gives the same two groups in the same order.
        menu = contextMenu(pagerPhoto(pager(1)));
        assertEquals(1, ((MenuItem) menu.getAdapter().getItem(0)).getGroupId());
        assertEquals(3, ((MenuItem) menu.getAdapter().getItem(1)).getGroupId());
    }

    @Test
    public void sharingFromTheGridStreamsTheAssetThroughTheAssetProvider() throws Exception {
        Gallery103302 grid = TestViews.startGrid();
        choose(TestViews.gridItem(grid, 4), 3);
        Uri stream = chosen(grid, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The grid shares the asset itself: the asset path is appended to the FileAssetProvider
        // authority, with no copy made.
        assertEquals("content://com.mivorio.dev623844.app667774.provider.FileAssetProvider/" + PHOTO_5, stream.toString());

        ContentResolver resolver = app.getContentResolver();
        assertArrayEquals(asset(PHOTO_5), read(resolver.openInputStream(stream)));
        // A null projection still returns one row, with the file name, the asset's length and the
        // JPEG type.
        Cursor cursor = resolver.query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_5.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(asset(PHOTO_5).length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();

        // A path with no asset behind it must throw. The fail() call catches the case where it
        // opens anyway.
        Uri missing = Uri.parse("content://com.mivorio.dev623844.app667774.provider.FileAssetProvider/Gallery103302/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void sharingFromThePagerStreamsACopyThroughTheFileProvider() throws Exception {
        Gallery103302_Content screen = pager(4);
        // A file where the copies go makes the copy fail: nothing is started.
        File files = screen.getFilesDir();
        // Deleting an empty folder succeeds and then a plain file takes its place, so the copy has
        // nowhere to go.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Puts the folder back, so the next share can copy.
        assertTrue(files.delete() && files.mkdir());

        // The first share comes from the options menu and the second from the context menu. send
        // is read before choose runs, so each chosen call gets its own intent.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        Intent send = chosen(screen, Intent.ACTION_SEND);
        choose(pagerPhoto(screen), 3);
        for (Intent shared : new Intent[] {send, chosen(screen, Intent.ACTION_SEND)}) {
            Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
            // Pager shares go through the ".provider" authority, not through FileAssetProvider.
            assertEquals("com.mivorio.dev623844.app667774.provider", stream.getAuthority());
            // Without this flag the receiving app could not read a URI that points into the app's
            // private files.
            assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(asset(PHOTO_5), read(app.getContentResolver().openInputStream(stream)));
        }
    }

    private void assertOfferedToSetAs(Activity screen, String fileName) throws IOException {
        Intent attach = chosen(screen, Intent.ACTION_ATTACH_DATA);
        assertEquals("media", attach.getData().getAuthority());
        assertEquals("image/*", attach.getType());
        // The copy is written under the public Pictures folder in "Gun Wallpapers", and its
        // contents must equal the asset.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gun Wallpapers/" + fileName);
        assertArrayEquals(asset(PHOTO_5), read(new FileInputStream(copy)));
    }

    @Test
    public void withTheStoragePermissionThePhotoIsCopiedAndOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery103302 grid = TestViews.startGrid();
        choose(TestViews.gridItem(grid, 4), 1);
        assertOfferedToSetAs(grid, "wallpaper.jpg");
        Gallery103302_Content screen = pager(4);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
        // The three saves share one folder within the test, so the second and third copies get
        // numbered names (wallpaper1.jpg, wallpaper2.jpg) instead of overwriting wallpaper.jpg.
        assertOfferedToSetAs(screen, "wallpaper1.jpg");
        choose(pagerPhoto(screen), 1);
        assertOfferedToSetAs(screen, "wallpaper2.jpg");
    }

    /** Without the permission it is asked for first; where a rationale is due, only the dialog's OK asks. */
    private void assertAsksForStorageFirst(Activity screen, Runnable setAsWallpaper) throws IOException {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        setAsWallpaper.run();
        // The app asks for storage with request code 2, which the results below must echo.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent. Reading it here keeps it from being taken for the chooser later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // The results are delivered by hand. Denial starts nothing, and a grant goes straight to
        // the ATTACH_DATA chooser without the action running again.
        screen.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        chosen(screen, Intent.ACTION_ATTACH_DATA);

        // With a rationale due, the next attempt shows a dialog with file_save_permission_request
        // instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        setAsWallpaper.run();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button asks nothing, so the last request is still the same object as
        // before.
        assertEquals(request, shadowOf(screen).getLastRequestedPermission());
        setAsWallpaper.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        // OK makes a new request with code 2, seen as a different request object.
        assertTrue(request != shadowOf(screen).getLastRequestedPermission());
        // The flag is switched off again because the helper runs twice in one test, and the second
        // screen must start with no rationale due.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
    }

    @Test
    public void withoutTheStoragePermissionBothScreensAskForItFirst() throws Exception {
        final Gallery103302 grid = TestViews.startGrid();
        // Runnables let the helper repeat the same action, once per step of the permission flow.
        assertAsksForStorageFirst(grid, new Runnable() {
            public void run() {
                choose(TestViews.gridItem(grid, 4), 1);
            }
        });
        final Gallery103302_Content screen = pager(4);
        assertAsksForStorageFirst(screen, new Runnable() {
            public void run() {
                shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
            }
        });
    }

    private void wallpaperChanged() {
        // Broadcasts the change and idles the main looper, so the app's receiver runs before the
        // toast checks.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoSetAsActivityThePickerOpensOrTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no activity resolves throws. With no
        // ATTACH_DATA handler, the app then sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery103302 grid = TestViews.startGrid();
        Gallery103302_Content screen = pager(1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);

        wallpaperChanged();
        // A change the app did not start shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        choose(TestViews.gridItem(grid, 4), 1);
        // The system wallpaper now shows photo 4's colour.
        TestViews.assertPhoto(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM), 4);
        wallpaperChanged();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
        wallpaperChanged();
        // Two changes after one pager set still add only one toast (count 2), so each set reports
        // once.
        wallpaperChanged();
        assertEquals(2, ShadowToast.shownToastCount());
        TestViews.assertPhoto(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM), 1);

        // Once a picker that handles ACTION_SET_WALLPAPER in the default category exists, both
        // screens start it instead of setting the wallpaper.
        ComponentName picker = new ComponentName("com.android.wallpaper", "com.android.wallpaper.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        choose(TestViews.gridItem(grid, 4), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
        choose(pagerPhoto(screen), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
