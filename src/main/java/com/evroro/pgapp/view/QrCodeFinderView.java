/*
 * Draws the scanner overlay. Colours, corner sizes, text size and the hint are resolved once in
 * the constructor. onSizeChanged places a square frame whenever the view is resized. onDraw dims
 * everything outside the frame, draws two bars at each corner and centres the hint below the
 * frame. Until the first size change, the frame is an empty rectangle at the origin.
 */
package com.evroro.pgapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evroro.pgapp.R;

/**
 * The viewfinder drawn over the camera preview: the screen is dimmed around a centred square with
 * corner marks, and a hint below it tells the user to put the code inside.
 */
public class QrCodeFinderView extends View {

    /**
     * Reused on every draw; onDraw sets its colour and text settings before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final int maskColor;
    private final int cornerColor;
    private final int textColor;
    private final float cornerLength;
    private final float cornerWidth;
    private final float textSize;
    private final String hint;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = ContextCompat.getColor(context, R.color.qr_code_finder_mask);
        cornerColor = ContextCompat.getColor(context, R.color.qr_code_finder_corner);
        textColor = ContextCompat.getColor(context, R.color.white);
        cornerLength = dp(20);
        cornerWidth = dp(4);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        hint = context.getString(R.string.qr_code_on_scan_hint);
    }

    /**
     * Turns density-independent units into pixels for this display; at density 2.0, dp(20) gives
     * 40 px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is five eighths of the shorter dimension. The frame is centred across, with a
        // third of the leftover height above it, so it sits above centre. For 1080×1920: side 675,
        // left 202, top 415, and the frame runs from (202, 415) to (877, 1090).
        int side = Math.min(w, h) * 5 / 8;
        int left = (w - side) / 2;
        int top = (h - side) / 3;
        frame.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Full-width bands above and below, and left and right strips only between the frame's top
        // and bottom, so no rectangle covers the frame or overlaps another.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(cornerColor);
        float l = frame.left, t = frame.top, r = frame.right, b = frame.bottom;
        // Each corner gets a horizontal bar of cornerLength by cornerWidth and a vertical bar of
        // cornerWidth by cornerLength, both drawn inside the frame.
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint);
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint);
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint);
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is 28 dp below the frame, centred across the view by the CENTER alignment.
        canvas.drawText(hint, width / 2f, frame.bottom + dp(28), paint);
    }
}
