/*
 * Shows a gallery's photos in a swipeable pager and lets the user toggle captions, share the
 * current photo, or set it as wallpaper. Photo file names come from a string-array resource and
 * resolve under one assets folder. The pager adapter builds one viewer fragment per entry and
 * keeps weak references so a caption toggle can reach pages that are already alive. Sharing copies
 * the asset into app-private storage and hands out a provider Uri. Setting a wallpaper first
 * checks the external-storage write permission, then either streams the asset to the wallpaper
 * manager or copies it to public Pictures and offers an attach-data chooser. A registered receiver
 * shows a success toast when a wallpaper change arrives while a direct set is pending.
 */
package com.mivorio.dev623844.app667774;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the page-change listener so scroll and selection events keep each visible page's
 * caption state in step with captionsShown.
 */
public class Gallery103302_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	int selectedIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra.
	 */
	private boolean scrollToIndexOnCreate = true;
	/**
	 * Read once when the activity is built; it removes the wallpaper menu entries and gates both
	 * wallpaper paths.
	 */
	private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private boolean canShare = true;
	private boolean captionsEnabledDefault = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so each register is paired with one
	 * unregister.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct setStream and cleared on failure or when the receiver fires, so
	 * only a change started here produces the success toast.
	 */
	private boolean wallpaperChangePending = false;
	/**
	 * Static, so one ad state is shared by every instance of this activity.
	 */
	private static MivorioActivity.AdState adState = new MivorioActivity.AdState();
	/**
	 * This is the caption state that getItem passes to new fragments and that the captions menu
	 * item flips; onCreate and onRestoreInstanceState overwrite it from saved state.
	 */
	private boolean captionsShown = captionsEnabledDefault;
	/**
	 * Null until onCreate, which runs before the adapter creates fragments; every fragment then
	 * receives this cache.
	 */
	private ImageCache imageCache = null;

	private Uri copyPhotoToStorage(int photoIndex, boolean isWallpaper) {
		String assetFile = getPhotoAssetPath(photoIndex);
		if (assetFile != "") {
			Uri assetUri = Uri.parse(assetFile);
			if (assetUri != null) {
				String realFilename = assetUri.getLastPathSegment();
				// The extension keeps its dot, so "a.png" gives ".png".
				String extension = realFilename.substring(realFilename.lastIndexOf("."));

				String filename;
				if (isWallpaper) {
					if (realFilename != null && !"".equals(realFilename)) {
						filename = "wallpaper";
						extension = realFilename.substring(realFilename.lastIndexOf("."));
					}
					else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else {
					if (realFilename != null && !"".equals(realFilename)) {
						filename = realFilename;
					}
					else {
						filename = "image";
						extension = ".jpg";
					}
				}

				File file = null;

				File filesDir;
				// FROYO and later ask the platform for the public Pictures directory; older
				// versions build the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Gun Wallpapers");
				}
				else {
					filesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gun Wallpapers");
				}

				if (!filesDir.exists()) {
					// The mkdirs result is not checked. If the folder cannot be made, the copy
					// fails later in openFd or FileOutputStream and the failure is shown.
					filesDir.mkdirs();
				}

				String uniqueFile = filesDir.getAbsolutePath();
				if (uniqueFile != null) {
					uniqueFile = uniqueFileUrl(uniqueFile, filename, extension);
				}

				Uri destUri = null;
				if (uniqueFile != null) {
					destUri = Uri.parse(uniqueFile);
					if (destUri != null) {
						file = new File(destUri.getPath());
					}
				}

				// file stays null only if the unique path could not be parsed, and then nothing is
				// copied.
				if (file != null) {
					try {
						// The scan broadcast runs only after a successful copy, so the new file
						// can show up in MediaStore, where findOrInsertMediaUri looks for it.
						copyAssetToFile(getResources().getAssets().openFd(assetFile), file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);
					}
					catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return destUri;
			}
		}

		return null;
	}

	/**
	 * Looks up the MediaStore row whose _data column equals the file's absolute path and returns
	 * its content Uri. If there is no row but the file exists, it inserts one. It returns null
	 * when the file is in neither place.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String imagePath = imageFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();

		// Check if the file exists in the MediaStore. If so,
		// use its URI.
		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID},
				"_data=? ",
				new String[] {imagePath},
				null);

		if (cursor != null && cursor.moveToFirst()) {
			// The row id is appended to the images table Uri; for example, id 42 gives
			// EXTERNAL_CONTENT_URI/42.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}

		// Closes the cursor on the no-row path as well, since the match path closed it before
		// returning.
		if (cursor != null)
			cursor.close();

		// If not found in the MediaStore, but
		// found on the device, insert the file into
		// the MediaStore.
		if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			// Only the path column is filled; the MediaStore fills in the rest.
			values.put(MediaStore.Images.Media.DATA, imagePath);

			return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		// Neither in the MediaStore nor on the device.
		return null;
	}

	private static String uniqueFileUrl(String parent, String title, String ext) {
		String candidate = title + ext;
		File testFile = new File(parent, candidate);
		int index = 0;
		while (testFile.exists()) {
			candidate = title + ++index + ext;
			testFile = new File(parent, candidate);
		}

		return "file://" + parent + File.separator + candidate;
	}

	private void updateFragmentCaption(int index, boolean shown, boolean animate) {
		// The bounds check lets callers pass position + 1 on the last page without effect.
		if (index >= 0 && index < pagerAdapter.getCount()) {
			// instantiateItem returns the fragment already attached at this position, or creates
			// one through getItem.
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if (frag != null) {
				frag.setCaptionVisible(shown, animate);
			}
		}
	}

    /**
     * Copies the asset in 8 KB chunks. Any IOException is printed and rethrown so that
     * copyPhotoToStorage can delete the partial file and report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File file) throws IOException{
		BufferedInputStream buf = null;
        OutputStream out = null;
        try {
			byte[] cache = new byte[8192];

            buf = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int curCount = 0;
            while((curCount = buf.read(cache))!=-1){
                out.write(cache, 0, curCount);
            }

			buf.close();
			out.close();
        }
        catch (IOException e){
            e.printStackTrace();
            throw e;
        } finally {
			try {
				if (buf != null) {
					buf.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e){
				e.printStackTrace();
				throw e;
			}

		}
    }

    /**
     * The same handler gets both OK and Cancel, so it must check which button was pressed.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener clickHandler) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickHandler).setNegativeButton(android.R.string.cancel, clickHandler).create().show();
	}

	/**
	 * Copies the asset into the app's private files directory under a name built from the current
	 * time in milliseconds plus the asset's extension. It then exposes the file through
	 * FileProviderWrapper with the authority "<package>.provider" and grants the receiver read
	 * access. It returns null when sharing is off, when the path is empty, or when any exception
	 * happens during the copy or while building the Uri.
	 */
	private Intent buildShareIntent(int photoIndex) {
		if (canShare) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetFile = getPhotoAssetPath(photoIndex);
			if (assetFile != "") {
				String extension = assetFile.substring(assetFile.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File imageFileToShare = new File(this.getFilesDir(), fileName);

				try
				{
					// Get the image from assets
					InputStream stream = getAssets().open(assetFile);

					byte[] buffer = new byte[1024];

					// Create file and write the stream into it
					FileOutputStream out = new FileOutputStream(imageFileToShare);
					int read;
					// The loop stops when read returns 0 or -1.
					while((read = stream.read(buffer, 0, buffer.length)) > 0)
					{
						out.write(buffer, 0, read);
					}

					// Close the output stream
					out.close();

					// Close the input stream
					stream.close();

					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFileToShare);

					// Set the URI of the stream to image
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

					return shareIntent;
				}
				catch(Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null share intent passes through
	 * as null.
	 */
	private Intent createShareChooser(int photoIndex) {
		if (canShare) {
			Intent shareChooserIntent = buildShareIntent(photoIndex);

			if (shareChooserIntent != null)
			{
				shareChooserIntent = Intent.createChooser(shareChooserIntent,
						getString(R.string.share_using));
			}

			return shareChooserIntent;
		}

		return null;
	}

	/**
	 * Maps a page index to "Gallery103302/gallery_0/<entry>", the same path getItem builds. For
	 * example, index 0 with entry "a.jpg" gives "Gallery103302/gallery_0/a.jpg". An out-of-range
	 * index or an empty entry yields "", which callers check for.
	 */
	private String getPhotoAssetPath(int photoIndex) {
		String photoAssetsFolder = "Gallery103302/" + "gallery_0";
		String photoAssetPath = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery103302_photo_files);
		if (photoIndex >= 0 && photoIndex < photoFiles.length) {
			String photoFile = photoFiles[photoIndex];

			if (photoFile != "") {
				photoAssetPath = photoAssetsFolder + "/" + photoFile;
			}
		}

		return photoAssetPath;
	}

	private void setWallpaper(int photoIndex) {
		if (canSetWallpaper) {
			// Before Gingerbread, set the stream directly unless the chooser is preferred
			boolean useDirectSetStream = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser();

			// The direct route is taken only below Gingerbread when WallpaperHelper does not
			// prefer the chooser; every other case goes through setWallpaperViaChooser.
			if (useDirectSetStream) {
				String photoAssetPath = getPhotoAssetPath(photoIndex);
				if(photoAssetPath != "") {
					try {
						// The flag is set before setStream so that the WALLPAPER_CHANGED broadcast
						// the call triggers is recognized by the receiver.
						wallpaperChangePending = true;
						InputStream imageStream = getResources().getAssets().open(photoAssetPath);
						WallpaperManager.getInstance(this).setStream(imageStream);
						imageStream.close();
						return;
					} catch (IOException ioe) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
				return;
			}

			setWallpaperViaChooser(photoIndex);
		}
	}

	/**
	 * Copies the photo to public storage, resolves a MediaStore content Uri for it and launches an
	 * ATTACH_DATA chooser. If no activity can handle the chooser, it opens the system wallpaper
	 * picker when WallpaperHelper reports one, and otherwise streams the asset directly.
	 */
	private void setWallpaperViaChooser(int photoIndex) {
		if (canSetWallpaper) {
			String photoAssetPath = getPhotoAssetPath(photoIndex);

			if (photoAssetPath != "") {
				// canSetWallpaper is true here, so the copy is named "wallpaper" plus the asset's
				// extension.
				Uri copiedFile = copyPhotoToStorage(photoIndex, canSetWallpaper);
				Uri mediaUri = findOrInsertMediaUri(this, new File(copiedFile.getPath()));
				// With no MediaStore Uri there is nothing to attach, so it returns without
				// feedback.
				if (mediaUri == null) {
					return;
				}

				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				intent.setDataAndType(mediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser start as its own task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					startActivity(chooser);
					return;
				}
				catch (ActivityNotFoundException notFound) {
					if (WallpaperHelper.hasWallpaperPicker()) {
						WallpaperHelper.openWallpaperPicker(this);
						return;
					}

					// Fall back to the old method of setting the image directly
					try {
						if (photoAssetPath != "") {
							try {
								wallpaperChangePending = true;
								InputStream imageStream = getResources().getAssets().open(photoAssetPath);
								WallpaperManager.getInstance(this).setStream(imageStream);
								imageStream.close();
								return;
							} catch (IOException ioe) {
								wallpaperChangePending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								return;
							}
						}

						return;
					}
					catch (NullPointerException npe) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Set to 2, the same code that onRequestPermissionsResult handles.
	 */
	private int storagePermissionRequestCode;

	/**
	 * With the permission already granted, it sets the current page as wallpaper at once.
	 * Otherwise it requests the permission, first through a rationale dialog when the system asks
	 * for one. The grant arrives in onRequestPermissionsResult, which uses whatever page is
	 * current at that time.
	 */
	private void checkPermissionThenSetWallpaper() {
		final String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

		storagePermissionRequestCode = 2;
		int hasPermission = ContextCompat.checkSelfPermission(this, permission);

		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				showConfirmDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery103302_Content.this,
											new String[]{permission}, storagePermissionRequestCode);
								}
							}
						});
			}
			else {
				ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
			}
		}
		else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
 			// The receiver is an inner class and reads the activity's flag directly; wallpaper
 			// changes this activity did not start are ignored.
 			if (wallpaperChangePending) {
				String message = context.getString(R.string.wallpaper_set_successfully);
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}

	/**
	 * fragmentRefs maps each position to a weak reference to the last fragment created there. The
	 * weak references do not keep fragments alive, and they are cleared in destroyItem, so the
	 * caption toggle reaches only pages that still exist.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The count is read from the resource array on every call, so it always matches the
			// array that getPhotoAssetPath uses.
			String[] files = Gallery103302_Content.this.getResources().getStringArray(R.array.Gallery103302_photo_files);
			return files.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;

			Resources rsrc = Gallery103302_Content.this.getResources();
			if (rsrc != null) {
				final String prefix = "Gallery103302/";

				String[] files = rsrc.getStringArray(R.array.Gallery103302_photo_files);

				final String[] titles = rsrc.getStringArray(R.array.Gallery103302_photo_titles);
				final String[] captions =  rsrc.getStringArray(R.array.Gallery103302_photo_captions);

				// Titles and captions use the same position, so those arrays must be at least as
				// long as the files array.
				if (files != null && titles != null && captions != null) {
					final String suffix = "/";

					// A fragment is given the current captionsShown, so pages created after a
					// toggle already use the new state.
					fragment = PhotoViewerFragment.newInstance(prefix + "gallery_0" + suffix + files[position],
							titles[position], captions[position], captionsShown, imageCache);
				}
			}

			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass may return a fragment that already exists; the older reference is
			// cleared before the new one replaces it.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment) object;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}

			return object;
		}
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery103302_activity_title);
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isHomeEnabled() {
		return true;
	}

	@Override
	protected final boolean isAdAllowed() {
		return adState.isAllowed(this, "none");
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_main);
	}
	
	/**
	 * Swaps each unpinned detail theme for its pinned counterpart; any other theme is returned
	 * unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int themeResId = super.getThemeResId();

		if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
			themeResId = R.style.DetailOverrides_PinnedNoImage;
		}

		return themeResId;
	}
	
	@Override
	public final void loadAds()
	{
		super.loadAds();

		// Adds the content ad slot of this screen after the base class's ads.
		AdHelper.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}

	@Override
    public void onBackPressed()
    {	
    	super.onBackPressed();
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override	
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onStart() {
        super.onStart();
    }
    
	@Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key and default that onCreate reads, so both paths give
            // the same value.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        // Restored before the adapter is created, so the first fragments are built with the saved
        // caption state.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledDefault;
		imageCache = ImageCache.getInstance(this);

        IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, changeFilter);

	    pagerAdapter	    = new PhotoPagerAdapter(getSupportFragmentManager());
	    pager               = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp page margin to pixels; at density 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

	    pager.setAdapter(pagerAdapter);
	    pager.setOnPageChangeListener(this);

	    if (scrollToIndexOnCreate) {
		    Bundle extras = getIntent().getExtras();

		    int photoIndex = -1;
		    if (extras != null) {
			    // -1 means no page was requested, and the pager stays on its first page.
			    photoIndex = extras.getInt("index_position", -1);

		    	if (photoIndex != -1) {
				    pager.setCurrentPage(photoIndex, false);
			    }
		    }	    
	    }

	    AdHelper.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
	
    @Override
    public void onDestroy()
    {    
	    super.onDestroy();

	    unregisterReceiver(wallpaperChangedReceiver);
    }

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the user's current state
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// Stored under the key that onCreate and onRestoreInstanceState read.
			savedInstanceState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// When captions are disabled by default, the captions item is removed from the menu.
			if (!captionsEnabledDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (canShare) {
			// The share item is added in code rather than inflated, and always shows as an action
			// with the share icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (canSetWallpaper) {
			// Group ids carry the action: 1 is wallpaper and 3 is share; onContextItemSelected
			// switches on them.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (canShare) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This local uses the pager's current page and hides the field of the same name.
		int selectedIndex = pager.getCurrentItem();

		if (selectedIndex != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
						checkPermissionThenSetWallpaper();
					}

					return true;
				}

				// No item in group 2 is added here; a selection in that group is still consumed.
				case 2:
					return true;

				case 3:	{
					if (canShare) {
						Intent shareChooser = createShareChooser(selectedIndex);

						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}

					return true;
				}
			}
		}

		return super.onContextItemSelected(item);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions: {
				// The current page animates its caption. Other live pages, found through the weak
				// references, change without animation. Pages not yet created pick up
				// captionsShown in getItem.
				captionsShown = !captionsShown;
				int currentIndex = pager.getCurrentItem();
				updateFragmentCaption(currentIndex, captionsShown, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

					if (i != currentIndex && frag != null) {
						frag.setCaptionVisible(captionsShown, false);
					}
				}

				return true;
			}

			case R.id.share: {
				// createShareChooser can return null, for example on a copy failure, so only a
				// chooser is started.
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			}
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) { }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Both pages that can be visible during a swipe are synced; past the last page the bounds
		// check skips position + 1.
		updateFragmentCaption(position, captionsShown, false);
		updateFragmentCaption(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.currentPageView = null;
		updateFragmentCaption(position, captionsShown, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// The same request code 2 that checkPermissionThenSetWallpaper uses; a denied or
			// cancelled request does nothing.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
