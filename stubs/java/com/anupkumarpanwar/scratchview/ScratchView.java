// Stand-in for the scratch-view library's ScratchView (com.anupkumarpanwar:scratch-view, not served):
// a plain stand-in with only the members the app calls.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers the views below it with a grey layer and clears the layer where it is touched. After each
 * touch it reports the share of the cover cleared so far (0 to 1, counted on a grid of cells);
 * reveal() clears the whole cover and reports onRevealed, once.
 */
public class ScratchView extends View {

    private static final int GRID = 20;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final boolean[] cleared = new boolean[GRID * GRID];
    private int clearedCount;
    private float lastX, lastY;
    private boolean revealed;
    private IRevealListener listener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public void reveal() {
        if (revealed) return;
        revealed = true;
        invalidate();
        if (listener != null) listener.onRevealed(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (revealed) return;
        // The cover and the strokes go into their own layer, so clearing shows the views below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(Color.rgb(0xC8, 0xC8, 0xC8));
        canvas.drawPath(path, eraser);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }
        path.lineTo(x, y);

        // Marks the cells under the stroke from the last point to this one, in steps of a
        // quarter of its width.
        float radius = eraser.getStrokeWidth() / 2;
        int steps = (int) (Math.hypot(x - lastX, y - lastY) / (radius / 2)) + 1;
        for (int i = 0; i <= steps; i++) {
            clearAround(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps, radius);
        }
        lastX = x;
        lastY = y;

        invalidate();
        if (listener != null) listener.onRevealPercentChangedListener(this, (float) clearedCount / cleared.length);
        return true;
    }

    private void clearAround(float x, float y, float radius) {
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                float cellX = (col + 0.5f) * getWidth() / GRID;
                float cellY = (row + 0.5f) * getHeight() / GRID;
                if (!cleared[row * GRID + col] && Math.hypot(cellX - x, cellY - y) <= radius) {
                    cleared[row * GRID + col] = true;
                    clearedCount++;
                }
            }
        }
    }

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }
}
