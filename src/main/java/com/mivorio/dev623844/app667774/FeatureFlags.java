package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.content.Intent;

public final class FeatureFlags {
    /** This app sets wallpapers. */
    public static boolean isWallpaperDisabled() {
        // This always returns false, so wallpaper actions stay enabled.
        return false;
    }

    /** A chooser to share a text that names the app and its store page. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is built from the package name, so it follows the application id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser wraps the send intent and takes its title from share_using.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
