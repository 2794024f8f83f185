/*
 * Lists the history entries that carry a location as draggable chips; a tap on a chip hands its
 * location to the drop handler. The chips are rebuilt from the connection list when the view is
 * created and again each time the screen resumes, so entries added meanwhile appear. If no entry
 * has a location, a hint text is shown instead.
 */
package de.talnolor.ui.draganddrop.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.framework.TalnolorFragment;

/**
 * The stored locations as chips that can be dragged onto the fields of the request form, or
 * tapped to be taken over.
 */
public class DragAndDropScreen extends TalnolorFragment {

    final ConnectionList list;
    final DropHandler dropHandler;
    /**
     * Null until onCreateView has run; bindChips returns early while it is.
     */
    private LinearLayout chips;

    DragAndDropScreen(AppEnvironment env, ConnectionList list, DropHandler dropHandler) {
        super(env);
        this.list = list;
        this.dropHandler = dropHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_drag_and_drop, container, false);
        chips = (LinearLayout) view.findViewById(R.id.list_drag_and_drop);
        bindChips();
        return view;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // Rebinding on resume picks up list changes made while the screen was not shown.
        bindChips();
    }

    private void bindChips() {
        if (chips == null) {
            return;
        }
        // Old chips are removed first so that rebinding does not add them twice.
        chips.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            FavoriteEntry entry = list.getEntry(i);
            // Only history entries with a location give a chip; other kinds of favorite entries
            // are skipped.
            if (entry instanceof HistoryEntry && ((HistoryEntry) entry).getLocation() != null) {
                DraggableLocationView chip = new DraggableLocationView(getContext(), ((HistoryEntry) entry).getLocation());
                chip.setOnClickListener(new ChipClickListener(this));
                chips.addView(chip);
            }
        }
        // The hint appears only when not one entry produced a chip, so the list is never left
        // blank.
        if (chips.getChildCount() == 0) {
            TextView hint = new TextView(getContext());
            hint.setText(R.string.haf_history_drag_and_drop_hint);
            chips.addView(hint);
        }
    }
}
