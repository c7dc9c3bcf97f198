package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.view.MenuItem;

/** Menu handling shared by the screens. */
public final class MenuActions {
    /** The position of the activity's class among its configured activity classes, or -1. */
    public static int getInitialPosition(MivorioActivity activity) {
        String[] classNames = activity.getClassNames();
        String activityClassName = activity.getClass().getName();
        // Configured names are relative to the package. "PartsTest$Dashboard" matches the package
        // name, a dot, then that.
        String prefix = activity.getPackageName() + ".";
        int classIndex = 0;
        // classNames must not be null. The first match wins, so a later duplicate is never
        // reached.
        for (String cn : classNames) {
            if (activityClassName.equals(prefix + cn)) {
                break;
            }
            classIndex++;
        }
        // Stays -1 when this class is not among the configured names, so a found index is always
        // within the array.
        if (classIndex >= classNames.length)
            classIndex = -1;
        return classIndex;
    }

    /** The up item finishes the screen; anything else is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // android.R.id.home is the action bar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
