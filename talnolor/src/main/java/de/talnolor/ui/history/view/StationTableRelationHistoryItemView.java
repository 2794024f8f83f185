/*
 * History row for a station table relation. It supplies its layout and chooses a sync or an
 * offline station icon, depending on whether download data exists. create binds the relation
 * through the relation base class and fills the texts with the station table request binder,
 * because a StationTableRelation is accepted wherever a StoredRequest is. updateRects hands the
 * item to the station table relation store.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.data.favorite.RelationStore;
import de.talnolor.data.favorite.StationTableRelation;

public class StationTableRelationHistoryItemView extends RelationHistoryItemView {

    public StationTableRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.haf_view_stationtable_relation_history_item;
    }

    @Override
    protected int getIconResId(boolean hasData) {
        return hasData ? R.drawable.haf_ic_sync_station : R.drawable.haf_ic_offline_station;
    }

    @Override
    protected void updateRects() {
        RelationStore.getStationTableRelations().update(historyItem);
    }

    public static StationTableRelationHistoryItemView create(Context context, StationTableRelation relation) {
        // Inflated with a null parent, so the root's layout attributes are not turned into layout
        // parameters here.
        StationTableRelationHistoryItemView v = (StationTableRelationHistoryItemView) LayoutInflater.from(context).inflate(R.layout.haf_view_history_item_stationtable_relation, null);
        v.bindItem(relation);

        StationTableRequestHistoryItemView.bindViews(v, relation);
        return v;
    }
}
