package com.mivorio.dev623844.app667774;

/** The points at which an interstitial helper runs its pending action. */
public final class HelperState {
    /**
     * These are plain ints rather than an enum. A helper's getState returns one of them.
     */
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_STOP = 2;
    public static final int ON_STOP_OR_RESUME = 3;
}
