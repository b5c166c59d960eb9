package com.melvario.component.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Level bar: a horizontal bar showing a level from 0 to 8.
 */
public class CustomProgress extends ProgressBar {
    public static final int MAX_LEVEL = 8;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(MAX_LEVEL);
    }
}
