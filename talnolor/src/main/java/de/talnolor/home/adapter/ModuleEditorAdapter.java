/*
 * Drives a RecyclerView in which the user sorts home screen modules into an active and an inactive
 * section by dragging or tapping. Flat adapter positions map onto two lists: 0 is the active
 * header, 1 to n are the n active entries, n+1 is the inactive header, and everything after it is
 * an inactive entry. Drag and tap listeners installed on each row call back into moveItem.
 * moveItem notifies the move, edits the two lists and then patches the already bound rows that the
 * move leaves stale. The resulting order and visibility are read out through getAllModules and
 * getVisibilities.
 */
package de.talnolor.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.home.HomeEntry;
import de.talnolor.home.HomeItem;
import de.talnolor.home.view.ModuleItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleEditorAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ACTIVE_ITEM = 0;

    private static final int TYPE_INACTIVE_ITEM = 1;

    private static final int TYPE_HEADER = 2;

    private static final int TYPE_HEADER_INACTIVE = 3;

    private Context context;

    private List<HomeEntry> inactiveModules;

    /**
     * Package-visible so EditorClickListener can compute the inactive header position; its size
     * shifts every position after the active section.
     */
    List<HomeEntry> activeModules;

    /**
     * The last holder bound as the inactive header, kept so updateEmptyPlaceholder can toggle its
     * placeholder after a move without a rebind; it is null until that header is first bound.
     */
    private ModuleItemViewHolder inactiveHeaderHolder;

    /**
     * Used to look up already bound holders by adapter position.
     */
    private RecyclerView recyclerView;

    /**
     * Package-visible so DragTouchListener can start drags.
     */
    ItemTouchHelper itemTouchHelper;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ModuleItemViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((ModuleItemViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ModuleEditorAdapter(Context context, ItemTouchHelper itemTouchHelper, List<HomeEntry> activeModules, List<HomeEntry> inactiveModules, RecyclerView recyclerView) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.activeModules = activeModules;
        this.inactiveModules = inactiveModules;
        this.recyclerView = recyclerView;
    }

    /**
     * Both positions are flat adapter positions. The item types are read before the lists change,
     * because the edit below shifts which section a position falls in.
     */
    public void moveItem(int fromPosition, int toPosition) {

        int fromType = getItemType(fromPosition);
        int toType = getItemType(toPosition);

        notifyItemMoved(fromPosition, toPosition);

        // Java evaluates the insert index before the removal runs, so it uses the old active size.
        // With 3 active entries, moving 2 to 4 inserts at inactive index 4 − 4 = 0 and removes
        // active index 1.
        if (fromPosition <= activeModules.size() && toPosition > activeModules.size()) { // from active to inactive
            inactiveModules.add(toPosition - (activeModules.size() + 1), activeModules.remove(fromPosition - 1));
        } else if (fromPosition > activeModules.size() && toPosition <= activeModules.size() + 1) { // from inactive to active
            // Target index toPosition − 1 lets the inactive header's slot mean the end of the
            // active list. The inactive index is fromPosition − n − 2, so position 6 with 3 active
            // entries gives index 1.
            activeModules.add(toPosition - 1, inactiveModules.remove(fromPosition - activeModules.size() - 2));
        } else if (fromPosition <= activeModules.size() && toPosition <= activeModules.size()) { // active to active
            // Within one section the two entries are exchanged, not shifted.
            Collections.swap(activeModules, fromPosition - 1, toPosition - 1);
        } else { // inactive to inactive
            Collections.swap(inactiveModules, fromPosition - (activeModules.size() + 2), toPosition - (activeModules.size() + 2));
        }

        // Rows that are already bound are adjusted directly: the placeholder on the inactive
        // header, and the handle of the first active row, which depends on how many active entries
        // remain.
        updateEmptyPlaceholder();
        refreshHandles();

        // After notifyItemMoved, a row that changed section still shows its old styling. The
        // holder now at toPosition is therefore rebound with the opposite module type; if that row
        // is not laid out, nothing is done here.
        if (fromType != toType) {
            ModuleItemViewHolder holder = (ModuleItemViewHolder) recyclerView.findViewHolderForAdapterPosition(toPosition);
            if (holder != null) {
                bindModule(holder, fromType == TYPE_ACTIVE_ITEM ? TYPE_INACTIVE_ITEM : TYPE_ACTIVE_ITEM, toPosition);
            }
        }
    }

    /**
     * Only the row at position 1 is touched. With a single active entry its drag handle is hidden.
     */
    private void refreshHandles() {
        ModuleItemViewHolder holder = (ModuleItemViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        if (holder != null) {
            if (activeModules.size() == 1) {
                updateStatusIcon(holder, true);
                holder.dragHandle.setVisibility(View.GONE);
            } else {
                updateStatusIcon(holder, true);
                holder.dragHandle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateEmptyPlaceholder() {
        if (inactiveHeaderHolder != null) {
            if (inactiveModules.isEmpty()) {
                inactiveHeaderHolder.emptyPlaceholder.setVisibility(View.VISIBLE);
            } else {
                inactiveHeaderHolder.emptyPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One layout serves every view type; binding shows either its header part or its content part.
     */
    public ModuleItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ModuleItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_home_screen_editor_combined_item, parent, false));
    }

    /**
     * The super call delegates to the two-argument onBindViewHolder, so bindItem runs first; a
     * non-empty payload then rebinds the module row once more.
     */
    public void bindItemWithPayload(ModuleItemViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            bindModule(holder, getItemType(position), position);
        }
    }

    public void bindItem(ModuleItemViewHolder holder, int position) {
        int type = getItemType(position);
        if (type == TYPE_HEADER_INACTIVE || type == TYPE_HEADER) {
            bindSectionHeader(holder, type);
        } else {
            bindModule(holder, type, position);
        }
    }

    /**
     * Example with 3 active modules: 0 is the active header, 1 to 3 are active, 4 is the inactive
     * header, and 5 and up are inactive.
     */
    public int getItemType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position <= activeModules.size()) {
            return TYPE_ACTIVE_ITEM;
        } else if (position == activeModules.size() + 1) {
            return TYPE_HEADER_INACTIVE;
        } else {
            return TYPE_INACTIVE_ITEM;
        }
    }

    private void bindSectionHeader(ModuleItemViewHolder holder, int itemViewType) {
        if (itemViewType == TYPE_HEADER) {
            holder.sectionTitle.setText(R.string.haf_active_modules_section_title);
            holder.sectionDescription.setText(R.string.haf_active_modules_section_description);
            holder.emptyPlaceholder.setVisibility(View.GONE);
        } else {
            // Remembered so later moves can update the placeholder on this bound header.
            inactiveHeaderHolder = holder;
            holder.sectionTitle.setText(R.string.haf_inactive_modules_section_title);
            holder.sectionDescription.setText(R.string.haf_inactive_modules_section_description);
            if (inactiveModules.isEmpty()) {
                holder.emptyPlaceholder.setVisibility(View.VISIBLE);
            } else {
                holder.emptyPlaceholder.setVisibility(View.GONE);
            }
        }
        holder.contentLayout.setVisibility(View.GONE);
        holder.sectionHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * itemViewType decides the styling independently of position, which lets moveItem restyle a
     * row for the section it has just entered.
     */
    public void bindModule(ModuleItemViewHolder holder, int itemViewType, int position) {
        HomeEntry module = getModuleAt(position);

        holder.sectionHeaderLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        if (module != null) {
            switch (itemViewType) {
                case TYPE_ACTIVE_ITEM: {
                    holder.moduleName.setTextColor(ContextCompat.getColor(context, R.color.haf_text_ultra_dark));
                    holder.dragHandle.setColorFilter(ContextCompat.getColor(context, R.color.haf_text_ultra_dark));
                    updateStatusIcon(holder, true);
                    break;
                }
                case TYPE_INACTIVE_ITEM: {
                    updateStatusIcon(holder, false);
                    holder.moduleName.setTextColor(ContextCompat.getColor(context, R.color.haf_text_dark));
                    holder.dragHandle.setColorFilter(ContextCompat.getColor(context, R.color.haf_text_dark));
                    break;
                }
            }
            holder.moduleName.setText(module.getName());
        }
    }

    /**
     * Meant for entry positions only. The active index is position − 1 and the inactive index is
     * position − n − 2; with 3 active entries, position 5 maps to inactive index 0.
     */
    private HomeEntry getModuleAt(int position) {
        if (position <= activeModules.size()) {
            return activeModules.get(position - 1);
        }
        return inactiveModules.get(position - activeModules.size() - 2);
    }

    /**
     * Fresh listeners are installed on every bind because holders are recycled. When at most one
     * active entry is left, the active branch removes them again, so the sole active row offers
     * neither a tap nor a drag.
     */
    private void updateStatusIcon(ModuleItemViewHolder holder, boolean active) {
        holder.statusIcon.setOnClickListener(new EditorClickListener(this, holder));
        holder.dragHandle.setVisibility(View.VISIBLE);
        holder.dragHandle.setOnTouchListener(new DragTouchListener(this, holder));
        if (active) {
            holder.statusIcon.setImageResource(R.drawable.haf_ic_visibility);
            holder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.haf_primary));
            holder.statusIcon.setContentDescription(context.getString(R.string.haf_descr_homescreen_editor_statusicon_active));
            if (activeModules.size() <= 1) {
                holder.statusIcon.setOnClickListener(null);
                holder.dragHandle.setVisibility(View.GONE);
                holder.dragHandle.setOnTouchListener(null);
            }
        } else {
            holder.statusIcon.setImageResource(R.drawable.haf_ic_visibility_off);
            holder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.haf_text_dark));
            holder.statusIcon.setContentDescription(context.getString(R.string.haf_descr_homescreen_editor_statusicon_inactive));
        }
    }

    /**
     * The two extra rows are the section headers, so the count is 2 even when both lists are
     * empty.
     */
    @Override
    public int getItemCount() {
        return activeModules.size() + inactiveModules.size() + 2;
    }

    public List<HomeEntry> getAllModules() {
        List<HomeEntry> result = new ArrayList<>(activeModules);
        result.addAll(inactiveModules);
        return result;
    }

    /**
     * Index-aligned with getAllModules: the first n values are VISIBLE for the active entries and
     * the rest are INVISIBLE.
     */
    public List<HomeItem> getVisibilities() {
        List<HomeItem> result = new ArrayList<>();
        for (int i = 0; i < activeModules.size(); i++) {
            result.add(HomeItem.VISIBLE);
        }
        for (int i = 0; i < inactiveModules.size(); i++) {
            result.add(HomeItem.INVISIBLE);
        }
        return result;
    }

}
