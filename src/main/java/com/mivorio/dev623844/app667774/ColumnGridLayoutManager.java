package com.mivorio.dev623844.app667774;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that supports responsive spans. It can adjust the column count based on the
 * available screen real estate.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
  protected int spanCount;

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  /**
   * Returns the suggested count until the view is attached, has a width and runs on a tablet.
   * Otherwise it picks the count whose cell width is closest to the device width divided by the
   * suggested count.
   */
  protected final int computeSpanCount(int suggestedSpanCount) {
    RecyclerView recyclerView = recyclerViewRef.get();
    if (recyclerView == null)
      return suggestedSpanCount;

    // A listener is added on every call made at zero width; each one removes itself after its
    // first layout pass.
    if (recyclerView.getWidth() == 0) {
      // in this case we don't really know the bounds of the recycler view yet, so register for
      // layout updated. We will trigger a relayout when we know the bounds.
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
      return suggestedSpanCount;
    }

    Context context = recyclerView.getContext();

    // if we aren't on a tablet then no need to calculate a responsive grid count
    if (!DeviceUtils.isTablet(context))
      return suggestedSpanCount;

    int recyclerViewWidth = recyclerView.getWidth();
    int deviceWidth = DeviceUtils.getDeviceWidth(context);
    // suggestedSpanCount must be above zero or this divides by zero.
    int idealCellWidth = deviceWidth / suggestedSpanCount;

    int minDeviation = Integer.MAX_VALUE;
    int prevDeviation = Integer.MAX_VALUE;
    int greatestBestSpanCount = suggestedSpanCount;
    // Tries up to nine counts from the suggested one and stops once the deviation starts to grow.
    // Example: ideal 400 in a 1200 px view: 3 columns give 0 deviation, so 3 wins.
    for (int i = 0; i < 9; i++) {
      int gridCount = suggestedSpanCount + i;
      int newCellWidth = recyclerViewWidth / gridCount;
      int deviation = Math.abs(newCellWidth - idealCellWidth);
      if (deviation < minDeviation) {
        minDeviation = deviation;
        greatestBestSpanCount = suggestedSpanCount + i;
      } else if (deviation > prevDeviation) {
        break;
      }
      prevDeviation = deviation;
    }

    return greatestBestSpanCount;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerViewRef = new WeakReference<>(view);
    // this.spanCount holds the last requested count, so a recomputation starts from it rather than
    // from an earlier computed value, which is set on the grid alone.
    super.setSpanCount(computeSpanCount(this.spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerViewRef = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);

    // we keep a reference to this so that if the recycler view has grown or shrunk then we can
    // adjust the span count accordingly
    this.spanCount = spanCount;
  }

  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      // if the recycler view changes bounds then we will adjust span count as needed
      ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
