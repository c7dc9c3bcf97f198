package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base activity for the app's screens. Subclasses supply the hooks: layout, title, up arrow, ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * These are class names relative to the package. MenuActions matches this class against them.
     */
    public abstract String[] getClassNames();
    protected abstract String getScreenName();
    protected abstract String getActivityTitle();
    protected abstract boolean isHomeEnabled();
    protected abstract boolean isAdAllowed();
    protected abstract void inflateLayout();

    /**
     * An empty hook, called on every resume.
     */
    public void loadAds() {
    }

    /** The app's theme, set before super.onCreate; public as the framework's own getThemeResId is. */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Inflates the layout, sets the title and turns the up arrow on when the screen asks for it. */
    protected void setUpActivity() {
        inflateLayout();
        setTitle(getActivityTitle());
        // With no support action bar, the up arrow is skipped rather than failing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isHomeEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or the first views inflate with another
        // theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled first; any other item goes to the framework.
        return MenuActions.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /** Whether a screen may show ads from the given network. */
    public static class AdState {
        public boolean isAllowed(Activity activity, String network) {
            // Any network but the literal "none" is allowed, null included.
            return !"none".equals(network);
        }
    }
}
