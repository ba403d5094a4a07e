// Stands in for the com.wman.sheep framework (image loading, over Glide).
package com.wman.sheep.common.imageloder;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads an ImageLoader's url into its view with Glide.
 */
public class ImageLoaderUtil {
    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageLoader img) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(img.getUrl());
        if (img.getPlaceHolder() != 0) {
            request = request.placeholder(img.getPlaceHolder());
        }
        request.into(img.getImgView());
    }
}
