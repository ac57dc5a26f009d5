package com.sec.secangle;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/** Shows a bitmap loaded with asBitmap() in an ImageView (placeholder while loading). */
public class MyImageViewTarget extends ImageViewTarget<Bitmap> {
    public MyImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
