/*
 * Names the ad slots passed to AdHelper.loadAds; only CONTENT exists.
 */
package com.mivorio.dev623844.app667774;

public final class AdConfig {
    public enum Slot { CONTENT }
}
