/*
 * Shows one transfer row of a connection's details: an inflated layout with a product icon, a text
 * line and a perl view. setData can write the transfer duration into the text and creates a
 * ChangeLineController for the row. It then refreshes the icon and perl color, which happens only
 * once an AppEnvironment is set.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.details.controller.ChangeLineController;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ProductIcons;

public class ChangeLineView extends LinearLayout {
    private ImageView productIcon;
    private TextView productText;
    private PerlView perlView;
    /**
     * Guards updateProductIcon: while it is null, the icon and perl color are left untouched.
     */
    AppEnvironment talnolorContext;
    private ChangeLineController changeLineController;

    public ChangeLineView(Context context) {
        super(context);
        initView(context);
    }

    public ChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChangeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        inflateLayout();
    }

    private void inflateLayout() {
        // The layout is attached to this view and its three child views are looked up once and
        // kept, so that layout must contain all three ids.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_change_line, this, true);
        perlView = findViewById(R.id.perl);
        productIcon = findViewById(R.id.image_product_icon);
        productText = findViewById(R.id.text_product);
    }

    private void updateProductIcon() {
        if (talnolorContext != null) {
            ProductIcons productIcons = ProductIcons.create(getContext());

            try {
                productIcon.setImageBitmap(productIcons.getIconBitmap(getContext().getResources().getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight)));
            } catch (Exception e) {
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                productIcon.setVisibility(INVISIBLE);
            }

            int colorPerlBackground = productIcons.getPerlBackgroundColor();
            // A white perl color is replaced by the icon's background color.
            if (colorPerlBackground == Color.WHITE) {
                colorPerlBackground = productIcons.getBackgroundColor();
            }
            perlView.setPerlColorNormal(colorPerlBackground);
        }
    }

    public final void setTalnolorContext(AppEnvironment context) {
        talnolorContext = context;
        updateProductIcon();
    }

    public PerlView getPerlView() {
        return perlView;
    }

    public void setData(AppEnvironment context, TalnolorFragment talnolorFragment, Connection2 connection, int partIndex, ConnectionRequest originQuery) {
        talnolorContext = context;
        // Runs only when the config enables it, the text view exists and the section at partIndex
        // has a following section to change to.
        if (AppConfig.getInstance().isShowTransferDurationInConnDetails() && productText != null && partIndex + 1 < connection.getSectionCount()) {
            int transferDuration = connection.getSection(partIndex).getTransferTime();
            // A stored time below one minute, zero or negative, is treated as missing.
            if (transferDuration < 1) {
                // no transfer time given: use the gap between arrival and the next departure
                DateTime arrival = new DateTime(connection.getDate().getDay(), connection.getSection(partIndex).getArrival().getArrivalTime());
                DateTime departure = new DateTime(connection.getDate().getDay(), connection.getSection(partIndex + 1).getDeparture().getDepartureTime());
                // Both times are placed on the connection's date, and their difference in minutes
                // is the gap. For example, 75 minutes is later turned into 1*100 + 15 = 115 for
                // the formatter.
                transferDuration = departure.toMinutes() - arrival.toMinutes();
            }

            // duration is passed in hhmm form
            productText.setText(getContext().getString(R.string.haf_change_time_min, TalnolorTextFormatter.formatDuration(getContext(), (transferDuration / 60) * 100 + transferDuration % 60, true)));
        }

        // A null context leaves any earlier controller in place.
        if (context != null) {
            changeLineController = new ChangeLineController(context, talnolorFragment, this, originQuery, connection, partIndex, true);
        }
        // talnolorContext was assigned directly above, so the icon refresh that setTalnolorContext would
        // do is called here.
        updateProductIcon();
    }
}
