// Stands in for the com.wman.sheep framework (MVP view delegate).
package com.wman.sheep.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The view half of a screen: inflates its layout and finds its views. Made by reflection from the
 * screen's getDelegateClass(), so subclasses keep a public no-argument constructor.
 */
public abstract class AppDelegate {
    protected View rootView;

    protected abstract int getRootLayoutId();

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    public View getRootView() {
        return rootView;
    }

    /** Called once the layout is in place; subclasses bind their views here. */
    public void initWidget() {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        return (V) rootView.findViewById(id);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

    public void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /** The activity whose inflater made the layout. */
    public Activity getActivity() {
        Context context = rootView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
