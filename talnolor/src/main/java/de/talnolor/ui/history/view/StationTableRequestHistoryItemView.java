/*
 * Shows a saved station board request as a history row. A departure board puts its station in the
 * from field and shows the departure group. An arrival board puts it in the to field and shows the
 * arrival group. bindViews is static so the station table relation row can fill its own views the
 * same way, and updateRects passes the request to the favorite manager.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.StoredRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.ConnectionDescription;
import de.talnolor.utils.ViewUtils;

public class StationTableRequestHistoryItemView extends HistoryItemView {

    public StationTableRequestHistoryItemView(Context context) {
        this(context, null);
    }

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    public static StationTableRequestHistoryItemView create(AppEnvironment env, StoredRequest request) {
        StationTableRequestHistoryItemView v = (StationTableRequestHistoryItemView) LayoutInflater.from(env.getContext()).inflate(R.layout.haf_view_history_item_stationtable_request, null);
        v.bindItem(request);
        bindViews(v, request);
        return v;
    }

    static void bindViews(View v, StoredRequest request) {
        StationBoardRequest item = request.getRequest();
        TextView fromView, toView;
        fromView = (TextView) v.findViewById(R.id.text_history_item_from);
        toView = (TextView) v.findViewById(R.id.text_history_item_to);
        // Exactly one of the two fields gets the station name; the other gets null.
        ViewUtils.setTextOrHide(fromView, item.isDeparture() ? item.getStation().getName() : null);
        ViewUtils.setTextOrHide(toView, !item.isDeparture() ? item.getStation().getName() : null);
        // The departure group goes through ViewUtils, while the arrival group is null-checked
        // here, so a layout without that group still binds.
        ViewUtils.setVisible(v.findViewById(R.id.group_history_item_departure), item.isDeparture());
        View arrivalGroup = v.findViewById(R.id.group_history_item_arrival);
        if (arrivalGroup != null) {
            arrivalGroup.setVisibility(item.isDeparture() ? View.GONE : View.VISIBLE);
        }


        TextView description = (TextView) v.findViewById(R.id.text_history_item_options);
        // The ConnectionDescription text is parsed as HTML before display.
        ViewUtils.setTextOrHide(description, Html.fromHtml(new ConnectionDescription(v.getContext(), item).getDescription()));
    }

    @Override
    protected void updateRects() {
        FavoriteManager.addStationTableRequest(((StoredRequest) historyItem).getRequest());
    }
}
