/*
 * Glide bitmap transformation that rounds all four corners of the decoded bitmap by a fixed radius
 * in pixels, ignoring the requested output size. equals, hashCode and the disk-cache key all
 * depend on the radius alone. So Glide treats instances with equal radii as the same transform and
 * caches one result per radius.
 */
package com.mellelor.utils.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the four corners of the bitmap by radius pixels.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.mellelor.utils.image.CornerTransform";
    private final float radius;

    public CornerTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the class name followed by the radius as text: radius 8 gives the name
        // ending in CornerTransform8.0.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
