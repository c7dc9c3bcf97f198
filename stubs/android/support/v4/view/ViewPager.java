// Stand-in for the Android Support Library's ViewPager, which the registries here don't serve.
// It shows the current page full size, keeps its neighbours instantiated through the adapter, and
// moves one page when a horizontal drag covers a third of its width.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final SparseArray<Object> pages = new SparseArray<Object>();
    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private int dragOffset;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a FragmentStatePagerAdapter is accepted, where the library's ViewPager takes any
     * PagerAdapter.
     */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored and the page jumps at once. onPageScrollStateChanged is never
     * called, unlike the library's ViewPager, which animates the move and reports dragging,
     * settling and idle states.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        requestLayout();
        if (changed && listener != null) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    private void populate() {
        for (int position = 0; position < adapter.getCount(); position++) {
            Object page = pages.get(position);
            if (Math.abs(position - currentItem) <= 1) {
                if (page == null) {
                    pages.put(position, adapter.instantiateItem(this, position));
                }
            } else if (page != null) {
                pages.remove(position);
                adapter.destroyItem(this, position, page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A page the pager does not hold stays out of sight.
            int left = 2 * (width + pageMargin);
            for (int p = 0; p < pages.size(); p++) {
                if (adapter.isViewFromObject(child, pages.valueAt(p))) {
                    left = (pages.keyAt(p) - currentItem) * (width + pageMargin) + dragOffset;
                }
            }
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = (int) (event.getX() - downX);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int distance = (int) (event.getX() - downX);
                dragOffset = 0;
                if (Math.abs(distance) > getWidth() / 3) {
                    setCurrentItem(currentItem + (distance < 0 ? 1 : -1), true);
                }
                requestLayout();
                return true;
            default:
                return false;
        }
    }
}
