/*
 * Reads screen facts from resources: a smallest width of 600 dp or more counts as a tablet, and
 * the width comes back in pixels.
 */
package com.mivorio.dev623844.app667774;

import android.content.Context;

public final class DeviceUtils {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
