/*
 * RecyclerView adapter for the activatable passes, holding grouped rows and single passes in two
 * lists. Positions run through every grouped row, then every single pass. A tap on a usable item
 * takes one pass out of the lists and reports it to the listener. The matching removePassFromQueue
 * overload puts a pass back when it leaves the cart. Lock and restriction checks run both when
 * binding, to choose the icon, and when tapping, to block the move and report why.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.Helpers.PassDateComparator;
import co.tallato.Helpers.Utils;
import co.tallato.Helpers.WrappedPassDateComparator;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.Pass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The passes that can be activated: grouped rows first, then single passes, cloud before local. A
 * tap moves one pass to the activation cart; a pass that can't be used here shows why instead.
 */
public class UseTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Called on the main thread from item clicks; the two move overloads tell single passes from
     * grouped ones so the caller can hand them back to the matching removePassFromQueue.
     */
    public interface UseTicketsInteractionListener {
        void onPassMovedForActivation(@NonNull Pass pass);

        void onPassMovedForActivation(@NonNull WrappedPass pass);

        /**
         * reason 0: the pass is kept on another device, named by deviceName. reason 2: the pass
         * can't be activated now because of its activation restrictions.
         */
        void onLockClicked(int reason, @Nullable String deviceName);
    }

    /**
     * Reason codes passed to onLockClicked.
     */
    private static final int LOCKED_TO_ANOTHER_DEVICE = 0;
    private static final int ACTIVATION_RESTRICTED = 2;

    private final UseTicketsInteractionListener listener;
    /**
     * The flags are fixed for the adapter's life: show the use-by line, include uses left in it,
     * and apply activation restrictions at all.
     */
    private final boolean showUseBy;
    private final boolean showUsesLeft;
    private final boolean showActivationRestriction;

    /**
     * Each inner list is one non-empty row; its first pass stands for the whole row on screen.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses = new ArrayList<>();
    /**
     * Holds no duplicates by Pass.equals, enforced in addUnWrappedPasses.
     */
    private final ArrayList<Pass> unGroupedPasses = new ArrayList<>();

    public UseTicketsAdapter(UseTicketsInteractionListener listener, boolean showUseBy, boolean showUsesLeft,
                             boolean showActivationRestriction) {
        this.listener = listener;
        this.showUseBy = showUseBy;
        this.showUsesLeft = showUsesLeft;
        this.showActivationRestriction = showActivationRestriction;
    }

    /**
     * Cloud and local passes take the same path, so their order on screen comes only from the
     * comparators, not from which method added them.
     */
    public void addCloudWrappedPasses(ArrayList<ArrayList<WrappedPass>> passes) {
        addWrappedPasses(passes);
    }

    public void addLocalWrappedPasses(ArrayList<ArrayList<WrappedPass>> passes) {
        addWrappedPasses(passes);
    }

    public void addCloudUnWrappedPasses(ArrayList<Pass> passes) {
        addUnWrappedPasses(passes);
    }

    public void addLocalUnWrappedPasses(ArrayList<Pass> passes) {
        addUnWrappedPasses(passes);
    }

    /**
     * Each row is copied, so later taps that remove passes don't change the caller's lists. Empty
     * rows are skipped because binding reads row.get(0). All rows, old and new, are re-sorted
     * together.
     */
    private void addWrappedPasses(ArrayList<ArrayList<WrappedPass>> passes) {
        for (ArrayList<WrappedPass> row : passes) {
            if (!row.isEmpty()) {
                groupedPasses.add(new ArrayList<>(row));
            }
        }
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    private void addUnWrappedPasses(ArrayList<Pass> passes) {
        for (Pass pass : passes) {
            // Skips a pass already listed, so adding the same list twice or putting a pass back
            // twice shows it once.
            if (!unGroupedPasses.contains(pass)) {
                unGroupedPasses.add(pass);
            }
        }
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Puts a pass taken out of the activation cart back in the list.
     */
    public void removePassFromQueue(@NonNull Pass pass) {
        // Wrapped in a mutable list because addUnWrappedPasses takes an ArrayList.
        addUnWrappedPasses(new ArrayList<>(Collections.singletonList(pass)));
    }

    /**
     * Puts a grouped pass taken out of the activation cart back in its row (the same sorting key
     * and event), or in a new row.
     */
    public void removePassFromQueue(@NonNull WrappedPass wrappedPass) {
        // A row matches on the same sorting key and event short name as PassOrganizerByGroupType
        // uses. The pass is appended to the first match without re-sorting, since a row's order on
        // screen doesn't depend on its members.
        for (ArrayList<WrappedPass> row : groupedPasses) {
            if (!row.isEmpty() && row.get(0).getSortingKey().equals(wrappedPass.getSortingKey())
                    && PassOrganizerByGroupType.getEventShortName(row.get(0).getPass())
                    .equals(PassOrganizerByGroupType.getEventShortName(wrappedPass.getPass()))) {
                row.add(wrappedPass);
                notifyDataSetChanged();
                return;
            }
        }
        // No matching row: the organizer builds a one-pass row, which addWrappedPasses adds and
        // sorts in.
        PassOrganizerByGroupType organizer = new PassOrganizerByGroupType();
        organizer.add(wrappedPass);
        addWrappedPasses(organizer.getRowedObjects());
    }

    public void clear() {
        groupedPasses.clear();
        unGroupedPasses.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.use_tickets_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Example: with 3 rows and 2 single passes, positions 0 to 2 are rows and 3 to 4 are
        // singles; position 4 reads unGroupedPasses index 4 - 3 = 1.
        if (position < groupedPasses.size()) {
            bindGroupedPasses(holder, groupedPasses.get(position));
        } else {
            bindUnGroupedPass(holder, unGroupedPasses.get(position - groupedPasses.size()));
        }
    }

    @Override
    public int getItemCount() {
        return groupedPasses.size() + unGroupedPasses.size();
    }

    private void bindGroupedPasses(final ViewHolder holder, final ArrayList<WrappedPass> row) {
        final WrappedPass first = row.get(0);
        holder.ticketCount.setVisibility(View.VISIBLE);
        // The count shows how many passes the row holds; single items hide it.
        holder.ticketCount.setText(String.valueOf(row.size()));
        bindPass(holder, first.getPass());
        // Runs after bindPass so the "active" label replaces the use-by text that bindPass set.
        if (first.getGroupType() == GroupType.ACTIVE) {
            showActive(holder);
        }
        // The listener holds this exact row list, so the tap removes from the list on screen at
        // bind time.
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUsable(first.getPass())) {
                    return;
                }
                // One pass of the row goes to the cart; an emptied row is dropped.
                row.remove(first);
                if (row.isEmpty()) {
                    groupedPasses.remove(row);
                }
                notifyDataSetChanged();
                // The list is updated before the listener hears of the move, so the item is
                // already gone when the cart adds it.
                listener.onPassMovedForActivation(first);
            }
        });
    }

    private void bindUnGroupedPass(final ViewHolder holder, final Pass pass) {
        holder.ticketCount.setVisibility(View.GONE);
        bindPass(holder, pass);
        if (Pass.USING.equals(pass.getStatus())) {
            showActive(holder);
        }
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUsable(pass)) {
                    return;
                }
                unGroupedPasses.remove(pass);
                notifyDataSetChanged();
                listener.onPassMovedForActivation(pass);
            }
        });
    }

    private void bindPass(ViewHolder holder, Pass pass) {
        // French devices use the French parent label when the pass has one; otherwise the plain
        // label name is used.
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.ticketTitle.setText(pass.getFrenchParentLabelName());
            holder.ticketTitle.setContentDescription(pass.getFrenchParentLabelName());
        } else {
            holder.ticketTitle.setText(pass.getLabelName());
            // The spoken description spells out "oneRide" and drops hyphens for screen readers.
            holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }

        // Origin and destination attributes win; the first event's name is the fallback, and with
        // neither the line is hidden.
        String direction = null;
        if (pass.getAttribute("origin_name") != null && pass.getAttribute("destination_name") != null) {
            direction = pass.getAttribute("origin_name") + " - " + pass.getAttribute("destination_name");
        } else if (pass.getPassEvents() != null && !pass.getPassEvents().isEmpty()
                && pass.getPassEvents().get(0).getEvent() != null) {
            direction = pass.getPassEvents().get(0).getEvent().getName();
        }
        holder.ticketDirection.setVisibility(direction != null ? View.VISIBLE : View.GONE);
        holder.ticketDirection.setText(direction);

        // Holders are recycled, and showActive recolours this view, so the grey is reset on every
        // bind.
        holder.ticketuseByDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.darker_gray));
        if (showUseBy && pass.getExpiration() != null) {
            holder.ticketuseByDate.setVisibility(View.VISIBLE);
            holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByText(pass, pass.getExpiration().getTime(), showUsesLeft));
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }

        // The lock icon shows the same two conditions that isUsable checks on tap.
        boolean locked = pass.isLockedToAnotherDevice() || isRestricted(pass);
        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                locked ? R.drawable.ic_lock : R.drawable.ic_plus));
        holder.ticketImgView.setContentDescription(holder.itemView.getContext().getString(
                locked ? R.string.why_the_lock_dialog_title : R.string.add_to_que));
    }

    /**
     * Forces the line visible even when showUseBy is off, since active state is shown whatever the
     * flags are.
     */
    private void showActive(ViewHolder holder) {
        holder.ticketuseByDate.setVisibility(View.VISIBLE);
        holder.ticketuseByDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_active));
        holder.ticketuseByDate.setText(R.string.active);
    }

    private boolean isRestricted(Pass pass) {
        // Checked against the current time at each call, so a pass can become usable between a
        // bind and a tap.
        return showActivationRestriction && !pass.passedActivationRestrictions(Calendar.getInstance());
    }

    /**
     * A pass kept on another device or held back by its activation restrictions reports why and
     * stays in the list.
     */
    private boolean isUsable(Pass pass) {
        // The device lock is checked first; a pass both locked and restricted reports reason 0
        // only.
        if (pass.isLockedToAnotherDevice()) {
            listener.onLockClicked(LOCKED_TO_ANOTHER_DEVICE, pass.getDeviceNickname());
            return false;
        }
        if (isRestricted(pass)) {
            // For a restriction the pass's label name goes in the name argument.
            listener.onLockClicked(ACTIVATION_RESTRICTED, pass.getLabelName());
            return false;
        }
        return true;
    }
}
