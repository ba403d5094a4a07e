// Stands in for the com.wman.sheep framework (row holder of BaseQuickAdapter).
package com.wman.sheep.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Finds a row's views and sets them; the setters chain.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** Shows the view, or takes it out of the row's layout. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setUrlImageView(int viewId, String url) {
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(viewId));
        return this;
    }

    public BaseViewHolder setUrlImageView(int viewId, String url, int placeholder) {
        Glide.with(itemView.getContext()).load(url).placeholder(placeholder).into((ImageView) getView(viewId));
        return this;
    }

    public BaseViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }
}
