/*
 * LinearLayout that records the canvas's maximum bitmap width and height into TextureLimits on its
 * first draw, then turns off its own drawing.
 */
package com.mivorio.dev623844.app667774;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a LinearLayout with no background skips onDraw, and the limits would never
        // be read.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        // Only a hardware-accelerated canvas on ICE_CREAM_SANDWICH or later sets the limits;
        // otherwise TextureLimits keeps its values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        // Turns own drawing off after the first pass, so the limits are read at most once; child
        // views still draw.
        this.setWillNotDraw(true);
    }
}
