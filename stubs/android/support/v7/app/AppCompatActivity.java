// Stand-in for the Android Support Library's AppCompatActivity, which the registries here don't
// serve: the framework's activity, action bar and fragment manager do the work.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public FragmentManager getSupportFragmentManager() {
        // New wrapper per call, unlike the library.
        return new FragmentManager(getFragmentManager());
    }
}
