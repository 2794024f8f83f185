/*
 * A FrameLayout that lets the user drag from one tagged descendant view to another, drawing a
 * straight line, an arrow or a dashed curve from the start point to the finger while the drag
 * lasts. Touch events go through onInterceptTouchEvent or onTouchEvent into onTouchDown,
 * onTouchMove and onTouchUp. These share the start and end coordinates, the drag source and the
 * hover fields that dispatchDraw reads. A view takes part when it carries a tag under
 * R.id.tag_drag_and_drop. Views that implement LifecycleListener get start, enter, exit, end and
 * cancel calls. The DropListener is called only when both ends accept and both tags are Location2.
 * Dragging works only once enabled, either by the enabled attribute in onFinishInflate or by
 * setDragAndDropEnabled, which also adds the two indicator icons.
 */
package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

public class DragAndDropLayout extends FrameLayout {
    /**
     * Dash pattern of 3 dp on and 3 dp off for the start circle of the curved style. Field
     * initialisers run after the FrameLayout constructor, so getContext() is already set here.
     */
    private DashPathEffect dashShortEffect = new DashPathEffect(new float[]{AppHelper.dpToPx(getContext(), 3), AppHelper.dpToPx(getContext(), 3)}, 0);
    /**
     * Longer 5 dp dash pattern that drawCurvedPath switches in for the curve itself.
     */
    private DashPathEffect dashLongEffect = new DashPathEffect(new float[]{AppHelper.dpToPx(getContext(), 5), AppHelper.dpToPx(getContext(), 5)}, 0);

    /**
     * Values of the lineStyle attribute. Any other number falls back to the simple straight line
     * in both updatePaint and dispatchDraw.
     */
    private static final int LINE_STYLE_SIMPLE = 0;
    private static final int LINE_STYLE_ARROW = 1;
    private static final int LINE_STYLE_CURVED = 2;

    /**
     * Marker over the drag source, shown once a drag passes the movement threshold. It is inflated
     * detached and becomes a child only when drag and drop is enabled.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View startIcon;
    /**
     * Marker placed inside the top-right corner of the view currently hovered during a drag.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View targetIcon;

    private int lineStyle;
    private boolean enabled;
    private int lineStrokeWidth;
    private int arrowStrokeWidth;
    private int arrowStartPointWidth;
    private int arrowHeadWidth;
    private int curvedPathStroke;
    private int curvedPathCircleStroke;
    private int curvedPathCircleRadius;
    /**
     * Offset of the curve's control point as a fraction of the start-to-end distance; 0.2 bends a
     * 100 px drag by 20 px.
     */
    private float curvedPathCurveFactor;
    @ColorInt
    private int lineColor;
    /**
     * Half the opening angle of the arrow head, in radians. The attribute is given in degrees and
     * defaults to 15.
     */
    private double arrowAngle;
    /**
     * Line start in this layout's local coordinates. resetDragState zeroes all four start and end
     * values, which is what tells dispatchDraw there is nothing to draw.
     */
    private float startX;
    private float startY;
    /**
     * Local position of the ACTION_DOWN, used only to measure the 8 dp movement threshold.
     */
    private float touchDownY;
    private float touchDownX;
    private float endX;
    private float endY;
    /**
     * Screen coordinates of the last move past the threshold. onTouchUp looks up the drop target
     * with these rather than with the up event.
     */
    private float rawX;
    private float rawY;
    /**
     * When true, every drag starts at the centre of its source view instead of at the finger.
     */
    private boolean snapToStart;
    /**
     * Set by the first move past the threshold. dispatchDraw draws only while it is true, and
     * hover tracking begins on the move after it is set.
     */
    private boolean dragging = false;
    @SuppressWarnings("CanBeFinal")
    private DropListener<Location2> onDropRunnable;
    private View dropTarget;
    private View dragSource;
    private Object dragTag;
    /**
     * Hovered view on the previous move and on the current one; comparing the two detects entering
     * and leaving a view.
     */
    private View lastHoverView;
    private View hoverView;
    /**
     * Whether onDragStarted has reached the source in this gesture. It keeps the call to once per
     * gesture and decides whether the source is later told the drag ended or was cancelled.
     */
    private boolean startIconShown = false;
    private Object dropTag;

    /**
     * One paint shared by every shape. updatePaint and the draw methods change its style, width
     * and dash effect, so each frame sets it up again first.
     */
    private Paint paint;

    public DragAndDropLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DragAndDropLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DragAndDropLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes every setting keeps its Java default: simple style, zero stroke
        // widths, colour 0, arrow angle 0 and disabled. Only the paint and the icons are set up.
        if (attrs != null && context != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.DragAndDropLayout, 0, 0);

            if (typedArray != null) {
                lineStyle = typedArray.getInteger(R.styleable.DragAndDropLayout_lineStyle, LINE_STYLE_SIMPLE);
                snapToStart = typedArray.getBoolean(R.styleable.DragAndDropLayout_snapToStart, false);
                arrowAngle =
                        degreesToRadians(typedArray.getFloat(R.styleable.DragAndDropLayout_arrowAngle,
                                15));
                curvedPathCircleStroke = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_curvedPathCircleStroke,
                        AppHelper.dpToPx(getContext(), 1));
                curvedPathStroke = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_curvedPathStroke,
                        AppHelper.dpToPx(getContext(), 3));
                curvedPathCircleRadius = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_curvedPathCircleRadius,
                        AppHelper.dpToPx(getContext(), 20));
                curvedPathCurveFactor =
                        typedArray.getFloat(R.styleable.DragAndDropLayout_curvedPathCurveFactor, 0.2f);
                // Read here but applied in onFinishInflate, so the icons are added after the XML
                // children.
                enabled = typedArray.getBoolean(R.styleable.DragAndDropLayout_enabled, false);
                lineColor = typedArray.getColor(R.styleable.DragAndDropLayout_lineColor, Color.RED);
                lineStrokeWidth = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_lineStrokeWidth,
                        AppHelper.dpToPx(getContext(), 3));
                arrowStrokeWidth = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_arrowStrokeWidth,
                        AppHelper.dpToPx(getContext(), 3));
                arrowStartPointWidth = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_arrowStartPointWidth,
                        AppHelper.dpToPx(getContext(), 5));
                arrowHeadWidth = typedArray.getDimensionPixelSize(
                        R.styleable.DragAndDropLayout_arrowHeadWidth,
                        AppHelper.dpToPx(getContext(), 5));
                // Recycled only after the last read, since a recycled TypedArray must not be used
                // again.
                typedArray.recycle();
            }
        }

        // Every constructor path inflates the icons, so setDragAndDropEnabled can add them at any
        // later time.
        updatePaint();

        inflateIcons();
    }

    /**
     * Drag and drop enabled by the layout attribute adds the icons here, after the inflated
     * children, so they are drawn on top of them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (enabled) {
            setDragAndDropEnabled(true);
        }
    }

    private double degreesToRadians(float deg) {
        // Math.sin and Math.cos need radians; 15 degrees gives about 0.2618.
        return deg * Math.PI / 180.0;
    }

    /**
     * Prepares the shared paint for the current style. dispatchDraw calls it before every frame
     * because the draw methods leave width, style and dash changed.
     */
    private void updatePaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(lineColor);
        switch (lineStyle) {
            // Only dash and cap are reset here; drawArrow sets the style and stroke width itself.
            case LINE_STYLE_ARROW:
                paint.setPathEffect(null);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            // Sets up the thin dashed outline of the start circle. drawCurvedPath then changes the
            // width and the dash for the curve.
            case LINE_STYLE_CURVED:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(curvedPathCircleStroke);
                paint.setPathEffect(dashShortEffect);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case LINE_STYLE_SIMPLE:
            default:
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineStrokeWidth);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
    }

    private void inflateIcons() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        startIcon = inflater.inflate(R.layout.haf_view_drag_and_drop_start_icon, this, false);
        targetIcon = inflater.inflate(R.layout.haf_view_drag_and_drop_target_icon, this, false);
    }

    /**
     * Expects one of the LINE_STYLE values. No redraw is requested here; the next frame picks it
     * up through updatePaint.
     */
    public void setStyle(int style) {
        lineStyle = style;
    }

    /**
     * Like setStyle, this takes effect on the next frame drawn.
     */
    public void setColor(@ColorInt int color) {
        lineColor = color;
    }

    /**
     * Called only for drops where both the source tag and the target tag are Location2.
     */
    public void setDragAndDropEventListener(DropListener<Location2> onDropRunnable) {
        this.onDropRunnable = onDropRunnable;
    }

    /**
     * Enabling adds the icons as the last children, so they are drawn above the content. Disabling
     * clears the coordinates and views and hides both icons.
     */
    public void setDragAndDropEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // indexOfChild guards against adding an icon twice when this is called more than once.
            if (indexOfChild(startIcon) == -1) {
                addView(startIcon);
            }
            if (indexOfChild(targetIcon) == -1) {
                addView(targetIcon);
            }
            startIcon.setVisibility(VISIBLE);
            targetIcon.setVisibility(VISIBLE);
            // The icons stay laid out but fully transparent until positionStartIcon and
            // positionTargetIcon show them through ViewUtils.showView.
            startIcon.setAlpha(0);
            targetIcon.setAlpha(0);
        } else {
            rawX = rawY = endX = endY = touchDownX = touchDownY = startX = startY = 0;
            lastHoverView = hoverView = dropTarget = dragSource = null;
            startIcon.setVisibility(GONE);
            targetIcon.setVisibility(GONE);
            // The rest of the disabling work is posted to the main thread as a
            // DisableDragAndDropRunnable.
            AppHelper.runOnMainThread(new DisableDragAndDropRunnable(this));
        }
    }

    /**
     * Runs after the children are drawn, so the line lies on top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing needs a non-zero coordinate, the enabled flag and a drag past the threshold.
        // Because resetDragState zeroes the coordinates, nothing stays on screen after a drop.
        if ((startX != 0 || startY != 0 || endX != 0 || endY != 0) && enabled && dragging) {
            updatePaint();
            switch (lineStyle) {
                case LINE_STYLE_ARROW:
                    drawArrow(canvas, startX, startY, endX, endY);
                    break;
                case LINE_STYLE_CURVED:
                    drawCurvedPath(canvas, startX, startY, endX, endY);
                    break;
                case LINE_STYLE_SIMPLE:
                default:
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    break;
            }
        }
    }

    /**
     * Runs the same handlers as onTouchEvent, so drags starting over children that consume touches
     * are still seen. onTouchDown returns false, so the child still gets the down. onTouchMove
     * returns true past the threshold, which takes the rest of the gesture away from the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onTouchDown(ev);
                case MotionEvent.ACTION_MOVE:
                    return onTouchMove(ev);
                case MotionEvent.ACTION_UP:
                    return onTouchUp();
                case MotionEvent.ACTION_CANCEL:
                    // Falls through to the default, so a cancel is never intercepted.
                    cancelDrag();
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A down on a tagged view is reported as consumed even if nothing handled it. Otherwise the
     * framework would stop sending the move and up events of that gesture to this layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View target = findDropTarget(this, (int) ev.getRawX(), (int) ev.getRawY(), R.id.tag_drag_and_drop);
            if (target != null) {
                super.dispatchTouchEvent(ev);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached when no child consumed the event, or after interception. It returns false while
     * disabled so the events go on to the parents.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onTouchDown(ev);
                case MotionEvent.ACTION_MOVE:
                    return onTouchMove(ev);
                case MotionEvent.ACTION_UP:
                    return onTouchUp();
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
            }
        }

        return false;
    }

    private boolean onTouchDown(MotionEvent ev) {
        // dragSource is the first tagged view under the finger in findDropTarget order, or null. A
        // null source makes the whole gesture a no-op.
        dragSource = findDropTarget(this, (int) ev.getRawX(), (int) ev.getRawY(), R.id.tag_drag_and_drop);

        if (dragSource != null) {
            dragTag = dragSource.getTag(R.id.tag_drag_and_drop);

            if (dragTag != null) {
                // Snapping is turned on for the whole layout by snapToStart, or for a single
                // source by its snap tag.
                if (snapToStart || dragSource.getTag(R.id.tag_drag_and_drop_snap_to_view) != null) {
                    int[] position = new int[2];
                    int[] positionSource = new int[2];

                    getLocationOnScreen(position);
                    dragSource.getLocationOnScreen(positionSource);

                    // Source centre in local coordinates: its screen position minus this layout's,
                    // plus half its size. A 100x40 source at screen (150,300) inside a layout at
                    // (50,100) starts at (150,220).
                    startX = positionSource[0] - position[0] + dragSource.getWidth() / 2;
                    startY = positionSource[1] - position[1] + dragSource.getHeight() / 2;
                } else {
                    // Otherwise the line starts exactly where the finger touched down.
                    startX = ev.getX();
                    startY = ev.getY();
                }

                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // End equals start, so the line has zero length until the first move.
                endX = startX;
                endY = startY;
            } else {
                dragSource = null;
            }
        } else {
            dragSource = null;
            dragTag = null;
        }

        // Returning false lets the down reach the children and leaves interception undecided.
        return false;
    }

    private boolean onTouchMove(MotionEvent ev) {
        if (dragSource != null) {
            // Hover tracking skips the move that first set dragging and starts on the one after.
            if (dragging) {
                lastHoverView = hoverView;
                hoverView = findDropTarget(this, (int) ev.getRawX(), (int) ev.getRawY(), R.id.tag_drag_and_drop);

                // The exit call goes out once when the hovered view changes, and never to the drag
                // source itself.
                if (hoverView != lastHoverView && lastHoverView instanceof LifecycleListener && lastHoverView != dragSource) {
                    ((LifecycleListener) lastHoverView).onDragExited();
                    ViewUtils.hideView(targetIcon);
                }
                if (lastHoverView != hoverView && hoverView instanceof LifecycleListener && hoverView != dragSource) {
                    ((LifecycleListener) hoverView).onDragEntered();
                    positionTargetIcon(hoverView);
                }
            }

            // The finger must move more than 8 dp on either axis from the down point to count as a
            // drag. Below that nothing is drawn, and false leaves the event to the children.
            if (Math.abs(ev.getX() - touchDownX) > AppHelper.dpToPx(getContext(), 8) || Math.abs(ev.getY() - touchDownY) > AppHelper.dpToPx(getContext(), 8)) {
                // Sources that are not a LifecycleListener get no icon, and startIconShown stays
                // false. onTouchUp then leaves canDrag false, so such a source can never produce a
                // drop.
                if (dragSource instanceof LifecycleListener && !startIconShown) {
                    ((LifecycleListener) dragSource).onDragStarted();
                    positionStartIcon();
                    startIconShown = true;
                }

                rawX = ev.getRawX();
                rawY = ev.getRawY();
                endX = ev.getX();
                endY = ev.getY();
                dragging = true;

                invalidate();

                // True makes onInterceptTouchEvent take the gesture away from the child.
                return true;
            }
        }

        return false;
    }

    /**
     * Puts the start icon at the source's top-left corner, inset by the haf_small dimension and
     * converted to local coordinates.
     */
    private void positionStartIcon(){
        int[] position = new int[2];
        getLocationOnScreen(position);
        int[] positionSource = new int[2];
        dragSource.getLocationOnScreen(positionSource);
        float smallSize = getResources().getDimension(R.dimen.haf_small);
        startIcon.setX(positionSource[0] - position[0] + smallSize);
        startIcon.setY(positionSource[1] - position[1] + smallSize);
        ViewUtils.showView(startIcon);
    }

    /**
     * Puts the target icon inside the hovered view's top-right corner, inset by haf_small. It uses
     * targetIcon.getWidth(), which is 0 until the icon has been laid out.
     */
    private void positionTargetIcon(View hoverView){
        int[] position = new int[2];
        getLocationOnScreen(position);
        int[] positionTarget = new int[2];
        hoverView.getLocationOnScreen(positionTarget);
        float smallSize = getResources().getDimension(R.dimen.haf_small);
        targetIcon.setX(positionTarget[0] - position[0] + hoverView.getWidth() - targetIcon.getWidth() - smallSize);
        targetIcon.setY(positionTarget[1] - position[1] + smallSize);
        ViewUtils.showView(targetIcon);
    }

    private boolean onTouchUp() {
        if (dragSource != null && dragTag != null) {
            boolean canDrag = false;
            boolean canDrop = false;

            // The source can refuse the drop through the result of onDragEnded. It is asked only
            // if onDragStarted reached it.
            if (dragSource instanceof LifecycleListener && startIconShown) {
                canDrag = ((LifecycleListener) dragSource).onDragEnded();
                ViewUtils.hideView(startIcon);
            }

            // Uses the last raw position recorded by onTouchMove, not the position of the up
            // event.
            dropTarget = findDropTarget(this, (int) rawX, (int) rawY, R.id.tag_drag_and_drop);

            if (dropTarget != null && dragSource != dropTarget) {
                // Targets that are not a LifecycleListener leave canDrop false, so they never
                // reach the drop listener.
                if (dropTarget instanceof LifecycleListener) {
                    if (canDrag) {
                        // Drag and drop is allowed
                        canDrop = ((LifecycleListener) dropTarget).onDragEnded();
                    } else {
                        // Drag and drop is not allowed
                        canDrop = false;
                        ((LifecycleListener) dropTarget).onDragCancelled();
                    }
                    ViewUtils.hideView(targetIcon);
                }

                dropTag = dropTarget.getTag(R.id.tag_drag_and_drop);

                // The listener fires only when source and target both agreed and both tags are
                // Location2. Tags of any other type end the drag with no callback.
                if (canDrag && canDrop && dropTag != null && onDropRunnable != null && dragTag instanceof Location2 && dropTag instanceof Location2) {
                    onDropRunnable.onDrop((Location2) dragTag, (Location2) dropTag);
                }
            }

            resetDragState();
            invalidate();
        }

        // Cleared even when there was no drag source, so the next gesture starts fresh.
        startIconShown = dragging = false;

        return false;
    }

    /**
     * Handles ACTION_CANCEL. Only the source is told, and only if onDragStarted had reached it.
     */
    private void cancelDrag() {
        if (dragSource instanceof LifecycleListener && startIconShown) {
            ((LifecycleListener) dragSource).onDragCancelled();
            ViewUtils.hideView(startIcon);
        }
        startIconShown = false;
        resetDragState();
        invalidate();
    }

    /**
     * Zeroing the coordinates is what stops dispatchDraw from drawing the line. startIconShown is
     * cleared by the callers, not here.
     */
    private void resetDragState() {
        rawX = touchDownX = startX = endX = rawY = touchDownY = startY = endY = 0;
        dragSource = dropTarget = hoverView = lastHoverView = null;
        dragTag = dropTag = null;
        dragging = false;
    }

    /**
     * Depth-first search in child order for the first visible view whose screen bounds contain the
     * point and that carries the given tag; with tag 0, any view matches. A ViewGroup that matches
     * is returned without looking inside it. One that does not match is searched even when the
     * point lies outside it. GONE views and their subtrees are skipped, and among overlapping
     * siblings the one added first wins.
     */
    private View findDropTarget(ViewGroup parent, int rawX, int rawY, @IdRes int tag) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            // Screen-coordinate rectangle. Rect.contains includes the left and top edges but not
            // the right and bottom ones.
            Rect bounds = new Rect(position[0], position[1], position[0] + v.getWidth(), position[1] + v.getHeight());
            boolean contains = bounds.contains(rawX, rawY) && (tag == 0 || v.getTag(tag) != null);
            if (v instanceof ViewGroup && !contains) {
                View dropTarget = findDropTarget((ViewGroup) v, rawX, rawY, tag);
                if (dropTarget != null) {
                    return dropTarget;
                }
            } else if (contains) {
                return v;
            }
        }

        return null;
    }

    /**
     * Draws a dashed circle at the start, then a dashed quadratic curve whose control point sits
     * to one side of the midpoint.
     */
    private void drawCurvedPath(final Canvas canvas, final float startX, final float startY, final float endX, final float endY) {
        // Draw start circle
        canvas.drawCircle(startX, startY, curvedPathCircleRadius, paint);

        // Draw curved path
        paint.setStrokeWidth(curvedPathStroke);
        paint.setPathEffect(dashLongEffect);
        // Example with start (0,0), end (100,0) and factor 0.2: dist is 100, offset 20, angle 0
        // and the midpoint (50,0).
        double dx = endX - startX;
        double dy = endY - startY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        double offset = dist * curvedPathCurveFactor;
        double angle = Math.atan2(dy, dx);
        double midX = endX - dx / 2;
        double midY = endY - dy / 2;
        double controlPointX;
        double controlPointY;

        // Choosing the sign by dx keeps the bulge on one side of the line. Dragging 100 px to the
        // right or to the left both put the control point at 20 px above the midpoint, with y =
        // -20.
        if (dx > 0) {
            controlPointX = midX + Math.sin(angle) * offset;
            controlPointY = midY - Math.cos(angle) * offset;
        } else {
            controlPointX = midX - Math.sin(angle) * offset;
            controlPointY = midY + Math.cos(angle) * offset;
        }

        Path curvedPath = new Path();
        curvedPath.moveTo(startX, startY);
        curvedPath.quadTo((float) controlPointX, (float) controlPointY, endX, endY);
        curvedPath.setLastPoint(endX, endY);
        canvas.drawPath(curvedPath, paint);
    }

    private void drawArrow(final Canvas canvas, final float startX, final float startY, final float endX, final float endY) {
        paint.setStyle(Paint.Style.FILL);
        // The start dot has a diameter of arrowStartPointWidth; the integer halving drops any odd
        // remainder.
        canvas.drawCircle(this.startX, this.startY, arrowStartPointWidth / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arrowStrokeWidth);
        canvas.drawLine(startX, startY, endX, endY, paint); //Draws Line

        // calculate arrow vector
        double angle = Math.atan2(endY - startY, endX - startX); // angle of line
        // Side length chosen so the base of the head spans arrowHeadWidth, since the base is
        // 2·L·sin(arrowAngle). With a 15 px head and 15 degrees, L is 15 / (2·0.2588), about 29
        // px.
        double lengthOfArrow = Math.abs(arrowHeadWidth / (2 * Math.sin(arrowAngle)));

        // Adding π points back along the line from the tip, and the two sides lie arrowAngle
        // either side of that direction.
        double angle1 = Math.PI + angle + arrowAngle;
        double angle2 = Math.PI + angle - arrowAngle;

        // calculate arrow sides
        double arrowSide1X = endX + Math.cos(angle1) * lengthOfArrow;
        double arrowSide1Y = endY + Math.sin(angle1) * lengthOfArrow;
        double arrowSide2X = endX + Math.cos(angle2) * lengthOfArrow;
        double arrowSide2Y = endY + Math.sin(angle2) * lengthOfArrow;

        Path arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        arrowPath.moveTo(endX, endY);
        arrowPath.lineTo((float) arrowSide1X, (float) arrowSide1Y);
        arrowPath.lineTo((float) arrowSide2X, (float) arrowSide2Y);
        arrowPath.lineTo(endX, endY);
        arrowPath.close();

        // The paint is still in STROKE style, so the head is drawn as the outline of the triangle
        // at arrowStrokeWidth.
        canvas.drawPath(arrowPath, paint); //Draws Arrow Lines
    }
}
