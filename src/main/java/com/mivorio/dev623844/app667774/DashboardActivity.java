/*
 * Base for dashboard screens that subclasses tailor through two hooks: one hides the action bar,
 * the other loads a content ad into contentAdLayout. Creation also records the initial menu
 * position, and the options menu gains a share item that launches a share intent, with other items
 * going to MenuActions before the superclass.
 */
package com.mivorio.dev623844.app667774;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
  int classIndex = -1;
  private ImageView logoView;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
        actionBar.hide();
    } else if (classIndex == -1) {
      // Set only when the action bar stays visible and no position is stored yet, with -1 marking
      // unset.
      classIndex = MenuActions.getInitialPosition(this);
    }

    if (showContentAd())
      AdHelper.loadAds(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    // Runs on every creation, whether or not a content ad was loaded.
    AdHelper.onActivityCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    // The share item is added in code after inflation, so it appears alongside any items from
    // dashboard_options_menu.
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (logoView != null) {
      logoView.setImageDrawable(null);
      logoView.setBackgroundDrawable(null);
      logoView = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      startActivity(FeatureFlags.createShareIntent(this));
      return true;
    }
    
    // MenuActions gets the first chance at other items, and the superclass sees only those it does
    // not handle.
    return MenuActions.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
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

  protected abstract boolean shouldHideActionBar();
  protected abstract boolean showContentAd();
}
