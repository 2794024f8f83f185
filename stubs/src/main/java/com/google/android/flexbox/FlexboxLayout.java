// Stand-in for flexbox-layout 0.2's FlexboxLayout (com.google.android.flexbox): a simple row layout that wraps children into lines (flexWrap="wrap", flexDirection="row"), honouring LayoutParams.wrapBefore and flexGrow.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

    /** The children of each line, worked out in onMeasure and placed in onLayout. */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (!line.isEmpty() && (lp.wrapBefore || lineWidth + childWidth > maxWidth)) {
                lines.add(line);
                widest = Math.max(widest, lineWidth);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            line.add(child);
            lineWidth += childWidth;
        }
        if (!line.isEmpty()) {
            lines.add(line);
            widest = Math.max(widest, lineWidth);
        }

        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.min(widest, maxWidth) + getPaddingLeft() + getPaddingRight();
        int innerWidth = width - getPaddingLeft() - getPaddingRight();

        // Free space in a line goes to its children in proportion to their flexGrow.
        int height = getPaddingTop() + getPaddingBottom();
        for (List<View> l : lines) {
            int used = 0;
            float grow = 0;
            for (View child : l) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                grow += lp.flexGrow;
            }
            // Children only grow here: a child wider than the line is not shrunk, whereas real
            // flexbox shrinks children by flexShrink, which defaults to 1.
            int free = innerWidth - used;
            int lineHeight = 0;
            for (View child : l) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (free > 0 && grow > 0 && lp.flexGrow > 0) {
                    int childWidth = child.getMeasuredWidth() + Math.round(free * lp.flexGrow / grow);
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom()
                                    + lp.topMargin + lp.bottomMargin, lp.height));
                }
                // Each child keeps its own height, whereas real flexbox's default alignItems of
                // stretch makes children fill their line's height.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            lineHeights.add(lineHeight);
            height += lineHeight;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            int left = getPaddingLeft();
            for (View child : lines.get(i)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            }
            // Lines stack from the top with no spare height shared out, unlike the real default
            // alignContent of stretch.
            top += lineHeights.get(i);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /** Whether this child starts a new line. */
        public boolean wrapBefore;

        /** This child's share of a line's free space; 0 takes none. */
        public float flexGrow;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The layout attributes are read by name: this stand-in ships no attrs of its own.
            if (attrs != null) {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    String name = attrs.getAttributeName(i);
                    if ("layout_wrapBefore".equals(name)) {
                        wrapBefore = attrs.getAttributeBooleanValue(i, false);
                    } else if ("layout_flexGrow".equals(name)) {
                        flexGrow = attrs.getAttributeFloatValue(i, 0f);
                    }
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
