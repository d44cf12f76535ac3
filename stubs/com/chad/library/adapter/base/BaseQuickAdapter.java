// Stand-in for com.chad.library's BaseQuickAdapter: a header and load-more.
package com.chad.library.adapter.base;

import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter {

    private final int layoutResId;
    private List<T> mData;
    private View headerView;
    private boolean loading, loadEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(K helper, T item);

    protected abstract int getItemSpanSize(T item);

    private int headers() {
        return headerView == null ? 0 : 1;
    }

    /**
     * Replaces any earlier header, while the library stacks each added header.
     */
    public void addHeaderView(View header) {
        headerView = header;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        recyclerView.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            if (!loading && !loadEnd && !view.canScrollVertically(1)) {
                loading = true;
                listener.onLoadMoreRequested();
            }
        });
    }

    public void setNewData(List<T> data) {
        mData = data;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /**
     * Only clears the busy flag, so the next scroll to the bottom retries; the library shows a
     * tap-to-retry footer instead.
     */
    public void loadMoreFail() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return headers() + mData.size();
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return position < headers() ? spanCount : getItemSpanSize(mData.get(position - headers()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getItemView(ViewGroup parent, int position) {
        if (position < headers()) {
            return headerView;
        }
        K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        convert(holder, mData.get(position - headers()));
        return holder.itemView;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
