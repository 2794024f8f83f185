/*
 * Renders the items of a CustomListAdapter as child views of a LinearLayout, with divider,
 * spacing, margin and elevation settings read from XML attributes. Setters that change the layout
 * call requestUpdate, which uses updatePending to merge requests and posts one ChildrenLoadTask to
 * the main thread. setAdapter registers a CustomListEventForwarder built on this view as the
 * adapter's event listener. attachItemListeners gives item views forwarder objects that carry this
 * view and the item position.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class CustomListView extends LinearLayout {
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by requestUpdate before it posts. While it stays true, further requests post nothing, so
     * several calls made before the task runs give a single reload.
     */
    final AtomicBoolean updatePending = new AtomicBoolean(false);
    CustomListAdapter adapter = null;
    boolean addDividers;
    boolean topDivider;
    boolean lastDivider;
    int itemSpacing;
    int itemElevation;
    int itemMarginLeftRight;
    private Drawable dividerDrawable;
    private boolean itemClicksDisabled = false;
    ItemClickCallback onItemClickListener = null;
    private boolean hasLongClickListener = false;
    ItemLongClickCallback onItemLongClickListener = null;

    public CustomListView(Context context) {
        super(context);
        initAttributes(null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta;
        // With a null attribute set, from the one-argument constructor, every read below falls
        // back to its given default.
        ta = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomListView, 0, 0);
        try {
            addDividers = ta
                    .getBoolean(R.styleable.CustomListView_add_dividers, false);
            topDivider = ta
                    .getBoolean(R.styleable.CustomListView_top_divider, false);
            lastDivider = ta.getBoolean(R.styleable.CustomListView_last_divider,
                    false);
            dividerDrawable = ta
                    .getDrawable(R.styleable.CustomListView_haf_dividerDrawable);
            itemSpacing = ta.getDimensionPixelSize(
                    R.styleable.CustomListView_item_spacing, 0);
            itemMarginLeftRight = ta.getDimensionPixelSize(
                    R.styleable.CustomListView_item_margin_left_right, 0);
            // Elevation is read only on Lollipop and later; older platforms keep 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemElevation = ta.getDimensionPixelSize(
                        R.styleable.CustomListView_item_elevation, 0);
            } else {
                itemElevation = 0;
            }
        } finally {
            ta.recycle();
        }

        // android:orientation is read apart from the custom styleable. The single-entry array puts
        // it at index 0, and the default is vertical.
        ta = getContext().getTheme()
                .obtainStyledAttributes(attrs, new int[]{
                        android.R.attr.orientation}, 0, 0);

        try {
            setOrientation(ta.getInt(0, LinearLayout.VERTICAL));
        } finally {
            ta.recycle();
        }
    }

    public void setAdapter(CustomListAdapter adapter) {
        this.adapter = adapter;
        // A null adapter gets no event listener but still triggers an update.
        if (adapter != null) {
            adapter.setEventListener(new CustomListEventForwarder(this));
        }
        requestUpdate();
    }

    /**
     * Needs a non-null adapter. Equal positions, or positions at or past the item count, are
     * ignored; negative positions are not checked here.
     */
    void moveItem(int oldPosition, int newPosition) {
        if (oldPosition == newPosition
                || oldPosition >= adapter.getCount()
                || newPosition >= adapter.getCount()) {
            return;
        }

        // With dividers each item takes two children, so item positions are doubled into child
        // indices. Moving item 3 to 1 gives child indices 6 and 2.
        int multiplier = addDividers ? 2 : 1;
        Runnable runnable = new ChildMoveTask(this, newPosition * multiplier, oldPosition
                * multiplier, multiplier, oldPosition,
                newPosition);
        new Thread(runnable).start();

    }

    public CustomListAdapter getAdapter() {
        return adapter;
    }

    void requestUpdate() {
        // getAndSet makes the check and the flag change one atomic step, so two threads cannot
        // both post.
        if (!updatePending.getAndSet(true)) {
            handler.post(new ChildrenLoadTask(this));
        }
    }

    void attachItemListeners(View view, final int position) {
        // Both flags are read when the listener is attached, so changing them later affects only
        // views attached afterwards.
        if (!itemClicksDisabled && view.isClickable()) {
            view.setOnClickListener(
                    new ItemClickForwarder(this, position));
        }
        if (hasLongClickListener && view.isLongClickable()) {
            view.setOnLongClickListener(
                    new ItemLongClickForwarder(this, position));
        }
    }

    View createDividerView() {
        // Inflated against this layout so it gets matching layout params, but it is not attached
        // here.
        View divider = LayoutInflater.from(getContext()).inflate(
                R.layout.haf_divider_horiz, this, false);
        if (dividerDrawable != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                divider.setBackground(dividerDrawable);
            } else {
                divider.setBackgroundDrawable(dividerDrawable);
            }
        }
        return divider;
    }

    /**
     * Returns the custom item click listener of this list view.
     * 
     * @return the item click listener, or {@code null} if none is set
     */
    public final ItemClickCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Assigns a custom item click listener.
     * 
     * @param listener
     *            an item click listener, or {@code null} to remove the custom
     *            listener.
     */
    public final void setOnItemClickListener(ItemClickCallback listener) {
        onItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(ItemLongClickCallback listener) {
        onItemLongClickListener = listener;
        // Kept in step with the listener so attachItemListeners can skip long-click wiring when
        // none is set.
        hasLongClickListener = onItemLongClickListener != null;
    }

    public final void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
        requestUpdate();
    }

    public final void setItemClicksDisabled(boolean disabled) {
        // Requests no update, so item views that are already attached keep their click listeners.
        itemClicksDisabled = disabled;
    }

    /**
     * A list nested in another list draws its items flat: no spacing and no elevation.
     */
    public final void setNestedMode(boolean nested) {
        // Passing false leaves the current spacing and elevation as they are and only requests an
        // update.
        if (nested) {
            itemSpacing = 0;
            itemElevation = 0;
        }
        requestUpdate();
    }

}
