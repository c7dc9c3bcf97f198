package com.mivorio.dev623844.app667774;

public final class AppResources {
    public static final class AspectRatioStyleable {
        /** 0 adjust flags (1 width, 2 height), 1 height ratio, 2 ancestor id, 3 width ratio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
