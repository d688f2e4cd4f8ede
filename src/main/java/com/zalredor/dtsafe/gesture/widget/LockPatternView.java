/*
 * Draws a three-by-three grid of dots and turns a finger drag into an ordered list of cells. Touch
 * events feed addCellAt, which grows the shared pattern list and redraws, and lifting the finger
 * hands the listener a copy of that list. setPattern, clearPattern and a delayed clear posted as a
 * runnable decide what stays on screen. The locked flag blocks input and the stealth flag hides
 * the drawing. onDraw reads the same list, mode and flag each time the view is invalidated.
 */
package com.zalredor.dtsafe.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：a 3x3 grid of dots; dragging a finger over them draws the pattern.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        /** The finger reached the first dot of a new drawing. */
        void onPatternStart();

        /** The finger left the screen; the dots in the order they were drawn. */
        void onPatternDetected(List<Cell> pattern);
    }

    public enum DisplayMode {
        /** No drawing shown. */
        DEFAULT,
        /** The drawing shown in red. */
        ERROR
    }

    /** One dot: row and column 0 to 2. */
    public static final class Cell {
        /**
         * Package-visible so PatternHelper can read the position directly when it encodes a
         * pattern.
         */
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Gives each cell its index 0 to 8 in reading order, so no two cells collide; for
            // example, row 2 column 1 gives 7.
            return row * 3 + column;
        }
    }

    private static final int DOT_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#009DFF");
    private static final int ERROR_COLOR = Color.parseColor("#F3222E");

    /**
     * The dots drawn so far, in order and without repeats; it is emptied on each touch-down and by
     * setPattern(DEFAULT).
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single runnable instance, so removeCallbacks can find and drop a pending delayed clear.
     */
    private final ClearPatternRunnable clearPatternRunnable = new ClearPatternRunnable(this);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private boolean locked;
    private boolean inStealthMode;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * Shows the drawing in the mode; DEFAULT also takes the drawing away.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        // Only DEFAULT empties the list. ERROR keeps it, so the wrong drawing stays visible in the
        // error colour until it is cleared.
        if (mode == DisplayMode.DEFAULT) {
            pattern.clear();
        }
        invalidate();
    }

    /**
     * Takes the drawing away at once, and drops a clear still waiting from clearPatternDelayed.
     */
    public void clearPattern() {
        removeCallbacks(clearPatternRunnable);
        setPattern(DisplayMode.DEFAULT);
    }

    public void clearPatternDelayed(long delayMillis) {
        // Removing first leaves only the latest delay pending, so two quick calls clear the
        // drawing once, at the later time.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    /**
     * A locked view takes no drawing.
     */
    public void setLocked(boolean locked) {
        // No redraw is needed because locking changes nothing on screen; it only takes effect in
        // onTouchEvent.
        this.locked = locked;
    }

    /**
     * In stealth mode the dots drawn and the lines between them are not shown.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on touch-down means the view gets none of the rest of that gesture, so
        // nothing is added while the view is locked or disabled.
        if (locked || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each drawing starts from an empty list, and a delayed clear left over from the
                // last attempt is cancelled so it cannot wipe this drawing midway.
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A drag that never hit a dot's centre reports nothing. The listener gets a copy,
                // so later clears do not change the list it holds.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Adds the dot under the finger, when the finger is near its centre and it is not drawn yet.
     */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // The position divided by the cell size picks the cell. A point just left of or above the
        // view casts to 0, and a point past the edge gives 3; the range and distance checks below
        // reject both.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // A touch counts only within a third of the smaller cell side from a dot's centre, so
        // sliding through the gaps adds nothing. In a 300 by 300 view each cell is 100 wide. A
        // touch at (150, 40) lies 10 from the centre (150, 50), within 33.3, so it adds row 0
        // column 1.
        if (column < 0 || column > 2 || row < 0 || row > 2
                || Math.hypot(x - (column + 0.5f) * cellWidth, y - (row + 0.5f) * cellHeight) > Math.min(cellWidth, cellHeight) / 3) {
            return;
        }
        Cell cell = new Cell(row, column);
        // Cell equality compares row and column, so passing over a dot already drawn adds nothing.
        if (pattern.contains(cell)) {
            return;
        }
        // onPatternStart fires once per drawing, at the first accepted dot rather than at
        // touch-down.
        if (pattern.isEmpty() && onPatternListener != null) {
            onPatternListener.onPatternStart();
        }
        pattern.add(cell);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // The dot radius is an eighth of the smaller cell side: 12.5 for 100-pixel cells. Lines
        // are drawn half that wide, and drawn dots are 1.5 times that radius.
        float radius = Math.min(cellWidth, cellHeight) / 8;
        int drawnColor = displayMode == DisplayMode.ERROR ? ERROR_COLOR : SELECTED_COLOR;
        boolean showDrawing = !inStealthMode;
        paint.setStrokeWidth(radius / 2);
        // Lines are painted before the dots so the dots cover their ends. Stealth mode skips the
        // lines, and below it draws every dot in the plain colour.
        for (int i = 1; showDrawing && i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            paint.setColor(drawnColor);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean drawn = showDrawing && pattern.contains(new Cell(row, column));
                // The colour is set for each dot because the paint is shared with the lines.
                paint.setColor(drawn ? drawnColor : DOT_COLOR);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, drawn ? radius * 1.5f : radius, paint);
            }
        }
    }
}
