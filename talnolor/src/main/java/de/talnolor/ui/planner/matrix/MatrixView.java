/*
 * Draws connections as columns against a shared vertical time axis, and handles taps and sideways
 * scrolling. Callers fill it through setMatrixConnections and the state setters. onDraw derives
 * the time range from all sections, draws the hour lines and the current-time marker, then draws
 * the earlier column, the connection columns and the later column, shifted by offset. Connection i
 * sits in column i + 1. Gestures change offset, which is kept within 0..maxOffset, or send taps to
 * the three listeners.
 */
package de.talnolor.ui.planner.matrix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows connections side by side as columns on a common time axis: each section is a bar in its
 * product colour, from departure to arrival. A column "earlier" stands in front of the
 * connections and a column "later" behind them. The columns scroll sideways.
 */
public class MatrixView extends View {

    /**
     * Sizes in dp, multiplied by the screen density: the width of every column, the header band
     * above the bars, and the left strip for the hour labels.
     */
    private static final int COLUMN_DP = 72;
    private static final int HEADER_DP = 56;
    private static final int AXIS_DP = 40;

    private final List<MatrixConnection> connections = new ArrayList<MatrixConnection>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestures;
    private final float density;

    private OnMatrixItemClickListener columnTapListener;
    private MatrixRetryListener earlierTapListener;
    private MatrixLoadMoreListener laterTapListener;

    private Calendar searchDate;
    private Calendar currentTime;
    private boolean loading;
    private boolean errorVisible;
    private String errorText;
    /**
     * Sideways scroll position in pixels from the left edge of the earlier column, kept between 0
     * and maxOffset.
     */
    private int offset;
    private ValueAnimator animator;

    public MatrixView(Context context) {
        this(context, null);
    }

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        gestures = new GestureDetector(context, new MatrixGestureListener(this));
    }

    public void setOnColumnTapListener(OnMatrixItemClickListener listener) {
        this.columnTapListener = listener;
    }

    public void setOnEarlierTapListener(MatrixRetryListener listener) {
        this.earlierTapListener = listener;
    }

    public void setOnLaterTapListener(MatrixLoadMoreListener listener) {
        this.laterTapListener = listener;
    }

    /**
     * Unlike the other setters, this one does not redraw. The date is used only as the axis start
     * when no connection has a time span.
     */
    public void setSearchDate(Calendar searchDate) {
        this.searchDate = searchDate;
    }

    public void setCurrentTime(Calendar currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setErrorVisible(boolean visible) {
        this.errorVisible = visible;
        invalidate();
    }

    public void setErrorText(String text) {
        this.errorText = text;
        invalidate();
    }

    public void setMatrixConnections(List<MatrixConnection> list) {
        connections.clear();
        // The content is replaced, but the offset is only clamped, so a shorter list pulls the
        // view back to its last valid position.
        connections.addAll(list);
        clampOffset();
        invalidate();
    }

    /**
     * Adds connections loaded by scrolling: later ones behind, earlier ones in front. Connections
     * already shown (same departure and arrival) are not added twice.
     */
    public void setMatrixConnections(List<MatrixConnection> list, boolean later) {
        List<MatrixConnection> added = new ArrayList<MatrixConnection>();
        for (MatrixConnection c : list) {
            // contains compares only the first departure and the last arrival, so different
            // sections with the same end times count as duplicates.
            if (!contains(c)) {
                added.add(c);
            }
        }
        if (later) {
            connections.addAll(added);
        } else {
            connections.addAll(0, added);
            // Columns added in front push the content right, so the offset grows by their width to
            // keep the same columns on screen. For example, 3 columns at density 2 add 3 × 144 =
            // 432 px.
            offset += added.size() * columnWidth();
        }
        clampOffset();
        invalidate();
    }

    private boolean contains(MatrixConnection c) {
        for (MatrixConnection o : connections) {
            if (o.getDeparture() == c.getDeparture() && o.getArrival() == c.getArrival()) {
                return true;
            }
        }
        return false;
    }

    public void scrollToColumn(int column) {
        if (animator != null) {
            animator.cancel();
        }
        // The + 1 skips the earlier column, so column 0 puts the first connection at the left edge
        // of the drawing area.
        offset = (column + 1) * columnWidth();
        clampOffset();
        invalidate();
    }

    public void animateToColumn(int column, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        // The target is clamped before animating, so the animation ends where the offset can
        // actually stay.
        int target = Math.max(0, Math.min((column + 1) * columnWidth(), maxOffset()));
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new OffsetUpdateListener(this));
        animator.start();
    }

    public void redraw() {
        invalidate();
    }

    final void setOffset(int offset) {
        this.offset = offset;
        clampOffset();
        invalidate();
    }

    final void scrollByPixels(float dx) {
        // distanceX from the gesture is positive when the finger moves left, which moves toward
        // later columns. The cast drops fractional pixels on each step.
        setOffset(offset + (int) dx);
    }

    private int columnWidth() {
        return (int) (COLUMN_DP * density);
    }

    private int maxOffset() {
        // The width of all columns including the two extra ones, minus the visible width right of
        // the axis. For example, 5 connections at density 2 with view width 800 give 7 × 144 − 720
        // = 288.
        return Math.max(0, (connections.size() + 2) * columnWidth() - (getWidth() - (int) (AXIS_DP * density)));
    }

    private void clampOffset() {
        offset = Math.max(0, Math.min(offset, maxOffset()));
    }

    /**
     * A tap on a column: -1 is "earlier", connections.size() is "later".
     */
    final void onTap(float x) {
        // Adds the offset, divides by the column width and subtracts 1 for the earlier column. For
        // example, x 100 with offset 288 gives (int) (388 / 144) = 2, which is connection 1.
        int column = (int) ((x + offset) / columnWidth()) - 1;
        if (column < 0) {
            // While loading is set, taps on the earlier and later columns do nothing.
            if (earlierTapListener != null && !loading) {
                earlierTapListener.onRetry();
            }
        } else if (column >= connections.size()) {
            // Only the column directly after the last connection loads more; taps in empty space
            // further right do nothing.
            if (laterTapListener != null && !loading && column == connections.size()) {
                laterTapListener.onMoreRequested();
            }
        } else if (columnTapListener != null) {
            columnTapListener.onItemClicked(column);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int columnWidth = columnWidth();
        float header = HEADER_DP * density;
        float axis = AXIS_DP * density;

        if (errorVisible && errorText != null) {
            drawCentered(canvas, errorText, width / 2f, height / 2f);
            return;
        }

        // The range runs from the earliest first departure to the latest last arrival, over the
        // connections that have sections.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        for (MatrixConnection c : connections) {
            if (!c.sections.isEmpty()) {
                start = Math.min(start, c.getDeparture());
                end = Math.max(end, c.getArrival());
            }
        }
        // With no connections or no span, a one-hour window is drawn instead, starting at the
        // search date or, without one, at the current time.
        if (start >= end) {
            start = searchDate != null ? searchDate.getTimeInMillis() : System.currentTimeMillis();
            end = start + 60 * 60 * 1000;
        }
        float top = header;
        float bottom = height - textPaint.getTextSize();
        // Pixels per millisecond in the bar area, between the header and a bottom margin of one
        // text height.
        float scale = (bottom - top) / (float) (end - start);

        // time axis: one line per hour
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis(start);
        // Rounds down to the full hour, and a line is drawn only from start on. For example, start
        // 8:20 skips 8:00 and draws from 9:00.
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        while (hour.getTimeInMillis() <= end) {
            if (hour.getTimeInMillis() >= start) {
                float y = top + (hour.getTimeInMillis() - start) * scale;
                canvas.drawLine(axis, y, width, y, linePaint);
                canvas.drawText(timeFormat.format(hour.getTime()), 2 * density, y + textPaint.getTextSize() / 3, textPaint);
            }
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        // The current time is drawn as a red band two density units high, and only inside the
        // range.
        if (currentTime != null && currentTime.getTimeInMillis() >= start && currentTime.getTimeInMillis() <= end) {
            float y = top + (currentTime.getTimeInMillis() - start) * scale;
            barPaint.setColor(Color.RED);
            canvas.drawRect(axis, y - density, width, y + density, barPaint);
        }

        canvas.save();
        canvas.clipRect(axis, 0, width, height);
        float left = axis - offset;
        // While loading, both edge columns show a different header symbol.
        drawCentered(canvas, loading ? "\u2026" : "\u25B2", left + columnWidth / 2f, header / 2f);
        for (int i = 0; i < connections.size(); i++) {
            float x = left + (i + 1) * columnWidth;
            if (x + columnWidth < axis || x > width) {
                continue;
            }
            drawColumn(canvas, connections.get(i), x, columnWidth, top, start, scale);
        }
        // connections.size() + 1.5 column widths places the later symbol in the middle of the
        // column after the last connection.
        drawCentered(canvas, loading ? "\u2026" : "\u25BC", left + (connections.size() + 1.5f) * columnWidth, header / 2f);
        canvas.restore();
    }

    private void drawColumn(Canvas canvas, MatrixConnection connection, float x, int columnWidth, float top, long start, float scale) {
        float textSize = textPaint.getTextSize();
        float center = x + columnWidth / 2f;
        if (connection.durationText != null) {
            drawCentered(canvas, connection.durationText, center, textSize);
        }
        if (connection.changesText != null) {
            drawCentered(canvas, connection.changesText, center, 2 * textSize);
        }
        if (connection.priceText != null) {
            drawCentered(canvas, connection.priceText, center, 3 * textSize);
        }
        float barLeft = x + columnWidth / 4f;
        float barRight = x + 3 * columnWidth / 4f;
        for (MatrixSection section : connection.sections) {
            float y1 = top + (section.departure - start) * scale;
            // Every bar is at least one density unit tall, so zero-length sections stay visible.
            float y2 = Math.max(y1 + density, top + (section.arrival - start) * scale);
            barPaint.setColor(section.color);
            canvas.drawRect(new RectF(barLeft, y1, barRight, y2), barPaint);
            // The icon and the line name are drawn only when the bar is taller than the icon, or
            // taller than two text heights.
            if (section.icon != null && y2 - y1 > section.icon.getHeight()) {
                canvas.drawBitmap(section.icon, center - section.icon.getWidth() / 2f, y1, null);
            }
            if (section.lineName != null && y2 - y1 > 2 * textSize) {
                drawCentered(canvas, section.lineName, center, y2 - textSize / 2);
            }
        }
    }

    private void drawCentered(Canvas canvas, String text, float x, float y) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the text horizontally by its measured width and vertically by half its bounds
        // height around y.
        canvas.drawText(text, x - bounds.width() / 2f, y + bounds.height() / 2f, textPaint);
    }

    static class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {
        final MatrixView view;

        MatrixGestureListener(MatrixView view) {
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The axis width is subtracted so that onTap receives x relative to the drawing area.
            view.onTap(e.getX() - AXIS_DP * view.density);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            view.scrollByPixels(distanceX);
            return true;
        }
    }

    static class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final MatrixView view;

        OffsetUpdateListener(MatrixView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each animation step goes through setOffset, so it is clamped and redrawn like a
            // drag.
            view.setOffset((Integer) animation.getAnimatedValue());
        }
    }
}
