/*
 * Moves a tapped row to the other section by using the inactive header's position as the target,
 * which ModuleEditorAdapter.moveItem reads as a change of section.
 */
package de.talnolor.home.adapter;

import android.view.View;

import de.talnolor.home.view.ModuleItemViewHolder;

class EditorClickListener implements View.OnClickListener {
    final ModuleEditorAdapter adapter;
    final ModuleItemViewHolder holder;

    EditorClickListener(ModuleEditorAdapter adapter, ModuleItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With 3 active and 2 inactive entries the target is 4. Tapping active row 2 makes it the
        // first inactive entry, and tapping row 6 appends it as the fourth active entry.
        adapter.moveItem(holder.getAdapterPosition(), adapter.activeModules.size() + 1);
    }
}
