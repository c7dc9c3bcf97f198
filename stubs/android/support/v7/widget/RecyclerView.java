// Stand-in for the Android Support Library's RecyclerView, which the registries here don't serve.
// It builds on the framework's GridView, which scrolls and recycles: one column per span, item
// views made and bound through the Adapter, decoration offsets applied as the item's padding.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Items show in a GridView whose column count comes from the layout manager, and decoration
 * offsets become each item view's padding, replacing its own, where the support library adds them
 * outside the child.
 */
public class RecyclerView extends FrameLayout {
    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The bound position, or -1 when the holder is not bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int columns() {
            return 1;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public static class Recycler {
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    private final GridView grid;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final WeakHashMap<View, ViewHolder> holders = new WeakHashMap<View, ViewHolder>();
    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        grid = new GridView(context);
        addView(grid, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setAdapter(final Adapter adapter) {
        for (ViewHolder holder : holders.values()) {
            holder.position = -1;
        }
        holders.clear();
        grid.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null ? null : holders.get(convertView);
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                Rect offset = new Rect();
                for (ItemDecoration decoration : decorations) {
                    offset.setEmpty();
                    decoration.getItemOffsets(offset, holder.itemView, RecyclerView.this, state);
                    offsets.set(offsets.left + offset.left, offsets.top + offset.top,
                            offsets.right + offset.right, offsets.bottom + offset.bottom);
                }
                holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                return holder.itemView;
            }
        });
    }

    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // removeAndRecycleExistingViews is ignored here, while the library's swapAdapter uses it
        // to choose whether to recycle current views.
        setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws here, while the library's RecyclerView accepts null.
        layoutManager.recyclerView = this;
        relayout();
        if (isAttachedToWindow()) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    void relayout() {
        grid.setNumColumns(layoutManager.columns());
    }

    /**
     * The flag is ignored here, unlike the library, which uses it to skip some layout passes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        grid.invalidateViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) {
            layoutManager.onAttachedToWindow(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.onDetachedFromWindow(this, recycler);
        }
    }
}
