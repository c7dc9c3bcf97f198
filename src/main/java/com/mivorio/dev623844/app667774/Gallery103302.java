/*
 * Shows the app's bundled image assets as a grid and lets the user open, share or set one as
 * wallpaper. onCreate sizes the grid from the display and hands PhotoAdapter a cell width. Each
 * view holder sends taps back through onItemClick, which opens the detail screen with the
 * position. Long-press menus carry the position as the item id into onContextItemSelected. Setting
 * a wallpaper copies the asset into a public Pictures subfolder, registers it with MediaStore and
 * offers an ACTION_ATTACH_DATA chooser, with WallpaperManager as the direct route. The
 * wallpaperPending flag links a direct set to the toast shown by WallpaperChangeReceiver.
 */
package com.mivorio.dev623844.app667774;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery103302 extends MivorioActivity implements OnItemClickListener {

    /**
     * Static, so the static nested view holder can read both flags. wallpaperEnabled is computed
     * once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so every instance of this activity shares one ad state.
     */
    private static MivorioActivity.AdState adState = new MivorioActivity.AdState();
    /**
     * -1 means not yet fetched; onCreate fills it from MenuActions only in that case.
     */
    int initialPosition = -1;
    PhotoAdapter photoAdapter;
    private int savedPosition = -1;
    /**
     * True from just before a direct WallpaperManager.setStream call until the next
     * ACTION_WALLPAPER_CHANGED broadcast. The receiver toasts success only while it is set.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity
     * lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Request code passed by the rationale dialog's OK button when it asks for storage permission.
     */
    int pendingRequestCode;
    /**
     * Item picked in the context menu. It is read again in onRequestPermissionsResult after the
     * user grants permission.
     */
    private int selectedPosition;
    /**
     * Both values are computed in onCreate from the display size. itemWidth becomes the
     * thumbnail's square side.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private static final int REQUEST_WALLPAPER_PERMISSIONS = 2;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
     */
    private int layoutMode = 1;

    private Uri prepareImageFile(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "sunset.png" gives ".png".
        String ext = fileName.substring(fileName.lastIndexOf("."));

        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                ext = ".jpg";
            } else {
                ext = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                ext = ".jpg";
            }
        }

        File filesDir;
        // API 8 and later use the platform's public Pictures directory. Older versions build the
        // same path from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            final File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            filesDir = new File(pictureDir, File.separator + "Gun Wallpapers");
        } else {
            final File sdCard = Environment.getExternalStorageDirectory();
            filesDir = new File(sdCard + File.separator + "Pictures" + File.separator + "Gun Wallpapers");
        }

        // Creates the folder tree on first use so the name check and the copy have a parent
        // directory.
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        String uri = filesDir.getAbsolutePath();

        if (uri != null) {
            uri = uniqueFileUri(uri, fileName, ext);
        }

        Uri wallpaperUri = null;
        File destFile = null;
        if (uri != null) {
            wallpaperUri = Uri.parse(uri);
            if (wallpaperUri != null) {
                destFile = new File(wallpaperUri.getPath());
            }
        }

        // The copy is attempted only when a destination path could be built. An IOException shows
        // the failure and deletes the partial copy, so the URI then names no file.
        if (destFile != null) {
            try {
                Resources resources = getResources();
                AssetFileDescriptor inputFd = resources.getAssets().openFd(assetPath);
                copyAsset(inputFd, destFile);

                // The scanner broadcast asks the system to index the new file so it can appear in
                // MediaStore, which findOrInsertMediaUri queries next.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return wallpaperUri;
    }

    /**
     * Turns a file into a MediaStore content URI. It first looks for an image row whose DATA
     * column equals the absolute path and returns EXTERNAL_CONTENT_URI/<id>. Because the scan
     * request is asynchronous, that row may not exist yet. In that case it inserts a row holding
     * only DATA if the file exists, and returns null if the file does not.
     */
    private static Uri findOrInsertMediaUri(Context context, File destFile) {
        String path = destFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);

        if (cur != null && cur.moveToFirst()) {
            final int idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
            final int id = cur.getInt(idColumn);
            final Uri mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            // The cursor is closed on both the found and the not-found paths before anything is
            // returned.
            cur.close();
            return mediaUri;
        }
        if (cur != null) {
            cur.close();
        }
        if (destFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileUri(String destDir, String fileName, String ext) {
        String uniqueFileName = fileName + ext;
        File file = new File(destDir, uniqueFileName);

        int counter = 0;
        while (file.exists()) {
            counter++;
            uniqueFileName = fileName + counter + ext;
            file = new File(destDir, uniqueFileName);
        }
        return "file://" + destDir + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. An IOException is printed and rethrown so
     * prepareImageFile can delete the partial file. Closing the buffered output flushes the last
     * bytes, so a close failure is rethrown as well.
     */
    private static void copyAsset(AssetFileDescriptor inputFd, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(inputFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final String[] getClassNames() {
        Resources res = getResources();
        // The class-name list comes from a string-array resource.
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return  getString(R.string.Gallery103302_activity_title);
    }

    @Override
    protected final boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected final boolean isAdAllowed() {
        // Whether ads may show is decided by the shared static adState, using the key "none".
        return adState.isAllowed(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads the content-slot ad after the base class's ads. onCreate also loads this slot
        // directly.
        AdHelper.loadAds(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches context-menu picks. The item id carries the adapter position set in
     * onCreateContextMenu, and the group id picks the action: 1 for wallpaper, 3 for share. Group
     * 2 does nothing, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();

        // -1 is RecyclerView's NO_POSITION, returned when the holder was no longer bound when the
        // menu was built.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // The code and position are stored in fields because the permission result arrives
                // later, in a separate callback.
                pendingRequestCode = REQUEST_WALLPAPER_PERMISSIONS;
                selectedPosition = position;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Both dialog buttons share one listener. Only the positive button requests
                    // the permission; cancel just closes the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery103302.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingRequestCode);
                                }
                            }
                        };

                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WALLPAPER_PERMISSIONS);
                    }
                } else {
                    // With permission already granted, the wallpaper is applied at once.
                    applyWallpaper(selectedPosition);
                }

                // Returns true even while a permission request is still pending; the wallpaper is
                // applied later if the user grants it.
                return true;
            case 2:
                break;
            case 3:
                if (!shareEnabled) {
                    break;
                }

                Intent shareChooser = null;
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // Share builds a content URI on the app's FileAssetProvider authority with the
                    // asset path appended, and uses MIME image/jpeg whatever the extension is. An
                    // empty path leaves without starting anything.
                    String assetPath = getAssetPath(position);
                    if (assetPath == "") {
                        break;
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app667774.provider.FileAssetProvider/" + assetPath));
                    shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                }
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }

                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the layout is set up.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (initialPosition == -1) {
            initialPosition = MenuActions.getInitialPosition(this);
        }

        setUpActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example with a 1080x1920 screen: min(360, 640) = 360, so spanCount = 3, and 3 < 3.0
            // is false, so itemWidth stays 360. With 1920x1080: min(640, 360) = 360, so spanCount
            // = 5, and 5 < 5.33 rounds it up to 6, giving itemWidth = 1920 / 6 = 320.
            int minDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            itemWidth = minDimension;
            spanCount = display.getWidth() / minDimension;
            if (spanCount < ((double) display.getWidth() / (double) itemWidth)) {
                spanCount++;
            }
            itemWidth = display.getWidth() / spanCount;

            // Adapter changes then do not resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // The 4.0 spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdHelper.loadAds(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WALLPAPER_PERMISSIONS:
                // An empty result array, as from a cancelled request, or a denial leaves the
                // wallpaper unchanged. No message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Looks up the detail activity class by name and starts it through Navigator with
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance.
     * If the class is missing, the tap is ignored.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.mivorio.dev623844.app667774.Gallery103302_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException ex) {
            // skip
        }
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

    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper change that follows a direct setStream from this activity shows the
            // success toast, and the flag is then cleared.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array, loading each through
     * ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Clicks report the adapter position to the listener. A context menu is attached only if
         * wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams thumbLp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(thumbLp);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back. Group ids 1 and 3 select the action.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Loaded once in the constructor; getItemCount is its length.
         */
        String[] fileNames;
        Resources resources;
        int arrayId = R.array.Gallery103302_photo_index_files;
        private int thumbSize;
        private OnItemClickListener listener;

        public PhotoAdapter(Context context, int itemWidth, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(arrayId);
            thumbSize = itemWidth;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Thumbnails come from photo_index_files, while getAssetPath reads photo_files at the
            // same position, so the two arrays must line up entry for entry.
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String assetPath = "Gallery103302/gallery_0/" + fileNames[position];
                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                // The view is tagged with the asset path while a load may be pending. A cache hit
                // sets the drawable at once and clears the tag.
                photoViewHolder.thumbnail.setTag(assetPath);

                final BitmapDrawable bitmapDrawable = imageCache.getDrawable(assetPath, loadTask);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbSize and listener passed in by the activity.
            return new PhotoViewHolder(view, thumbSize, listener);
        }
    }

    /**
     * Maps a position to an asset path under Gallery103302/gallery_0/, returning "" when the
     * resource entry is empty.
     */
    private String getAssetPath(int position) {
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Gallery103302_photo_files);
        String assetPath = "";
        if (fileNames[position] != "") {
            assetPath = "Gallery103302/gallery_0/" + fileNames[position];
        }
        return assetPath;
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper asks for a chooser, it hands off to
     * openSetAsChooser. Otherwise it streams the asset straight into WallpaperManager. An
     * IOException clears wallpaperPending and shows a failure toast.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            openSetAsChooser(position);
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            try {
                // Set before setStream so the receiver finds it when the change broadcast arrives.
                wallpaperPending = true;

                Resources res = getResources();
                AssetManager assets = res.getAssets();
                InputStream inputStream = assets.open(assetPath);

                WallpaperManager wm = WallpaperManager.getInstance(this);
                wm.setStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset, gets a MediaStore URI for the copy and offers an ACTION_ATTACH_DATA
     * chooser with read and write grants so the chosen app can open it. Without a media URI it
     * returns silently.
     */
    private void openSetAsChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return;
        }

        // Passes wallpaperEnabled, which is true on this path, as isWallpaper, so the copy
        // is saved as "wallpaper" plus the asset's extension.
        Uri wallpaperUri = prepareImageFile(position, wallpaperEnabled);
        File wallpaperFile = new File(wallpaperUri.getPath());

        Uri mediaUri = findOrInsertMediaUri(this, wallpaperFile);
        if (mediaUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grant flags let the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK on the chooser lets the picked app start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the chooser, WallpaperHelper's picker is used if
            // available. Otherwise the asset is streamed directly into WallpaperManager, as
            // applyWallpaper does.
            boolean showOwnPicker = WallpaperHelper.hasWallpaperPicker();
            if (showOwnPicker) {
                WallpaperHelper.openWallpaperPicker(this);
            } else {
                try {
                    if (assetPath != "") {
                        try {
                            wallpaperPending = true;

                            Resources res = getResources();
                            AssetManager assets = res.getAssets();
                            InputStream inputStream = assets.open(assetPath);

                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(inputStream);
                            inputStream.close();
                        } catch (IOException e1) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException e2) {
                    // skip
                }
            }
        }
    }
}
