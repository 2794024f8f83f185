/*
 * Holds the views of one row of the home screen editor list, looked up once by id when the holder
 * is created. One row layout carries both the section header parts and the module parts, so the
 * same holder serves header rows and module rows, and whoever binds it picks which parts to fill
 * and show.
 */
package de.talnolor.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * Row of the home screen editor: either a section header or a module with its visibility icon
 * and drag handle.
 */
public class ModuleItemViewHolder extends RecyclerView.ViewHolder {

    public final View sectionHeaderLayout;
    public final TextView sectionTitle;
    public final TextView sectionDescription;
    public final View emptyPlaceholder;
    public final View contentLayout;
    public final TextView moduleName;
    public final ImageView statusIcon;
    public final ImageView dragHandle;

    public ModuleItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated row lacks, so any of these fields can
        // be null when the layout has no such view.
        sectionHeaderLayout = itemView.findViewById(R.id.layout_home_editor_section_header);
        sectionTitle = (TextView) itemView.findViewById(R.id.text_home_editor_section_title);
        sectionDescription = (TextView) itemView.findViewById(R.id.text_home_editor_section_description);
        emptyPlaceholder = itemView.findViewById(R.id.text_home_editor_empty_placeholder);
        contentLayout = itemView.findViewById(R.id.layout_home_editor_module);
        moduleName = (TextView) itemView.findViewById(R.id.text_home_editor_module_name);
        statusIcon = (ImageView) itemView.findViewById(R.id.image_home_editor_status);
        dragHandle = (ImageView) itemView.findViewById(R.id.image_home_editor_drag_handle);
    }
}
