// Stands in for the com.wman.sheep framework (what ImageLoaderUtil is to load).
package com.wman.sheep.common.imageloder;

import android.widget.ImageView;

/**
 * An image to load: its url, the view to show it in and the placeholder shown meanwhile (0: none).
 */
public class ImageLoader {
    private final String url;
    private final ImageView imgView;
    private final int placeHolder;

    private ImageLoader(Builder builder) {
        url = builder.url;
        imgView = builder.imgView;
        placeHolder = builder.placeHolder;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public static class Builder {
        private String url;
        private ImageView imgView;
        private int placeHolder;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            this.imgView = imgView;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
