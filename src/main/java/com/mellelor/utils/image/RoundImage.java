/*
 * Image view that clips drawing to a rounded rectangle covering the whole view before the image
 * draws, but only when type is 1 and the radius is positive; otherwise it draws normally. Each
 * setter invalidates, so a change shows on the next draw.
 */
package com.mellelor.utils.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that clips its picture to rounded corners (type 1) of roundRadius pixels.
 */
public class RoundImage extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int roundRadius;
    private int type;

    public RoundImage(Context context) {
        super(context);
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == 1 && roundRadius > 0) {
            // The path object is reused across draws, so it is cleared and rebuilt from the
            // current size each time.
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
