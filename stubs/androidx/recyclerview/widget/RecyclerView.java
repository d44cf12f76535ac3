// Stand-in for androidx's RecyclerView: a ScrollView of rows of spans.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private GridLayoutManager layout;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        this.layout = layout;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        layoutItems();
    }

    /**
     * Rebuilds every row and binds all items on each call, whereas androidx binds visible items
     * and reuses their views.
     */
    private void layoutItems() {
        rows.removeAllViews();
        LinearLayout row = null;
        int spans = layout.spanCount, used = spans;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int span = adapter.getSpanSize(i, spans);
            if (used + span > spans) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                rows.addView(row);
                used = 0;
            }
            View view = adapter.getItemView(row, i);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            row.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
            used += span;
        }
    }

    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract View getItemView(ViewGroup parent, int position);

        public abstract int getSpanSize(int position, int spanCount);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.layoutItems();
            }
        }

        /**
         * Relays out the whole list regardless of the range, unlike androidx.
         */
        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
