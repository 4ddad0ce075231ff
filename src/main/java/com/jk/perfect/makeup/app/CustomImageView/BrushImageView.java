package com.jk.perfect.makeup.app.CustomImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The eraser's brush indicator. The circle of radius is drawn where a stroke lands, offset
 * pixels above the finger at (centerX, centerY); a small dot marks the finger itself.
 */
public class BrushImageView extends View {

    private static final float DOT_RADIUS = 6f;

    public int offset;
    public float centerX;
    public float centerY;
    public float radius;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3f);
        circlePaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY - offset, radius, circlePaint);
        canvas.drawCircle(centerX, centerY, DOT_RADIUS, dotPaint);
    }
}
