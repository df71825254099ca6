/*
 * Keeps one stroke path and paint for a view that only draws. Callers start the path with
 * touch_start, extend it with touch_move, end it with touchUp and recolour it with setColor. None
 * of those calls invalidates, so clearDrawing is the only method here that asks for a redraw; it
 * also empties the path and sets the paint back to blue.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.core.content.ContextCompat;

// Draws the line being dragged over the connect board; the touches themselves go to the activity
public class DrawingView extends View {

    /**
     * The one line on screen; touch_start resets it, so only the latest drag is kept.
     */
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last point reached, which touchUp reuses.
     */
    float lastX, lastY;

    public DrawingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.size_5));
        clearDrawing();
    }

    void touch_start(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    void touch_move(float x, float y) {
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Adds a segment to the point the path already ends at, so the drawn line keeps its shape.
     */
    void touchUp() {
        path.lineTo(lastX, lastY);
    }

    void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The reset called between attempts: empty path, blue paint and a redraw.
     */
    void clearDrawing() {
        path.reset();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
