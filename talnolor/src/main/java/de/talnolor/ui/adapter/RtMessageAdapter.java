/*
 * Turns each message of each section of one connection into an inflated row view, in section order
 * and then message order. The list is built once in the constructor, and getCount and getView only
 * read it.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.Message2;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display real-time information for a single connection result to provide an up to date
 * impression of the current rt status
 */
public class RtMessageAdapter extends GenericAdapter<Connection2> {

    /**
     * This holds one view per message, in display order.
     */
    protected List<View> views;

    public RtMessageAdapter(Context c, Connection2 connection) {
        super(c, connection);
        buildMessageViews();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View getHeaderView(ViewGroup parent) {
        return null;
    }

    /**
     * Returns the prebuilt view and ignores the parent, so the same instance comes back for a
     * given position.
     */
    @Override
    public View getView(int position, ViewGroup parent) {
        return views.get(position);
    }

    protected void buildMessageViews() {
        // Builds a new list on each call, so any earlier views are dropped.
        views = new ArrayList<View>();

        for (int i = 0; i < data.getSectionCount(); i++) {
            ConSection conSection = data.getSection(i);

            for (int j = 0; j < conSection.getMessageCount(); j++) {
                Message2 msg = conSection.getMessage(j);

                int textcolor = msg.getColor();

                // A colour of 0 falls back to the default message text colour resource.
                if (textcolor == 0) {
                    textcolor = ContextCompat.getColor(context, R.color.haf_message_text);
                }

                View messageView = LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);

                ((ImageView) messageView.findViewById(R.id.image_rt_message_icon)).setImageDrawable(BitmapUtils.getMessageIcon(context, msg));

                // The head line combines the section name, the head and the affected stretch. For
                // example, a route named RE 5 with head Delay from A to B gives "RE 5 - Delay (A -
                // B)". With only a from location it gives "(A)", and a to location equal to the
                // from location is not repeated.
                if (msg.getHead() != null) {

                    StringBuilder text = new StringBuilder();

                    // for convenience - add the train name
                    if (conSection instanceof ConnectionSection) {
                        text.append(((ConnectionSection) conSection).getName()).append(" - ");
                    }

                    text.append(msg.getHead());
                    if (msg.getFromLocation() != null || msg.getToLocation() != null) {

                        text.append(" (");
                        if (msg.getFromLocation() != null) {
                            text.append(msg.getFromLocation().getName());
                        }
                        // The dash is added only when a from location was written before it.
                        if (msg.getToLocation() != null && !msg.getToLocation().equals(msg.getFromLocation())) {
                            if (msg.getFromLocation() != null) {
                                text.append(" - ");
                            }
                            text.append(msg.getToLocation().getName());
                        }
                        text.append(")");
                    }

                    ViewUtils.setText(((TextView) messageView.findViewById(R.id.text_rt_message_head)), text.toString());
                    ((TextView) messageView.findViewById(R.id.text_rt_message_head)).setTextColor(textcolor);
                    messageView.findViewById(R.id.text_rt_message_head).setVisibility(View.VISIBLE);
                } else {
                    messageView.findViewById(R.id.text_rt_message_head).setVisibility(View.GONE);
                }

                // The long text starts hidden and is shown only when the message has no lead but
                // does have text.
                messageView.findViewById(R.id.text_rt_message_text).setVisibility(View.GONE);

                // A lead takes priority over the long text; the message's text is not shown when a
                // lead exists.
                if (msg.getLead() != null) {
                    TextView lead = (TextView) messageView.findViewById(R.id.text_rt_message_lead);

                    ViewUtils.setText(lead, msg.getLead());
                    lead.setTextColor(textcolor);
                    lead.setVisibility(View.VISIBLE);
                } else {
                    messageView.findViewById(R.id.text_rt_message_lead).setVisibility(View.GONE);

                    if (msg.getText() != null) {
                        TextView longText = (TextView) messageView.findViewById(R.id.text_rt_message_text);

                        ViewUtils.setText(longText, msg.getText());
                        longText.setTextColor(textcolor);
                        longText.setVisibility(View.VISIBLE);
                    }
                }

                views.add(messageView);
            }
        }

    }

}
