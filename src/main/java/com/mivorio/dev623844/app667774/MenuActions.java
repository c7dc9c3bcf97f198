package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.view.MenuItem;

import java.util.Arrays;

/** Menu handling shared by the screens. */
public final class MenuActions {
    /** The position of the activity's class among its configured activity classes, or -1. */
    public static int getInitialPosition(MivorioActivity activity) {
        String[] classNames = activity.getClassNames();
        String prefix = activity.getPackageName() + ".";
        String className = activity.getClass().getName();
        return className.startsWith(prefix) ? Arrays.asList(classNames).indexOf(className.substring(prefix.length())) : -1;
    }

    /** The up item finishes the screen; anything else is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
