/*
 * Starts a screen by passing the intent straight to the activity's startActivity.
 */
package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
