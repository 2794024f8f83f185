/*
 * Places a content view over one or two side views and lets the user drag the content sideways
 * through a ViewDragHelper to uncover a side view. onFinishInflate gives the children their roles
 * from the child count and the swipe type flags. onLayout places the children and then calls
 * updateRects, which computes the rest, right-open and left-open positions of the content.
 * onInterceptTouchEvent and onTouchEvent feed gestures to the drag helper, while swipeLeft,
 * swipeRight and resetPosition start a settle animation that computeScroll advances frame by
 * frame. The children must already be inflated when layout runs, because updateRects reads
 * contentView.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;

public class HorizontalSwipeLayout extends ViewGroup {

    /**
     * These are bit flags: BOTH (3) equals LEFT | RIGHT, so tests with & LEFT or & RIGHT also pass
     * for BOTH.
     */
    static final int SWIPE_TYPE_LEFT = 1;
    static final int SWIPE_TYPE_RIGHT = 2;
    static final int SWIPE_TYPE_BOTH = 3;
    static final int SWIPE_STATE_RESTING = 1;
    View contentView;
    View rightView;
    View leftView;
    /**
     * These are the target positions of the content view. contentRect is the rest position, and
     * rightRect and leftRect are that position shifted by a side view's width. updateRects
     * rebuilds all three.
     */
    Rect contentRect = new Rect();
    Rect rightRect = new Rect();
    Rect leftRect = new Rect();
    private ViewDragHelper dragHelper;
    /**
     * This is built during field initialisation, before any constructor body runs, so it already
     * exists when initAttributes passes it to ViewDragHelper.create.
     */
    private ViewDragHelper.Callback dragCallback = new SwipeDragCallback(this);
    /**
     * getHitRect fills these with the side views' bounds in this layout's coordinates.
     */
    private Rect rightHitRect = new Rect();
    private Rect leftHitRect = new Rect();
    protected boolean swipeEnabled = true;
    protected int swipeType;
    protected int minVelocity;
    int swipeState;
    OnSwipeListener swipeListener;
    protected int minDragDistance;

    public HorizontalSwipeLayout(Context context) {
        super(context);
        swipeType = SWIPE_TYPE_LEFT;
        minVelocity = 600;
        swipeState = SWIPE_STATE_RESTING;
        swipeListener = null;
        // The default is 8 dp converted to pixels. initAttributes replaces it with the XML value
        // when attributes are given.
        minDragDistance = AppHelper.dpToPx(getContext(), 8);
        initAttributes(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeType = SWIPE_TYPE_LEFT;
        minVelocity = 600;
        swipeState = SWIPE_STATE_RESTING;
        swipeListener = null;
        minDragDistance = AppHelper.dpToPx(getContext(), 8);
        initAttributes(context, attrs);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeType = SWIPE_TYPE_LEFT;
        minVelocity = 600;
        swipeState = SWIPE_STATE_RESTING;
        swipeListener = null;
        minDragDistance = AppHelper.dpToPx(getContext(), 8);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0F, dragCallback);

        if (attrs != null) {
            // The defaults here match the values the constructors set, so a missing attribute
            // leaves a field unchanged.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSwipeLayout, 0, 0);
            swipeType = a.getInt(R.styleable.HorizontalSwipeLayout_swipe_type, SWIPE_TYPE_LEFT);
            minVelocity = a.getInt(R.styleable.HorizontalSwipeLayout_min_velocity, 600);
            minDragDistance = a.getDimensionPixelSize(R.styleable.HorizontalSwipeLayout_min_drag_distance, AppHelper.dpToPx(context, 8));
            a.recycle();
        }

        // In right-to-left locales the flag is mirrored: LEFT (1) becomes RIGHT (2) and the
        // reverse, while BOTH (3) stays as it is. Because this runs after the XML is read, it also
        // flips a value set in XML.
        if (AppHelper.isRtl(context)) {
            if (swipeType == 1) {
                swipeType = SWIPE_TYPE_RIGHT;
            } else if (swipeType == 2) {
                swipeType = SWIPE_TYPE_LEFT;
            }
        }

    }

    /**
     * The content size is the largest child width and height plus padding, and it is matched
     * against the spec. EXACTLY keeps the given size, AT_MOST takes the smaller of the two, and
     * UNSPECIFIED takes the content size. For example, AT_MOST 500 px with a widest child of 300
     * px and 10 px padding on each side gives 320.
     */
    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        int contentWidth = 0;

        int size;
        View child;
        for (size = 0; size < count; ++size) {
            child = getChildAt(size);
            // Gone children add nothing to the measured size.
            if (child.getVisibility() != View.GONE) {
                // measureChild passes the child its own layout params together with this view's
                // padding.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(child.getMeasuredWidth(), contentWidth);
                contentHeight = Math.max(child.getMeasuredHeight(), contentHeight);
            }
        }

        contentWidth += getPaddingLeft() + getPaddingRight();
        contentHeight += getPaddingBottom() + getPaddingTop();
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                if (contentWidth < widthSize) {
                    widthSize = contentWidth;
                }
            } else {
                widthSize = contentWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                if (contentHeight < heightSize) {
                    heightSize = contentHeight;
                }
            } else {
                heightSize = contentHeight;
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        boolean left2right = true;

        for (int i = 0; i < childCount; ++i) {
            View v = getChildAt(i);
            int parentLeft = getPaddingLeft();
            // parentWidth is the inner right edge rather than a width, and MATCH_PARENT subtracts
            // parentLeft from it. For example, 1080 px with 16 px padding on each side gives
            // parentWidth 1064 and a child width of 1048.
            int parentWidth = Math.max(right - left - getPaddingRight(), 0);
            int parentTop = getPaddingTop();
            int parentHeight = Math.max(bottom - top - getPaddingBottom(), 0);
            LayoutParams lp = v.getLayoutParams();
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            if (lp.width == LayoutParams.MATCH_PARENT) {
                width = parentWidth - parentLeft;
            }

            if (lp.height == LayoutParams.MATCH_PARENT) {
                height = parentHeight - parentTop;
            }

            int x1;
            int y1;
            int x2;
            int y2;
            // At most the first child is placed at the left edge; all others are aligned to the right
            if ((left2right && (swipeType & SWIPE_TYPE_RIGHT) != 0) || (childCount == 3 && left2right)) {
                x1 = Math.min(getPaddingLeft(), parentWidth);
                y1 = Math.min(getPaddingTop(), parentHeight);
                x2 = Math.min(width + getPaddingLeft(), parentWidth);
                y2 = Math.min(height + getPaddingTop(), parentHeight);
                left2right = !left2right;
            } else {
                // The child is right-aligned but never starts left of paddingLeft. For example,
                // with 1080 px width, 16 px padding and a 200 px child it spans 864 to 1064.
                x1 = Math.max(right - width - getPaddingRight() - left, parentLeft);
                y1 = Math.min(getPaddingTop(), parentHeight);
                x2 = Math.max(right - getPaddingRight() - left, parentLeft);
                y2 = Math.min(getPaddingTop() + height, parentHeight);
            }

            v.layout(x1, y1, x2, y2);
        }

        // This runs after the children are laid out, because updateRects reads
        // contentView.getWidth(), which is 0 before layout.
        updateRects();
    }

    /**
     * contentView must be set, or this throws a NullPointerException. For example, with
     * paddingLeft 0, a 1080 px content and a 200 px right view, rightRect spans 200 to 1280, so
     * swipeRight moves the content 200 px to the right. A 200 px left view gives leftRect -200 to
     * 880.
     */
    private void updateRects() {
        contentRect.left = getPaddingLeft();
        contentRect.right = contentRect.left + contentView.getWidth();
        contentRect.bottom = rightRect.bottom = leftRect.bottom = getPaddingBottom();
        contentRect.top = rightRect.top = leftRect.top = getPaddingTop();
        if (swipeEnabled) {
            if (rightView != null) {
                rightRect.left = contentRect.left + rightView.getWidth();
                rightRect.right = contentRect.right + rightView.getWidth();
                rightView.getHitRect(rightHitRect);
            }

            if (leftView != null) {
                leftRect.left = contentRect.left - leftView.getWidth();
                leftRect.right = contentRect.right - leftView.getWidth();
                leftView.getHitRect(leftHitRect);
            }
        } else {
            // With swiping disabled, rightRect and leftRect equal contentRect, so swipeRight and
            // swipeLeft leave the content at rest.
            rightRect.left = contentRect.left;
            rightRect.right = contentRect.right;
            leftRect.left = contentRect.left;
            leftRect.right = contentRect.right;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // BOTH needs one child for each role, so fewer than three children fails as soon as
        // inflation finishes.
        if (this.getChildCount() < 3 && this.swipeType == SWIPE_TYPE_BOTH) {
            throw new RuntimeException("3 views must be given when both swipe types are set");
        } else {
            // With a single child there is only content, and both side view fields stay null.
            if (this.getChildCount() == 1) {
                this.contentView = this.getChildAt(0);
            }

            // With two children, child 0 is the side view and takes the role named by the flag,
            // while the other side field stays null.
            if (this.getChildCount() == 2) {
                if ((this.swipeType & SWIPE_TYPE_LEFT) != 0) {
                    this.leftView = this.getChildAt(0);
                }

                if ((this.swipeType & SWIPE_TYPE_RIGHT) != 0) {
                    this.rightView = this.getChildAt(0);
                }

                this.contentView = this.getChildAt(1);
            }

            // Three children always take the fixed order left, right, content, whatever the flag.
            if (this.getChildCount() == 3) {
                this.leftView = this.getChildAt(0);
                this.rightView = this.getChildAt(1);
                this.contentView = this.getChildAt(2);
            }

            // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS was added in API 19. Covered side
            // views and their children are hidden from accessibility services.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (this.leftView != null) {
                    this.leftView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                if (this.rightView != null) {
                    this.rightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether a gesture becomes a drag and, if so, takes it away from the
        // children.
        return this.dragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The down event goes through shouldInterceptTouchEvent so the helper
        // records where the gesture starts. Later events drive the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dragHelper.shouldInterceptTouchEvent(event);
        } else {
            this.dragHelper.processTouchEvent(event);
        }

        // Returning true claims the gesture, so this view keeps receiving its later events after
        // ACTION_DOWN.
        return true;
    }

    /**
     * This slides the content back to contentRect and hides both side views from accessibility
     * again. The posted invalidation makes computeScroll run, and computeScroll keeps the slide
     * going until it ends.
     */
    public void resetPosition() {
        dragHelper.smoothSlideViewTo(contentView, contentRect.left, contentRect.top);
        ViewCompat.postInvalidateOnAnimation(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (leftView != null) {
                leftView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            if (rightView != null) {
                rightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }

    }

    /**
     * This moves the content to rightRect, that is, right by the right view's width.
     */
    public void swipeRight() {
        // Does nothing unless the RIGHT flag is set. IMPORTANT_FOR_ACCESSIBILITY_YES exposes the
        // revealed view.
        if ((swipeType & SWIPE_TYPE_RIGHT) != 0) {
            dragHelper.smoothSlideViewTo(contentView, rightRect.left, rightRect.top);
            ViewCompat.postInvalidateOnAnimation(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (leftView != null) {
                    leftView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                if (rightView != null) {
                    rightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }

    }

    /**
     * This mirrors swipeRight. It only acts when the LEFT flag is set, slides the content to
     * leftRect (left by the left view's width), exposes the left view to accessibility and hides
     * the right one.
     */
    public void swipeLeft() {
        if ((swipeType & SWIPE_TYPE_LEFT) != 0) {
            dragHelper.smoothSlideViewTo(contentView, leftRect.left, leftRect.top);
            ViewCompat.postInvalidateOnAnimation(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (leftView != null) {
                    leftView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                if (rightView != null) {
                    rightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }
        }

    }

    /**
     * The listener is called only when one has been set.
     */
    void notifySwipeListener() {
        if (this.swipeListener != null) {
            this.swipeListener.onSwipe();
        }

    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the settle started by smoothSlideViewTo one step and
        // returns true while the content is still moving. Posting the invalidation again asks for
        // the next frame until the content reaches its target.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    /**
     * updateRects runs first so that resetPosition slides to a contentRect built for the new
     * setting. contentView must already be set, so call this after inflation.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        this.updateRects();
        this.resetPosition();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }
}
