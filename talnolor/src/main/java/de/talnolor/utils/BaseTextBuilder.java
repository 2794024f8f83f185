package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * Describes the options of a connection request as text: the overview (vias and products), the
 * statistics (changes and change time) and further info (bike). Subclasses pick the parts.
 */
public class BaseTextBuilder {

    private static final String SEPARATOR = ", ";

    protected final Context context;
    protected final ConnectionRequest request;

    public BaseTextBuilder(Context context, ConnectionRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * The text of the parts this builder shows; empty when no option differs from the default.
     */
    @NonNull
    public String getText() {
        return buildText();
    }

    @NonNull
    protected String buildText() {
        return buildDescription();
    }

    @NonNull
    protected String buildDescription() {
        StringBuilder sb = new StringBuilder();
        appendDescription(sb);
        return sb.toString();
    }

    /**
     * Appends all parts.
     */
    protected void appendDescription(StringBuilder sb) {
        appendOverview(sb);
        appendStatistics(sb);
        appendInfo(sb);
    }

    /**
     * Appends the vias and the selected products.
     */
    protected void appendOverview(StringBuilder sb) {
        StringBuilder vias = new StringBuilder();
        for (int i = 0; i < request.getViaCount(); i++) {
            Location2 via = request.getViaLocation(i);
            if (via != null && via.getName() != null) {
                if (vias.length() > 0) {
                    vias.append(SEPARATOR);
                }
                vias.append(via.getName());
            }
        }
        if (vias.length() > 0) {
            append(sb, context.getString(R.string.haf_via_title) + ": " + vias);
        }
        append(sb, TalnolorTextFormatter.formatProducts(context, request));
    }

    /**
     * Appends the limit of changes and the minimum change time when they are set.
     */
    protected void appendStatistics(StringBuilder sb) {
        int maxChanges = request.getMaxChangeCount();
        if (maxChanges >= 0) {
            append(sb, context.getResources().getQuantityString(R.plurals.haf_changes, maxChanges, String.valueOf(maxChanges)));
        }
        int minChangeTime = request.getMinChangeTime();
        if (minChangeTime > 0) {
            append(sb, context.getString(R.string.haf_option_min_changetime) + ": " + minChangeTime);
        }
    }

    /**
     * Appends the bike option when it is on.
     */
    protected void appendInfo(StringBuilder sb) {
        if (request.isBike()) {
            append(sb, context.getString(R.string.haf_bike));
        }
    }

    private static void append(StringBuilder sb, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(SEPARATOR);
        }
        sb.append(text);
    }
}
