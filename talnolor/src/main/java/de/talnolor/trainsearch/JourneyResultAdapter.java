/*
 * List adapter for train search results that shows one row per Journey2, or a single placeholder
 * row when the list is null or empty. The placeholder is an EmptyAdapterView whose progress mode
 * and text are driven by setProgress and setMessage. Result rows are inflated once and then reused
 * through a JourneyViewHolder kept in the view tag. setJourneys only swaps the list, so callers
 * must call notifyDataSetChanged afterwards.
 */
package de.talnolor.trainsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Journey2;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter zum Anzeigen von Zugläufen als Suchergebnis
 *
 */
public class JourneyResultAdapter extends BaseAdapter {
	
	/**
	 * May be null; every accessor treats null like an empty list.
	 */
	private List<Journey2> journeys;
	/**
	 * One shared placeholder view, returned for position 0 whenever there are no journeys.
	 */
	private EmptyAdapterView emptyView;
	private AppEnvironment context;

	public JourneyResultAdapter(AppEnvironment context) {
		this.context = context;
		// Starts empty, so the placeholder row is shown until results are set.
		this.journeys = new ArrayList<Journey2>(0);
		
		emptyView = new EmptyAdapterView(context.getContext());
		// The placeholder starts as a plain message rather than a progress display.
		emptyView.setProgressMode(false);
		emptyView.setText("Hallo");
	}
	
	public void setJourneys(List<Journey2> journeys) {
		// Stores the reference as given and does not refresh the list view.
		this.journeys = journeys;
	}
	
	public void setProgress(boolean isProgress) {
		emptyView.setProgressMode(isProgress);
	}
	
	public void setMessage(String message) {
		emptyView.setText(message);
	}
	
	@Override
	public int getCount() {
		// Example: 3 journeys give 3 rows, while a null or empty list gives 1 row for the
		// placeholder.
		return (journeys != null && !journeys.isEmpty()) ? journeys.size() : 1;
	}


	@Override
	public Object getItem(int position) {
		// The placeholder row has no item behind it, so callers get null here and must handle it.
		return (journeys == null || journeys.isEmpty()) ? null : journeys.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final View v;
		
		// When the list is empty, getCount returns 1, so position 0 is the only position that
		// reaches this branch.
		if (position == 0 && (journeys == null || journeys.isEmpty())) {
			v = emptyView;
		} else {
			JourneyViewHolder holder;
			
			// Only views carrying a holder tag are reused; the placeholder is never tagged here,
			// so it is never recycled as a result row.
			if (convertView != null && convertView.getTag()!= null) {
				v = convertView;
				holder = (JourneyViewHolder) convertView.getTag();
			} else {
				// Inflated without attaching it to a parent; the ListView adds the returned row
				// itself.
				v = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_train_search_result_item, null, false);
				holder = new JourneyViewHolder();
				holder.trainName = (ProductSignetView) v.findViewById(R.id.text_train_name);
				holder.description = (TextView) v.findViewById(R.id.text_journey_description);
				holder.productIcon = (ImageView) v.findViewById(R.id.image_trainsearch_product_icon);
				holder.date = (TextView) v.findViewById(R.id.text_train_date);
				holder.operationDays = (TextView) v.findViewById(R.id.text_journey_operation_days);
				
				v.setTag(holder);
			}
			
			final Journey2 journey = journeys.get(position);
			holder.trainName.setProduct(journey);
			holder.productIcon.setImageDrawable(new ProductIcons(context.getContext(), journey).getIcon());
			// Example: with both origin and destination set, the text is origin, the arrow string
			// resource, then destination, separated by spaces; if either one is missing, the
			// description is empty.
			String sourceAndDestination = (journey.getOrigin() != null && journey.getDestination() != null) ?  
					journey.getOrigin() + " " + context.getContext().getString(R.string.haf_arrow_right) + " " + journey.getDestination() : "";
			ViewUtils.setText(holder.description, sourceAndDestination);
			// A missing date leaves the date text empty.
			String dateText = journey.getDate() != null ? TalnolorTextFormatter.formatDate(context.getContext(), journey.getDate()) : "";
			ViewUtils.setText(holder.date, dateText);
			ViewUtils.setText(holder.operationDays, journey.getOperationDays().getDescription());
		}
		
		return v;
	}

}
