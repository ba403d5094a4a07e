// Stands in for the com.wman.sheep framework (RecyclerView adapter with item clicks, load more and an empty view).
package com.wman.sheep.rvadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wman.sheep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the caller's own list, one row per item from one layout. With a load-more listener the
 * last row asks for the next page when it comes on screen, until loadMoreEnd; with an empty view,
 * that view is the only row while the list is empty.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x222;
    private static final int TYPE_EMPTY = 0x555;
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_END = 3;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable = true;
    private boolean mEndGone;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private FrameLayout mEmptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract void convert(K helper, T item, int position);

    /** Shows another list (or the same one anew) and makes load more ready again. */
    public void setNewData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mNextLoadEnable = true;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** Once the list is laid out, turns load more off if its rows do not fill the list. */
    public void disableLoadMoreIfNotFullPage() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                boolean full = lm.findFirstCompletelyVisibleItemPosition() > 0
                        || lm.findLastCompletelyVisibleItemPosition() + 1 < getItemCount();
                if (!full) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    /** The page asked for has arrived: the next one may be asked for. */
    public void loadMoreComplete() {
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** There is no next page; the last row says so. */
    public void loadMoreEnd() {
        loadMoreEndComplete(false);
    }

    /** There is no next page; the last row says so, or goes away when gone is true. */
    public void loadMoreEndComplete(boolean gone) {
        mNextLoadEnable = false;
        mEndGone = gone;
        mLoadMoreStatus = STATUS_END;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (emptyView.getLayoutParams() != null) {
                lp.width = emptyView.getLayoutParams().width;
                lp.height = emptyView.getLayoutParams().height;
            }
            mEmptyLayout.setLayoutParams(lp);
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** This adapter shows no header rows, so there are none to remove. */
    public void removeAllHeaderView() {
    }

    /** This adapter shows no footer rows, so there are none to remove. */
    public void removeAllFooterView() {
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int loadMoreCount() {
        boolean shown = mLoadMoreListener != null && mLoadMoreEnable && (mNextLoadEnable || !mEndGone);
        return shown && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        return position == mData.size() ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            return createBaseViewHolder(mEmptyLayout);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOAD_MORE) {
            return createBaseViewHolder(inflater.inflate(R.layout.sheep_load_more, parent, false));
        }
        final K holder = createBaseViewHolder(inflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                convert(holder, mData.get(position), position);
                break;
            case TYPE_LOAD_MORE:
                if (mLoadMoreStatus == STATUS_DEFAULT && mNextLoadEnable) {
                    mLoadMoreStatus = STATUS_LOADING;
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                boolean end = mLoadMoreStatus == STATUS_END;
                holder.setVisible(R.id.sheep_load_more_progress, !end);
                ((TextView) holder.getView(R.id.sheep_load_more_text)).setText(end ? "没有更多了" : "正在加载...");
                break;
            default:
                break;
        }
    }
}
