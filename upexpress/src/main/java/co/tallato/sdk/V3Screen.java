/*
 * Renders a list of passes as rows of label, route and status under a title, with a clock that
 * updates every second and an optional valid-until footer. setPasses and
 * setEnableFooterExpirationDate rebuild the whole view through render. The other setters only
 * store values, which take effect at the next render or clock tick. The clock is a Runnable that
 * reposts itself on the main looper. It starts when the view is attached and stops on detach, or
 * once the earliest end from getDisplayEnd is reached, at which point onDisplayExpired is called.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.sdk.Pojo.V3Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The visual pass (V3): what an inspector checks. It lists the passes with their route and status,
 * and shows a clock that ticks every second so a screenshot can be told from the live screen. The
 * footer can show until when the passes are valid.
 */
public class V3Screen extends LinearLayout {

    private static final long CLOCK_TICK_MILLIS = 1000;

    protected ArrayList<Pass> passes = new ArrayList<>();
    /**
     * Bound to the main looper, so ticks run on the UI thread and may update the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final LinearLayout passesContainer;
    private final TextView clockView;
    private final TextView footerView;

    private boolean enableFooterExpirationDate = false;
    private boolean useColorsFromV3 = true;
    private boolean useParentLabels = false;
    private String activationWarningTitle;
    private String dateFormat = "LLL d, yyyy";
    private String timeFormat = "h:mm:ssa";
    /**
     * 0 shows the passes' expiration in the footer, 1 the end of the current use.
     */
    private int expirationTypeToDisplay = 0;
    /**
     * Guards checkQrTimer so a second attach, or a call while the clock is ticking, does not start
     * a second chain of ticks.
     */
    private boolean clockRunning = false;

    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            Calendar now = new GregorianCalendar();
            clockView.setText(new SimpleDateFormat(timeFormat, Locale.getDefault()).format(now.getTime()));
            Calendar end = getDisplayEnd(now);
            // !now.before(end) holds once now equals or passes end, so that tick stops the chain
            // instead of reposting. With one-second ticks, expiry is noticed up to about a second
            // late.
            if (end != null && !now.before(end)) {
                clockRunning = false;
                onDisplayExpired();
            } else {
                handler.postDelayed(this, CLOCK_TICK_MILLIS);
            }
        }
    };

    public V3Screen(Context context, Passes passes) {
        this(context);
        setPasses(passes.getPasses());
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this screen, so the
     * findViewById calls below can find them. This constructor does not render, so the rows stay
     * empty until setPasses is called.
     */
    protected V3Screen(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.v3_screen, this, true);
        titleView = (TextView) findViewById(R.id.v3_title);
        passesContainer = (LinearLayout) findViewById(R.id.v3_passes_container);
        clockView = (TextView) findViewById(R.id.v3_clock);
        footerView = (TextView) findViewById(R.id.v3_footer);
    }

    public void setPasses(ArrayList<Pass> passes) {
        this.passes = passes != null ? passes : new ArrayList<Pass>();
        render();
    }

    public void setEnableFooterExpirationDate(boolean enable) {
        this.enableFooterExpirationDate = enable;
        render();
    }

    protected void setUseColorsFromV3(boolean useColorsFromV3) {
        this.useColorsFromV3 = useColorsFromV3;
    }

    protected void setUseParentLabels(boolean useParentLabels) {
        this.useParentLabels = useParentLabels;
    }

    protected void setActivationWarningTitle(String activationWarningTitle) {
        this.activationWarningTitle = activationWarningTitle;
    }

    protected void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    protected void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    protected void setExpirationTypeToDisplay(int expirationTypeToDisplay) {
        this.expirationTypeToDisplay = expirationTypeToDisplay;
    }

    /**
     * Starts the clock again if it had stopped, e.g. after the screen was in the background.
     */
    public void checkQrTimer() {
        if (!clockRunning) {
            clockRunning = true;
            // Removing any pending tick before posting keeps a single chain running.
            handler.removeCallbacks(clockTick);
            handler.post(clockTick);
        }
    }

    /**
     * When the display window has ended. Subclasses react here; the plain screen does nothing, as
     * its activity keeps its own expiry timer.
     */
    protected void onDisplayExpired() {
    }

    /**
     * The end shown in the footer and after which the display expires: the earliest current use
     * end (type 1) or expiration (type 0) among the passes.
     */
    protected Calendar getDisplayEnd(Calendar now) {
        Calendar earliest = null;
        for (Pass pass : passes) {
            // Any type other than 1 falls back to the expiration. Passes that return null are
            // skipped. If none returns an end, the result is null, which keeps the clock running
            // and hides the footer.
            Calendar end = expirationTypeToDisplay == 1 ? pass.getEarliestPassUseEnd(now) : pass.getExpiration();
            if (end != null && (earliest == null || end.before(earliest))) {
                earliest = end;
            }
        }
        return earliest;
    }

    private void render() {
        V3Configuration configuration = TallatoSDK.isInitialized() ? TallatoSDK.SDKUtility.getV3Configuration() : null;
        if (useColorsFromV3 && configuration != null) {
            if (!TextUtils.isEmpty(configuration.getBackgroundColor())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
                // a bad configured colour makes render fail.
                setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));
            }
            if (!TextUtils.isEmpty(configuration.getTextColor())) {
                int textColor = Color.parseColor(configuration.getTextColor());
                titleView.setTextColor(textColor);
                clockView.setTextColor(textColor);
                footerView.setTextColor(textColor);
            }
        }

        Calendar now = new GregorianCalendar();
        // With an empty list the flag starts false, so the warning title is shown when one is set.
        // For two passes, one USING and one not, the &= turns the flag false.
        boolean allInUse = !passes.isEmpty();
        for (Pass pass : passes) {
            allInUse &= Pass.USING.equals(pass.getStatus(now));
        }
        String organization = TallatoSDK.SDKUtility.getOrganization();
        titleView.setText(!allInUse && activationWarningTitle != null ? activationWarningTitle : organization);

        passesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Pass pass : passes) {
            View row = inflater.inflate(R.layout.v3_pass_item, passesContainer, false);
            String label = useParentLabels && "fr".equals(Locale.getDefault().getLanguage()) && pass.getFrenchParentLabelName() != null
                    ? pass.getFrenchParentLabelName() : pass.getLabelName();
            ((TextView) row.findViewById(R.id.v3_pass_label)).setText(label);
            String route = "";
            if (!pass.getPassEvents().isEmpty()) {
                // Only the first event names the route, and each "?" becomes " - ", so "A?B" gives
                // "A - B".
                route = pass.getPassEvents().get(0).getEvent().getName().replace("?", " - ");
            }
            ((TextView) row.findViewById(R.id.v3_pass_route)).setText(route);
            ((TextView) row.findViewById(R.id.v3_pass_status)).setText(pass.getStatus(now));
            passesContainer.addView(row);
        }

        Calendar end = getDisplayEnd(now);
        if (enableFooterExpirationDate && end != null) {
            // The date and time patterns are joined with a space, so the defaults give "LLL d,
            // yyyy h:mm:ssa".
            SimpleDateFormat format = new SimpleDateFormat(dateFormat + " " + timeFormat, Locale.getDefault());
            footerView.setText(getContext().getString(R.string.v3_valid_until, format.format(end.getTime())));
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkQrTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops ticks on a detached view, and clearing the flag lets
        // checkQrTimer restart them on the next attach.
        handler.removeCallbacks(clockTick);
        clockRunning = false;
        super.onDetachedFromWindow();
    }
}
