package de.talnolor.home.editor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import de.talnolor.home.HomeItem;
import de.talnolor.home.adapter.ModuleEditorAdapter;

/**
 * Lets the modules of the home screen editor be dragged up and down; headers stay in place and
 * nothing is swiped away.
 */
public class EditorTouchCallback extends ItemTouchHelper.Callback {

    private final Context context;
    private ModuleEditorAdapter adapter;

    public EditorTouchCallback(Context context) {
        this.context = context;
    }

    public void setAdapter(ModuleEditorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from the handle.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (adapter == null || isHeader(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The first row is the header of the active modules; nothing goes above it.
        if (adapter == null || from < 1 || to < 1 || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        adapter.moveItem(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    private boolean isHeader(int position) {
        int activeCount = 0;
        for (HomeItem state : adapter.getVisibilities()) {
            if (state == HomeItem.VISIBLE) {
                activeCount++;
            }
        }
        return position == 0 || position == activeCount + 1;
    }
}
