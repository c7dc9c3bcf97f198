/*
 * Base class for interstitial helpers. Subclasses report a state and whether another ad is
 * available. The base decides when the caller's callback runs: before showing, right after, or
 * deferred until the host stops or resumes. AdHelper.reset is called wherever the callback runs,
 * and also on every host stop or resume. A static receiver stores the audio item from a Paused
 * broadcast that arrives while awaitingPause is set.
 */
package com.mivorio.dev623844.app667774;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioItem currentAudioItem;
    static boolean awaitingPause;
    /**
     * Holds at most one callback; each showWithCallback replaces any callback that has not run
     * yet.
     */
    private Runnable pendingAction;
    static AudioServiceReceiver audioServiceReceiver;
    boolean enabled = true;

    /**
     * The callback is cleared after it runs, so each one runs at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String state = intent.getStringExtra("");
                    // Only the Paused state matters, and only while awaitingPause is set; the flag
                    // is cleared so the first such broadcast wins.
                    switch (AudioBroadcast.State.valueOf(state)) {
                        case Paused:
                            if (awaitingPause) {
                                currentAudioItem = (AudioItem) intent.getParcelableExtra("");
                                awaitingPause = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    static LocalBroadcastManager localBroadcastManager;

    protected abstract int getState();
    protected abstract void load();
    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract boolean showInterstitial(Activity activity);

    protected abstract boolean hasNext();

    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }

    /**
     * A callback deferred for ON_STOP or ON_STOP_OR_RESUME runs here.
     */
    protected final void onHostStopped() {
        if (getState() == HelperState.ON_STOP || getState() == HelperState.ON_STOP_OR_RESUME) {
            runPendingAction();
        }

        AdHelper.reset();
    }

    protected final void onHostResumed() {
        if (getState() == HelperState.ON_STOP_OR_RESUME) {
            runPendingAction();
        }

        AdHelper.reset();
    }

    /**
     * Returns hasNext(). Example: in state ON_STOP with hasNext true, the callback is held until
     * onHostStopped. With hasNext false, it runs right away.
     */
    public final boolean showWithCallback(Runnable callback) {
        pendingAction = callback;

        // In this state the action runs before anything is shown
        if (getState() == HelperState.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.reset();
        }

        boolean result = hasNext();

        // Run the pending action if the ad wasn't shown or the state asks for it right after
        if (!result || getState() == HelperState.AFTER_SHOW) {
            runPendingAction();
            AdHelper.reset();
        }

        return result;
    }
}
