// Stand-in for the WScratchView library: a view that covers what lies under it with a colour or
// a bitmap; while scratchable, touching it erases circles. The erased share is counted on a grid
// of cells marked by the touches, not read from pixels.
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class WScratchView extends View {
    /** Cells per side of the grid that counts the erased share. */
    private static final int GRID = 40;

    private final boolean[] erasedCells = new boolean[GRID * GRID];
    private int erasedCount;
    private final Path erased = new Path();
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private Bitmap scratchBitmap;
    private int overlayColor = Color.GRAY;
    private int revealSize = 20;
    private boolean scratchable = true;
    private OnScratchCallback callback;

    public WScratchView(Context context) {
        super(context);
    }

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(erased, Region.Op.DIFFERENCE);
        if (scratchBitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(scratchBitmap, null, bounds, paint);
        } else {
            canvas.drawColor(overlayColor);
        }
        canvas.restore();
    }

    /** Down and move erase a circle under the finger; down and up tell onDetach (false, true). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchable) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && callback != null) {
                callback.onDetach(false);
            }
            erase(event.getX(), event.getY());
            if (callback != null) {
                callback.onScratch(getScratchedRatio());
            }
        } else if (action == MotionEvent.ACTION_UP && callback != null) {
            callback.onDetach(true);
        }
        return true;
    }

    /** Erases a circle of revealSize (dp) around x, y and marks the grid cells whose centre it covers. */
    private void erase(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float radius = revealSize * getResources().getDisplayMetrics().density;
        erased.addCircle(x, y, radius, Path.Direction.CW);
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                float dx = (col + 0.5f) * cellWidth - x;
                float dy = (row + 0.5f) * cellHeight - y;
                if (!erasedCells[row * GRID + col] && dx * dx + dy * dy <= radius * radius) {
                    erasedCells[row * GRID + col] = true;
                    erasedCount++;
                }
            }
        }
        invalidate();
    }

    /** The erased share of the view in percent (0-100). */
    public float getScratchedRatio() {
        return erasedCount * 100f / (GRID * GRID);
    }

    /** Covers the picture again: nothing erased. */
    public void resetView() {
        erased.reset();
        Arrays.fill(erasedCells, false);
        erasedCount = 0;
        invalidate();
    }

    public void setScratchable(boolean scratchable) {
        this.scratchable = scratchable;
    }

    /** The bitmap to cover with (stretched over the view); null covers with the overlay colour. */
    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap;
        invalidate();
    }

    public void setRevealSize(int size) {
        revealSize = size;
    }

    public void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        paint.setFilterBitmap(antiAlias);
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    /** Told the erased share after each scratch, and when the finger touches (false) or leaves (true). */
    public interface OnScratchCallback {
        void onScratch(float percentage);

        void onDetach(boolean fingerDetach);
    }
}
