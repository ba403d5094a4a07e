// Stands in for the com.wman.sheep framework (simple RecyclerView adapter over any collection).
package com.wman.sheep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One row per element of the caller's own collection (a List, or any Collection in its iteration
 * order), each from one layout. The list it is made for is named at construction only.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    protected Collection<T> realDatas;
    private final int mItemLayoutId;
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        realDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(RecyclerHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    private T getItem(int position) {
        if (realDatas instanceof List) {
            return ((List<T>) realDatas).get(position);
        }
        Iterator<T> it = realDatas.iterator();
        for (int i = 0; i < position; i++) {
            it.next();
        }
        return it.next();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, int position) {
        final T item = getItem(position);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, item, holder.getLayoutPosition());
                }
            }
        });
    }
}
