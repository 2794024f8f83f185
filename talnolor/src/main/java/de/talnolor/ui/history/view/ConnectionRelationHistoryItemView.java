/*
 * History row for a connection relation. It uses the relation row layout and picks a sync or an
 * offline connection icon, depending on whether download data exists. create binds the relation
 * through the relation base class, which loads the download info and may start its refresh timer.
 * It then fills the text fields with the connection request binder, because a ConnectionRelation
 * is accepted wherever a ConnectionItem is.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.android.R;
import de.talnolor.data.favorite.ConnectionRelation;
import de.talnolor.data.favorite.RelationStore;

public class ConnectionRelationHistoryItemView extends RelationHistoryItemView {

    public ConnectionRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.haf_view_connection_relation_history_item;
    }

    @Override
    protected int getIconResId(boolean hasData) {
        return hasData ? R.drawable.haf_ic_sync_conn : R.drawable.haf_ic_offline_conn;
    }

    @Override
    protected void updateRects() {
        // Hands the bound item to the connection relation store.
        RelationStore.getConnectionRelations().update(historyItem);
    }

    public static ConnectionRelationHistoryItemView create(Context context, ConnectionRelation relation) {
        ConnectionRelationHistoryItemView v = (ConnectionRelationHistoryItemView) LayoutInflater.from(context).inflate(R.layout.haf_view_history_item_connection_relation, null);
        v.bindItem(relation);

        ConnectionRequestHistoryItemView.bindViews(v, relation);
        return v;
    }
}
