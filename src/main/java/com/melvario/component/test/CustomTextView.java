/*
 * Subclass of the platform text view that forces a text size of 20 and then draws a one-pixel
 * white border on top of the normal text rendering.
 */
package com.melvario.component.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setColor(Color.WHITE);

        // left, top, bottom and right edges
        canvas.drawLine(0, 0, 0, getHeight(), p);
        canvas.drawLine(0, 0, getWidth(), 0, p);
        // Bottom and right edges sit at height minus one and width minus one because those are the
        // last pixel rows and columns inside the view; at the full height or width the lines would
        // fall outside the view and not show.
        canvas.drawLine(getWidth(), getHeight() - 1, 0, getHeight() - 1, p);
        canvas.drawLine(getWidth() - 1, getHeight(), getWidth() - 1, 0, p);
    }
}
