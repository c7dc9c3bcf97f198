package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: no ad SDK ships with this app, and every screen says "none". A slot
 * whose screen refuses ads is collapsed.
 */
public final class AdHelper {
    /** Screens created since the last interstitial. */
    static int screensSinceInterstitial;

    private AdHelper() {
    }

    /**
     * This only ever hides the layout. A null layout, another activity type, or a screen that
     * allows ads leaves it as it is.
     */
    public static void loadAds(Activity activity, LinearLayout layout, AdConfig.Slot slot) {
        if (layout != null && activity instanceof MivorioActivity && !((MivorioActivity) activity).isAdAllowed()) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The count is static and process-wide. It rises once per screen creation, and reset sets it
     * back to zero.
     */
    public static void onActivityCreated() {
        screensSinceInterstitial++;
    }

    public static void reset() {
        screensSinceInterstitial = 0;
    }
}
