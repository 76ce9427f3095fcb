package com.mellelor.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide, into any ImageView (Fresco's SimpleDraweeView included: Glide sets
 * the picture in place of the drawee's own).
 */
public class GlideUtils {

    public static void loadUrl(String url, ImageView iv) {
        Glide.with(iv).load(url).into(iv);
    }

    /** Rounded corners, radius in pixels. */
    public static void loadCornerUrl(String url, int radius, ImageView iv) {
        Glide.with(iv).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))))
                .into(iv);
    }

    public static void loadCornerHttpUrl(String url, float radius, ImageView iv) {
        loadCornerUrl(url, Math.round(radius), iv);
    }

    /** Round image of the given size in pixels. */
    public static void loadCircleUrl(String url, int size, ImageView iv) {
        Glide.with(iv).load(url)
                .apply(RequestOptions.circleCropTransform().override(size))
                .into(iv);
    }
}
