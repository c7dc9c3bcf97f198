/*
 * Holds a playback state enum whose single value is Paused.
 */
package com.mivorio.dev623844.app667774;

public final class AudioBroadcast {
    public enum State { Paused }
}
