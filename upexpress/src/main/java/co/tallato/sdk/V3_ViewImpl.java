package co.tallato.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The visual pass screen as a fragment, configured once by the app with {@link Builder} and built
 * for the passes to show. When the display window ends it sends the local broadcast
 * ACTION_V3_EXPIRED_USE_TICKETS.
 */
public class V3_ViewImpl extends Fragment {

    public static final String ACTION_V3_EXPIRED_USE_TICKETS = "co.tallato.sdk.ACTION_V3_EXPIRED_USE_TICKETS";

    private Builder builder;

    /**
     * Built by {@link Builder#build()}.
     */
    public V3_ViewImpl() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            // Recreated by the system without its configuration: nothing to show.
            return new View(inflater.getContext());
        }
        V3Screen screen = new V3Screen(inflater.getContext()) {
            @Override
            protected void onDisplayExpired() {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_V3_EXPIRED_USE_TICKETS));
            }
        };
        screen.setUseColorsFromV3(builder.useColorsFromV3);
        screen.setUseParentLabels(builder.useParentLabels);
        screen.setActivationWarningTitle(builder.activationWarningTitle);
        if (builder.dateFormat != null) {
            screen.setDateFormat(builder.dateFormat);
        }
        if (builder.timeFormat != null) {
            screen.setTimeFormat(builder.timeFormat);
        }
        screen.setExpirationTypeToDisplay(builder.expirationTypeToDisplay);
        screen.setPasses(builder.passes);
        screen.setEnableFooterExpirationDate(builder.showFooterExpirationDate);
        return screen;
    }

    /**
     * Keeps the look of the screen and the passes to show; build makes the fragment.
     */
    public static class Builder {
        private final Context context;
        private final boolean showFooterExpirationDate;
        private boolean useColorsFromV3;
        private boolean useParentLabels;
        private String activationWarningTitle;
        private String dateFormat;
        private String timeFormat;
        private int expirationTypeToDisplay;
        private ArrayList<Pass> passes = new ArrayList<>();

        /**
         * @param showFooterExpirationDate show until when the passes are valid
         */
        public Builder(Context context, boolean showFooterExpirationDate) {
            this.context = context;
            this.showFooterExpirationDate = showFooterExpirationDate;
        }

        public Builder setUseColorsFromV3(boolean useColorsFromV3) {
            this.useColorsFromV3 = useColorsFromV3;
            return this;
        }

        public Builder setActivationWarningTitle(String activationWarningTitle) {
            this.activationWarningTitle = activationWarningTitle;
            return this;
        }

        public Builder setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        public Builder setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
            return this;
        }

        public Builder setUseParentLabels(boolean useParentLabels) {
            this.useParentLabels = useParentLabels;
            return this;
        }

        /**
         * 0 shows the passes' expiration, 1 the end of the current use.
         */
        public Builder setExpirationTypeToDisplay(int expirationTypeToDisplay) {
            this.expirationTypeToDisplay = expirationTypeToDisplay;
            return this;
        }

        public Builder setPasses(ArrayList<Pass> passes) {
            this.passes = passes != null ? passes : new ArrayList<Pass>();
            return this;
        }

        public V3_ViewImpl build() {
            V3_ViewImpl fragment = new V3_ViewImpl();
            fragment.builder = this;
            return fragment;
        }
    }
}
