/*
 * ImageView that clips everything it draws to a rounded rectangle covering the whole view. The
 * corner radii are read from layout attributes once in the constructor and applied on every draw.
 */
package com.welbevio.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welbevio.R;

/**
 * 圆角 ImageView，圆角大小由 roundWidth、roundHeight 指定。
 */
public class RoundAngleImageView extends ImageView {
    private float roundWidth;
    private float roundHeight;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 5dp in pixels (10 px at density 2.0), used when an attribute is
        // absent.
        float def = 5 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, def);
        roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, def);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundWidth, roundHeight, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image itself is drawn inside the rounded
        // outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
