package com.xiao.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The app's title bar: an AppCompat Toolbar usable from layouts as com.xiao.library.widget.Toolbar. */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
