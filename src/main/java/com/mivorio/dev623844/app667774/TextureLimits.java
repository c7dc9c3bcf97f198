package com.mivorio.dev623844.app667774;

/** The largest bitmap the hardware canvas draws, 0 until MaxTextureSizeLinearLayout records it. */
public final class TextureLimits {
    /**
     * This field is static and shared. ImageLoadTask reads 0 as no limit.
     */
    public static int maxWidth;
    public static int maxHeight;
}
