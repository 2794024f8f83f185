package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the origin or destination spinner. The adapter keeps its own copy of the venues with an
 * empty venue appended as the last entry; that entry is left out of the count, so selecting
 * position getCount() shows the hint row.
 */
public class BuyTicketsSpinnerAdapter extends BaseAdapter {

    private List<Venue> venues;
    private Context context;
    private boolean origin;

    public BuyTicketsSpinnerAdapter(Context context, List<Venue> venues, boolean origin) {
        this.context = context;
        this.venues = new ArrayList<>(venues);
        this.origin = origin;

        this.venues.add(new Venue());
    }

    @Override
    public int getCount() {
        return venues.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.route_picker_spinner_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.venueLabel = (TextView) convertView.findViewById(R.id.venueLabel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Venue venue = venues.get(position);
        if (venue.getName() == null) {
            // The hint row.
            viewHolder.venueLabel.setText("");
            viewHolder.venueLabel.setHint(context.getString(origin ? R.string.origin : R.string.destination));
        } else {
            viewHolder.venueLabel.setText(venue.getDisplayName());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView venueLabel;
    }
}
