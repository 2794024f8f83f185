/*
 * Refreshes the views on the connection details page from the page's current connection, search
 * request and tariff result. Most views are looked up or checked for null first, so a layout that
 * lacks one just skips that step. It also works out whether the trip is still upcoming, sets
 * tariff and message list visibility from the data and AppConfig flags, and starts the weather
 * lookup for the product info's location and time.
 */
package de.talnolor.ui.planner.connection;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.tariff.TariffAdapterFactory;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;

class DetailsUpdater implements Runnable {
    final ConnectionDetailsPage page;

    DetailsUpdater(ConnectionDetailsPage connectionDetailsPage) {
        this.page = connectionDetailsPage;
    }

    public void run() {
        ProductInfo productInfo = this.page.connection.getProductInfo();
        // Combines the connection's day with the product info time into one timestamp, used below
        // for the upcoming check and the weather lookup.
        DateTime dateTime = new DateTime(this.page.connection.getDate().getDay(), productInfo.getTime());
        if (this.page.searchRequest != null && this.page.searchRequest.hasHoodInfo()) {
            // This button is never hidden here.
            this.page.hoodButton.setVisibility(View.VISIBLE);
        }
        if (this.page.sotHintView != null) {
            this.page.sotHintView.setShown(false);
        }
        if (this.page.refreshLayout != null) {
            // Pull-to-refresh is offered only when the config allows it and online data is
            // available.
            this.page.refreshLayout.setEnabled(AppConfig.getInstance().isHybridOrPullToRefresh() && this.page.isOnlineAvailable());
        }
        // The single connection header is filled only when there is no connection set or the swipe
        // header is turned off.
        if ((this.page.connectionSet == null || !AppConfig.getInstance().isDetailsSwipeHeader()) && this.page.connectionView != null) {
            this.page.connectionView.setConnection(this.page.searchRequest, this.page.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
        }
        if (this.page.dateText != null) {
            this.page.dateText.setText(TalnolorTextFormatter.formatDateWithStyle(this.page.getContext(), this.page.connection.getDate(), true, DateFormatStyle.NORMAL));
            // The DESCRIPTION style gives screen readers a spoken form of the same date shown as
            // text.
            this.page.dateText.setContentDescription(this.page.getResources().getString(R.string.haf_descr_details_date, TalnolorTextFormatter.formatDateWithStyle(this.page.getContext(), this.page.connection.getDate(), true, DateFormatStyle.DESCRIPTION)));
        }
        if (this.page.noteText != null) {
            this.page.noteText.setText(TalnolorTextFormatter.formatJourneyNotes(this.page.getContext(), this.page.connection, this.page.connectionSet, this.page.tariffResult.getNotes()));
            // LinkMovementMethod makes links inside the formatted notes clickable.
            this.page.noteText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.page.quickActions != null) {
            this.page.quickActions.setSaveButtonState(FavoriteManager.isFavorite(this.page.connection));
            this.page.quickActions.setNavigateButtonState(this.page.canSetPush());
            // Push button states are touched only when subscriptions are enabled; otherwise they
            // keep the state they had.
            if (!this.page.subscriptionDisabled) {
                this.page.quickActions.setPushButtonUnavailable(false);
                this.page.quickActions.setPushButtonInSections(this.page.subscriptionText != null);
                this.page.quickActions.setPushButtonState(this.page.hasPushNotification());
            }
            DateTime now = new DateTime();
            // Upcoming means the timestamp built above is still in the future: a 14:05 product
            // time checked at 13:50 is upcoming, but checked at 14:06 it is not.
            this.page.quickActionListener.setUpcoming(now.getMillis() < dateTime.getMillis());
            this.page.quickActions.updateButtons(this.page.quickActionListener);
        }
        this.page.updateOfflineText();
        CustomListView tariffList = (CustomListView) this.page.rootView.findViewById(R.id.list_connection_tariff);
        if (tariffList != null) {
            // The list needs both tariff data and the DETAILS_TARIFF_SHOW flag.
            if (this.page.tariffResult.hasTariffs() && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_SHOW", false)) {
                tariffList.setVisibility(View.VISIBLE);
                // DETAILS_TARIFF_DETAILS defaults to true, so tariff details show unless the flag
                // turns them off.
                boolean showDetails = AppConfig.getInstance().getBoolean("DETAILS_TARIFF_DETAILS", true);
                this.page.tariffs = TariffAdapterFactory.createOverview(this.page.talnolorContext, this.page.tariffResult.getTariffs(), showDetails, true);
                // Item clicks are turned off, so the list only displays tariffs.
                tariffList.setItemClicksDisabled(true);
                tariffList.setAdapter(this.page.tariffs);
            } else {
                tariffList.setVisibility(View.GONE);
            }
        }
        Button button = (Button) this.page.rootView.findViewById(R.id.button_show_tariff_list);
        if (button != null) {
            // Uses the same DETAILS_TARIFF_SHOW flag, but requires a tariff overview rather than
            // tariffs.
            if (this.page.tariffResult.hasTariffOverview() && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_SHOW", false)) {
                button.setOnClickListener(new TariffClickListener(this.page, "button-tariff-overview"));
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        // Shown only once the page is initialized; nothing here hides it again.
        if (this.page.initialized) {
            Button buyTicketButton = (Button) this.page.rootView.findViewById(R.id.button_show_buy_ticket);
            if (buyTicketButton != null) {
                buyTicketButton.setOnClickListener(new BuyTicketClickListener(this.page));
                buyTicketButton.setVisibility(View.VISIBLE);
            }
        }
        // Weather is requested for the product info location at the timestamp built above.
        this.page.loadWeather(this.page.connection.getProductInfo().getLocation(), dateTime.toDate());
        CustomListView lowerMessageList = (CustomListView) this.page.rootView.findViewById(R.id.rt_lower_message_list);
        // The lower list also depends on the header message count, and this step only ever makes
        // it visible.
        if (lowerMessageList != null && this.page.headerMessages.getMessageCount() > 0) {
            lowerMessageList.setVisibility(View.VISIBLE);
        }
        CustomListView upperMessageList = (CustomListView) this.page.rootView.findViewById(R.id.rt_upper_message_list);
        View upperDivider = this.page.rootView.findViewById(R.id.rt_upper_message_list_divider);
        // The upper list and its divider are shown together when header messages exist and hidden
        // together when there are none; the returns just end the method, since this is its last
        // step.
        if (upperMessageList == null || this.page.headerMessages.getMessageCount() <= 0) {
            if (upperMessageList != null) {
                upperMessageList.setVisibility(View.GONE);
                if (upperDivider != null) {
                    upperDivider.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            return;
        }
        upperMessageList.setVisibility(View.VISIBLE);
        if (upperDivider != null) {
            upperDivider.setVisibility(View.VISIBLE);
        }
    }
}
