/*
 * Works through the system set-wallpaper intent: asks the package manager whether any activity
 * handles it, and starts it.
 */
package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    public static boolean useChooser() {
        return true;
    }

    /** Whether a system wallpaper picker is there to take the user. */
    public static boolean hasWallpaperPicker() {
        // Relies on MivorioApplication.onCreate having run, as getInstance is null before that.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
