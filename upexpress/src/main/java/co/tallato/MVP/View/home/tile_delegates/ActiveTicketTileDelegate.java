/*
 * Renders the home-list tile for a user's active passes. The delegate claims positions that hold
 * an ActivePassTile and inflates the shared tile layout into a ViewHolder. On bind it counts the
 * passes by label and picks a travel area or an origin/destination line from a pass's first event,
 * depending on the organization. It then builds the info text up to an ellipsis cutoff and adds a
 * click listener that hands the same pass list to the ticket screen.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Tile;
import co.tallato.sdk.V3_Activity;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveTicketTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public ActiveTicketTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> tiles, int position) {
        return tiles.get(position) instanceof ActivePassTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> tiles, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder tileHolder = (ViewHolder) holder;

        String info = "";
        String travelArea = "";
        String originDestination = "";

        ActivePassTile activePassTile = (ActivePassTile) tiles.get(position);
        final ArrayList<Pass> activePasses = activePassTile.getActivePasses();

        tileHolder.tileTitle.setText(R.string.active_ticket_tile_title);

        // Keys are label names and values are how many passes carry that label, so two "Adult"
        // passes and one "Child" pass give Adult→2 and Child→1; HashMap iteration order is not
        // insertion order, so which labels come first is not fixed.
        HashMap<String, Integer> passesWithCount = new HashMap<String, Integer>();
        for (Pass pass : activePassTile.getActivePasses()) {
            // When the device language is "fr" and the pass has a French parent label, that label
            // is counted instead, and the event lookup below is skipped for that pass.
            if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
                if (!passesWithCount.containsKey(pass.getFrenchParentLabelName())) {
                    passesWithCount.put(pass.getFrenchParentLabelName(), 1);
                } else {
                    int value = passesWithCount.get(pass.getFrenchParentLabelName());
                    passesWithCount.put(pass.getFrenchParentLabelName(), value + 1);
                }
            } else {

                // Uses the first event only when the event list is non-null and non-empty;
                // otherwise first stays null and neither text changes.
                PassEvent first = pass.getPassEvents() != null && !pass.getPassEvents().isEmpty()
                        ? pass.getPassEvents().get(0) : null;
                if (first != null && first.getEvent() != null) {
                    // Each pass with an event overwrites the value from earlier passes, so the
                    // last such pass in list order decides the travel area or origin/destination.
                    if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket"))
                        travelArea = first.getEvent().getVenueName();
                    else
                        originDestination = first.getEvent().getName();
                }

                if (!passesWithCount.containsKey(pass.getLabelName())) {
                    passesWithCount.put(pass.getLabelName(), 1);
                } else {
                    int value = passesWithCount.get(pass.getLabelName());
                    passesWithCount.put(pass.getLabelName(), value + 1);
                }
            }
        }

        int count = 0;

        //num of items need to show before ellipses
        int labelsBeforeEllipsis = 3;
        // A bold origin/destination line takes the tile's first line, so one fewer label is
        // listed.
        if (originDestination != null && !originDestination.equals("")) {
            labelsBeforeEllipsis = 2;
        }

        for (String key : passesWithCount.keySet()) {
            count++;
            // For example, with labelsBeforeEllipsis 2 and four labels, two entries are added, then "..." once,
            // and the loop stops.
            if (count <= labelsBeforeEllipsis) {
                if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    // Entries are comma-separated and only the map's last entry has no comma. With
                    // two labels this gives "2x Adult, 1x Child"; with five labels and a cutoff of
                    // three, the third entry still ends in ", " before "..." is added.
                    if (count < passesWithCount.size())
                        info += passesWithCount.get(key) + "x " + key + ", ";
                    else
                        info += passesWithCount.get(key) + "x " + key;
                    tileHolder.tileTravelArea.setVisibility(View.VISIBLE);
                } else {
                    // Other organizations get one label per line, for example "2 Adult\n".
                    info += passesWithCount.get(key) + " " + key + "\n";
                }
            } else if (count > labelsBeforeEllipsis) {
                info += "...";
                break;
            }
        }

        if (originDestination != null && !originDestination.equals("")) {
            // The span from 0 to originDestination.length() bolds only that first line, not the
            // label list after the newline.
            SpannableStringBuilder ssb = new SpannableStringBuilder(originDestination + "\n" + info);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, originDestination.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tileHolder.tileInfo.setText(ssb);

        } else
            tileHolder.tileInfo.setText(info);

        //Accessibility
        String contentDescription = info.replace("oneRide", "one ride");
        // The description is built from info alone, so a bold origin/destination line is not read
        // out.
        contentDescription = contentDescription.replace("-", "");
        tileHolder.tileInfo.setContentDescription(contentDescription);

        // The travel area is set even when empty, and this method only ever makes it VISIBLE,
        // never hides it.
        tileHolder.tileTravelArea.setText(travelArea);
        tileHolder.tileImage.setImageResource(R.drawable.logo_tickets_stars_white);
        tileHolder.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_img_bg));
        tileHolder.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_title_bg));

        //Set click listener
        tileHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show v3
                if ("Union Pearson Express".equals("York")) {
                    V3_Activity.setRequestValueComingForV3(App.ACTIVE_TILE);
                    TallatoSDK.SDKUtility.displayTickets(App.getActivity(), activePasses);
                } else {
                    // The passes captured at bind time go to the v3 screen, and the active tile is
                    // recorded as the source before navigation.
                    MasterActivity.v3Screen.setPasses(activePasses);
                    V3ActivityContainer.setRequestComingFrom(App.ACTIVE_TILE);
                    App.goTov3Screen();
                }
            }
        });
    }
}
