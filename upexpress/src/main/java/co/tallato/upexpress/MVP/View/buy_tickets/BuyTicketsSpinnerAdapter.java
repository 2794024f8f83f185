package co.tallato.upexpress.MVP.View.buy_tickets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.gtfs.Stop;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.upexpress.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs an origin or destination spinner from either venues or stops; the other list stays empty.
 * An empty item is appended as the last entry and hidden from the count so it can serve as the
 * hint row.
 */
public class BuyTicketsSpinnerAdapter extends BaseAdapter {
    private static final String TAG = "BuyTicketsSpinnerAdapter";

    private List<Venue> venues = new ArrayList<>();
    private List<Stop> stops = new ArrayList<>();
    private Context context;
    private boolean origin; // Keeps track whether we are displaying origin or destination

    public BuyTicketsSpinnerAdapter(Context context, List<Venue> venues, boolean origin) {
        this.context = context;
        // The caller's list is kept and the placeholder is appended to it, so building two
        // adapters from one list adds two placeholders.
        this.venues = venues;
        this.origin = origin;

        Venue venue = new Venue();
        venues.add(venue);
    }

    public BuyTicketsSpinnerAdapter(Context context, boolean origin, List<Stop> stops) {
        this.context = context;
        this.stops = stops;
        this.origin = origin;

        Stop venue = new Stop();
        stops.add(venue);
    }

    /**
     * @return size - 1 so we don't show the "SELECT A STATION" text
     * when you're already on the spinner page
     */
    @Override
    public int getCount() {
        // Venues win whenever they are non-empty. The count leaves out the placeholder, e.g. 3
        // venues plus the placeholder gives 3.
        if (venues.isEmpty()) {
            return stops.size() - 1;
        }
        return venues.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Also answers for position getCount(), which is the placeholder row.
        if (venues.isEmpty()) {
            return stops.get(position);
        }
        return venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // this is your first textview which you select from the list
        // set the text to your first option
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = App.getActivity().getLayoutInflater().inflate(R.layout.route_picker_spinner_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.venueLabel = (TextView) convertView.findViewById(R.id.venueLabel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * Here, we're setting up the hint functionality manually
         * on every single item in the spinner
         * so that we can cater the functionality to
         * allow/restrict the user to make a certain selection.
         */
        if (position == getCount()) {
            viewHolder.venueLabel.setText("");
            if (origin)
                viewHolder.venueLabel.setHint(App.getContext().getResources().getString(R.string.origin));
            else
                viewHolder.venueLabel.setHint(App.getContext().getResources().getString(R.string.destination));
        }

        // That's dynamic from BuyTickets
        if (!venues.isEmpty()) {
            Venue currentVenue = venues.get(position);
            if (venues.get(position).getName() == null){
                viewHolder.venueLabel.setText(context.getString(R.string.select));
            } else if (currentVenue.getName().toLowerCase().equals("union")) {
                viewHolder.venueLabel.setText(context.getString(R.string.union));
            } else if (currentVenue.getName().toLowerCase().equals("pearson")) {
                viewHolder.venueLabel.setText(context.getString(R.string.pearson));
            } else {
                viewHolder.venueLabel.setText(venues.get(position).getName());
            }
        // That's dynamic from Route_Picker
        } else {
            Stop stop = stops.get(position);
            if (stop.getIdentifier() != null) {
                // Identifiers other than these four fall back to the select label.
                switch (stop.getIdentifier()) {

                    case "WE":
                        viewHolder.venueLabel.setText(context.getString(R.string.weston));
                        break;

                    case "UN":
                        viewHolder.venueLabel.setText(context.getString(R.string.union));
                        break;

                    case "PA":
                        viewHolder.venueLabel.setText(context.getString(R.string.pearson));
                        break;

                    case "BL":
                        viewHolder.venueLabel.setText(context.getString(R.string.bloor));
                        break;

                    default:
                        viewHolder.venueLabel.setText(context.getString(R.string.select));
                }
            } else {
                viewHolder.venueLabel.setText(context.getString(R.string.select));
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter builds dropdown rows with getView, so they get the same labels and hint.
        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Returns the correct stop position based on the identifier from route_picker spinners
     */
    public int getStopPosition(String identifier) {
        // Returns 0 for a null or unknown identifier or an empty list, so no match looks the same
        // as the first stop.
        if (!stops.isEmpty()) {
            for (int i = 0; i < stops.size(); i++) {
                // The trailing hint stop has no identifier
                if (identifier != null && identifier.equals(stops.get(i).getIdentifier())) {
                    return i;
                }
            }
        }
        return 0;
    }

    static class ViewHolder {
        TextView venueLabel;
    }
}
