// Stand-in for lzy NineGridView's com.lzy.ninegrid.NineGridViewAdapter.
package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Supplies the pictures of a NineGridView and reacts to a tap on one of them. */
public abstract class NineGridViewAdapter {
    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<? extends ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = new ArrayList<ImageInfo>(imageInfo);
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
