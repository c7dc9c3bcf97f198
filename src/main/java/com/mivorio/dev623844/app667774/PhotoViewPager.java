package com.mivorio.dev623844.app667774;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view of the page on screen; dropped when another page is selected. */
    public View currentPageView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        // With smoothScroll false the pager jumps without animating.
        setCurrentItem(page, smoothScroll);
    }
}
