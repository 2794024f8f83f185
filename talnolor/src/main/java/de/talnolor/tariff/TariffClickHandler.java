/*
 * Reacts to clicks on tariff price views, both direct view clicks and list item clicks, by reading
 * the TariffItem stored in the clicked view's tag and acting on its ticket type. Link tariffs open
 * their ticket link through an ACTION_VIEW intent.
 */
package de.talnolor.tariff;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.TariffTicketInfo;
import de.talnolor.ticket.TicketHelper;
import de.talnolor.ticket2.TicketShop;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Click handler which defines the handling if a price should be clickable.
 * The interface is implemented for toplevel and nested onClick calls.
 * Ticket links are opened in a browser.
 */
public class TariffClickHandler  implements View.OnClickListener, ItemClickCallback {

    /**
     * Also used by subclasses; it gives access to the package manager and to starting activities.
     */
    protected AppEnvironment app = null;

    public TariffClickHandler(AppEnvironment environment) {
        app = environment;
    }

    @Override
    public void onItemClick(ViewGroup vg, View v, int pos) {
        handleTagClick(v);
    }

    @Override
    public void onClick(View v) {
        handleTagClick(v);
    }

    private void handleTagClick(View v) {
        // A view without the tariff tag yields null and the click does nothing; tariff types other
        // than link and mobile shop also fall through with no effect.
        TariffItem tariff = (TariffItem) v.getTag(R.id.tag_tariff_definition);
        if (tariff != null) {
            switch (tariff.getTicketType()) {
                case TARIFF_WITH_URL:
                    openUrl(tariff);
                    break;
                case TARIFF_WITH_EOS_MOBILE_SHOP:
                    openEosMobileShop(tariff);
                    break;
                default:
                    break;
            }
        }
    }

    protected void openUrl(TariffItem tariff) {
        String url = tariff.getTicketLink();
        if (url != null) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The activity is started only when one resolves the intent, which avoids an
            // ActivityNotFoundException when no installed app can view the link.
            if (app.getApp().getPackageManager().resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                app.getApp().startActivity(webIntent);
            }
        }
    }

    private void openEosMobileShop(TariffItem tariff) {

        TicketShop ticketProvider = TicketHelper.getTicketProvider(app.getApp());
        if (ticketProvider != null) {

            TariffTicketInfo ticketInfoParam = tariff.getTicketInfo();

            if (ticketInfoParam != null) {
                Object[] ticketInfoParams = new Object[1];
                ticketInfoParams[0] = ticketInfoParam;
            }
        }
    }



}
