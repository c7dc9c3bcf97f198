// Stand-in for the Android Support Library's GridLayoutManager, which the registries here don't
// serve: one column per span.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        // Unlike the library, accepts spans below one.
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.relayout();
        }
    }

    @Override
    int columns() {
        return spanCount;
    }
}
