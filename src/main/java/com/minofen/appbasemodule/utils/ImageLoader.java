package com.minofen.appbasemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads an image address into a Bitmap with Glide. Must be called on the main thread; the
 * listener is called there too.
 */
public class ImageLoader {

    /**
     * Implement onLoaded and one of onFailed / onLoadFailed: a failure calls onFailed, which by
     * default calls onLoadFailed.
     */
    public static abstract class ImageLoadListener {
        public abstract void onLoaded(Bitmap bitmap);

        public void onFailed() {
            onLoadFailed();
        }

        public void onLoadFailed() {
        }
    }

    public static void load(String url, Context context, final ImageLoadListener listener) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onFailed();
            }
        });
    }

    public static void loadImage(String url, Context context, ImageLoadListener listener) {
        load(url, context, listener);
    }
}
