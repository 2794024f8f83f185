/*
 * Lists the passes a user has put in the activation cart, in one of two modes set by whichever
 * addPassToQueue overload ran last. In ungrouped mode each row is one Pass. In grouped mode each
 * row is a list of WrappedPass with a count badge. Both lists are re-sorted by a date comparator
 * after each change, and the adapter is then redrawn with notifyDataSetChanged. Tapping a row
 * removes one pass and reports it to the ActivateTicketsListener. getPassesToActivate returns the
 * passes from whichever list is current.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import co.tallato.App;
import co.tallato.Helpers.PassDateComparator;
import co.tallato.Helpers.Utils;
import co.tallato.Helpers.WrappedPassDateComparator;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ActivateTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = ActivateTicketsAdapter.class.getSimpleName();
    /**
     * A no-op default, so click handlers can call listener without a null check when the
     * constructor receives null.
     */
    private ActivateTicketsListener listener = new ActivateTicketsListener() {
        @Override
        public void onPassRemovedFromActivation(@NonNull Pass pass) {
        }

        @Override
        public void onPassRemovedFromActivation(WrappedPass wrappedPasses) {
        }
    };

    /**
     * The Pass overload is called from ungrouped rows and the WrappedPass overload from grouped
     * rows.
     */
    public interface ActivateTicketsListener {
        void onPassRemovedFromActivation(@NonNull Pass pass);

        void onPassRemovedFromActivation(WrappedPass wrappedPasses);
    }

    /**
     * When false, the use-by line is hidden on every bind.
     */
    private final boolean isShowingUseByDate;
    /**
     * Passed on to the Utils text builders that produce the use-by line.
     */
    private final boolean shouldShowUsesLeft;
    private final AccessibilityManager accessibilityManager;

    /**
     * A null listener keeps the no-op default. The accessibility service is read from
     * App.getActivity(), so an activity must exist when the adapter is built.
     */
    public ActivateTicketsAdapter(@Nullable ActivateTicketsListener listener, boolean showUseByDate, boolean shouldShowUsesLeft) {
        if (listener != null) {
            this.listener = listener;
        }
        isShowingUseByDate = showUseByDate;
        this.shouldShowUsesLeft = shouldShowUsesLeft;
        this.accessibilityManager = (AccessibilityManager) App.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Set by the most recent addPassToQueue overload. getItemCount, onBindViewHolder and
     * getPassesToActivate read only the list it selects, while the other list keeps its contents.
     */
    private boolean usingGroupedPasses;

    /**
     * Each inner list is one row. Its first element decides which later passes may join it.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses = new ArrayList<>();
    private final ArrayList<Pass> unGroupedPasses = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.use_tickets_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set on every bind because recycled holders are reused for other rows.
        holder.ticketImgView.setContentDescription(App.getContext().getString(R.string.remove_from_que));
        if (usingGroupedPasses) {
            handleGroupedPasses(holder, position);
        } else {
            handleUnGroupedPasses(holder, position);
        }
    }

    private void handleUnGroupedPasses(final ViewHolder holder, int position) {
        final Pass pass = unGroupedPasses.get(position);

        // An ungrouped row holds a single pass, so the count badge is hidden.
        holder.ticketCount.setVisibility(View.GONE);
        // The French label is used only when the device language is "fr" and the pass has one. The
        // French branch clears the content description so that the title text itself is read.
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.ticketTitle.setText(pass.getFrenchParentLabelName());
            holder.ticketTitle.setContentDescription(null);
        } else {
            holder.ticketTitle.setText(pass.getLabelName());
            // Example: a label "oneRide" is read aloud as "one ride", and any "-" is dropped
            // before reading.
            holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }

        setOriginAndDestination(pass, holder);
        setExpirationDate(pass, holder);

        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));

        // The click removes this row's pass by object, not by position, so the pass is still found
        // if the list was re-sorted since bind. The list is then re-sorted and redrawn, the
        // removal is reported to the listener, and it is announced.
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Remove Pass from Activation Cart
                unGroupedPasses.remove(pass);
                Collections.sort(unGroupedPasses, new PassDateComparator());
                notifyDataSetChanged();

                // The listener is told after the list changes, so it sees the cart without this
                // pass.
                listener.onPassRemovedFromActivation(pass);

                // The announcement always uses the English label, even when the French title is
                // shown.
                v.announceForAccessibility(pass.getLabelName().replace("oneRide", "one ride")
                    .replace("-","") + App.getContext().getResources().getString(R.string.accessibility_remove_a_ticket_to_activation_cart));

                // Once the cart is empty, the remove icon on this holder stops being clickable.
                if (unGroupedPasses.isEmpty()) {
                    holder.ticketImgView.setClickable(false);
                }
            }
        });


        // A pass with status "USING" shows the active label in the active color, replacing what
        // setExpirationDate wrote.
        if (pass.getStatus().equals("USING")) {
            holder.ticketuseByDate.setVisibility(View.VISIBLE);
            holder.ticketuseByDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_active));
            holder.ticketuseByDate.setText(R.string.active);
        }
    }

    private void handleGroupedPasses(final ViewHolder holder, int position) {
        // The click listener below captures this inner list object, so clicks edit this group in
        // place.
        final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(position);
        holder.ticketCount.setVisibility(View.VISIBLE);
        holder.ticketCount.setText(String.valueOf(wrappedPasses.size()));

        // Every pass in the group writes to the same views, and each iteration overwrites the
        // previous one, so the title and direction shown come from the last pass in the group.
        for (int x = 0; x < wrappedPasses.size(); x++) {
            WrappedPass wrappedPass = wrappedPasses.get(x);
            Pass unWrappedPass = wrappedPass.getPass();
            GroupType groupType = wrappedPass.getGroupType();

            if (Utils.getCurrentDeviceLanguage().equals("fr") && unWrappedPass.getFrenchParentLabelName() != null) {
                holder.ticketTitle.setText(unWrappedPass.getFrenchParentLabelName());
                holder.ticketTitle.setContentDescription(null);
            } else {
                holder.ticketTitle.setText(unWrappedPass.getLabelName());
                holder.ticketTitle.setContentDescription(unWrappedPass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
            }

            setOriginAndDestination(unWrappedPass, holder);

            setExpirationDateFormat(unWrappedPass, holder);


            // ACTIVE replaces the use-by text with the active label. EXPIRY and USES_LEFT keep the
            // text and only turn it gray.
            if (groupType == GroupType.ACTIVE) {
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_active));
                holder.ticketuseByDate.setText(R.string.active);
            } else if (groupType == GroupType.EXPIRY) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else if (groupType == GroupType.USES_LEFT) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else {
                // For any other group type, the text is blanked only when the view is not shown,
                // that is, when it or an ancestor is not visible or it is not attached.
                if (!holder.ticketuseByDate.isShown()) {
                    holder.ticketuseByDate.setText("");
                }
            }
        }

        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));

        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception during removal is caught and only printed, so whatever changes
                // were made before it stay in place.
                try {
                    //Remove Pass from Activation Cart

                    WrappedPass passToRemoveFromQue = wrappedPasses.get(0);
                    // One tap removes only the group's first pass. A row showing 3 shows 2 after
                    // the redraw, and the row disappears when its last pass goes.
                    wrappedPasses.remove(0);

                    if (wrappedPasses.isEmpty()) {
                        // An emptied group is dropped so that getItemCount stops counting it.
                        groupedPasses.remove(wrappedPasses);
                    }

                    if(groupedPasses.isEmpty()){
                        holder.ticketImgView.setClickable(false);
                    }

                    listener.onPassRemovedFromActivation(passToRemoveFromQue);

                    // The listener is called before this re-sort, unlike the ungrouped handler,
                    // which sorts first.
                    Collections.sort(groupedPasses, new WrappedPassDateComparator());

                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Used for ungrouped rows. It makes the use-by line visible and black before setting its text,
     * because a recycled holder may have it hidden or gray. A null expiration leaves the line as
     * it was.
     */
    private void setExpirationDate(Pass unWrappedPass, ViewHolder holder) {
        if (isShowingUseByDate) {
            Calendar expirationDate = unWrappedPass.getExpiration();

            if (expirationDate != null) {
                Date useByDate = expirationDate.getTime();
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(Color.BLACK);
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByText(unWrappedPass, useByDate, shouldShowUsesLeft));
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }


    /**
     * Used for grouped rows. It sets only the text, through the Format builder, and leaves color
     * to the group-type branch in handleGroupedPasses. A null expiration leaves the text as it
     * was.
     */
    private void setExpirationDateFormat(Pass unWrappedPass, ViewHolder holder) {
        if (isShowingUseByDate) {
            Calendar expirationDate = unWrappedPass.getExpiration();

            if (expirationDate != null) {
                Date useByDate = expirationDate.getTime();
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByTextFormat(unWrappedPass, useByDate, shouldShowUsesLeft));
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    private void setOriginAndDestination(Pass unWrappedPass, ViewHolder holder) {
        // If the app does not use origin and destination, the direction line is hidden.
        if (!App.isUsesOriginAndDestination()) {
            holder.ticketDirection.setVisibility(View.GONE);
        } else {
            String originDestination;
            // The text comes from the first pass event, so the pass needs at least one. One
            // specific organization value uses the event's venue name; all others use the event
            // name.
            if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket"))
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getVenueName();
            else
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getName();

            holder.ticketDirection.setText(originDestination);

            holder.ticketDirection.setTextColor(Color.BLACK);
            holder.ticketDirection.setContentDescription(originDestination.replace("oneRide", "one ride").replace("-", ""));
            // When both the origin_name and destination_name attributes exist, screen readers hear
            // "origin to and from destination" instead of the shown text.
            if (unWrappedPass.getAttribute("origin_name") != null && unWrappedPass.getAttribute("destination_name") != null) {
                holder.ticketDirection.setContentDescription(unWrappedPass.getAttribute("origin_name") +" to and from "+ unWrappedPass.getAttribute("destination_name"));
            }
        }
    }


    @Override
    public int getItemCount() {
        // In grouped mode this counts groups, not passes.
        return usingGroupedPasses ? groupedPasses.size() : unGroupedPasses.size();
    }

    /**
     * Switches to grouped mode. An empty cart gets its rows built by PassOrganizerByGroupType.
     * Otherwise the pass is appended to each existing group whose first pass has the same sorting
     * key and the same first-event short name. A new row is built only when no group matched.
     */
    public void addPassToQueue(WrappedPass passToAddToQue) {
        usingGroupedPasses = true;

        if (groupedPasses.isEmpty()) {
            PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
            passOrganizerByGroupType.add(passToAddToQue);
            groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
        } else {
            boolean addedPass = false;

            for (int i = 0; i < groupedPasses.size(); i++) {
                ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(i);

                String wrappedPassSortingKey = wrappedPasses.get(0).getSortingKey();

                // Both the group's first pass and the new pass need at least one pass event, since
                // the first event's short name is compared.
                String wrappedShortName = wrappedPasses.get(0).getPass().getPassEvents().get(0).getEvent().getShortName();
                String passToAddShortName = passToAddToQue.getPass().getPassEvents().get(0).getEvent().getShortName();

                if (wrappedPassSortingKey.equals(passToAddToQue.getSortingKey()) && wrappedShortName.equals(passToAddShortName)) {
                    wrappedPasses.add(passToAddToQue);
                    addedPass = true;
                }
            }

            if (!addedPass) {
                PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
                passOrganizerByGroupType.add(passToAddToQue);
                groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
            }

        }

        // Groups are re-sorted by WrappedPassDateComparator after every add, so row positions can
        // shift.
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Switches to ungrouped mode. A pass already in the list (by equals) is not added again, but
     * the list is still re-sorted and redrawn.
     */
    public void addPassToQueue(Pass pass) {
        usingGroupedPasses = false;

        if (!unGroupedPasses.contains(pass)) {
            unGroupedPasses.add(pass);
        }

        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * In grouped mode this builds a new flat list, group by group in row order. In ungrouped mode
     * it returns the adapter's own list, so changes the caller makes to it change the cart.
     */
    public ArrayList<Pass> getPassesToActivate() {
        ArrayList<Pass> passesToActivate;

        if (usingGroupedPasses) {
            passesToActivate = new ArrayList<>();

            int passesSize = groupedPasses.size();
            for (int x = 0; x < passesSize; x++) {
                ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(x);

                int wrappedPassesSize = wrappedPasses.size();
                for (int y = 0; y < wrappedPassesSize; y++) {
                    WrappedPass wrappedPass = wrappedPasses.get(y);
                    passesToActivate.add(wrappedPass.getPass());
                }
            }
        } else {
            passesToActivate = unGroupedPasses;
        }
        return passesToActivate;
    }

    /**
     * Resource id of the remove icon placed on every row's image view.
     */
    private int getMinusIconDrawable(){
        return "Union Pearson Express".equals("York") ? R.drawable.buy_removecart : R.drawable.ic_minus;
    }
}
