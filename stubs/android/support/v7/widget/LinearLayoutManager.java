// Stand-in for the Android Support Library's LinearLayoutManager, which the registries here don't
// serve: a single column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
