/*
 * Lets the user choose a start and an end stop on a Journey's stop sequence before a Channel2 is
 * created for it. The constructor copies each stop's location, departure time and optional arrival
 * time into parallel arrays. It sets the start to the first stop and the end to the clicked index,
 * or to the last stop when none was clicked. The two ComplexButtons show the chosen stop names.
 * submitAbo builds the channel from the arrays and indices through ChannelUpdater and navigates to
 * a PushSubscribeScreen.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.channel.ChannelUpdater;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ActionPage;

public class AboBoardingScreen extends TalnolorFragment {

    // region fields

    private ViewGroup rootView;

    private TextView trainNameView;
    private Button button;
    private ComplexButton arrivalButton;
    private ComplexButton departureButton;

    private Journey abo;
    TalnolorFragment parentScreen;
    /**
     * journeyParts, stops and viaStops are parallel: index i of each describes stop i of the
     * sequence, and all three have the stop count as their length.
     */
    Location2[] journeyParts;
    DateTime[] stops;
    DateTime[] viaStops;

    int departureIndex;
    int arrivalIndex;

    private boolean hasStart;
    // endregion

    // region constructors
    public AboBoardingScreen(AppEnvironment appEnvironment, Journey abo, TalnolorFragment parentScreen, int clickedJourneyIndex) {
        super(appEnvironment);
        this.abo = abo;
        this.parentScreen = parentScreen;

        StopSequence sequence = abo.getStopSequence();
        // A missing stop sequence yields zero stops, so the loop below never touches the null
        // sequence.
        int locations = sequence != null ? sequence.getStopCount() : 0;
        journeyParts = new Location2[locations];
        stops = new DateTime[locations];
        viaStops = new DateTime[locations];
        for (int i = 0; i < locations; i++) {
            ProductInfo pi = sequence.getStop(i);
            journeyParts[i] = pi.getLocation();
            stops[i] = DateTime.of(sequence.getDate().getDate(), pi.getDepartureTime());
            int iaIdx = pi.getArrivalTime();
            // A negative arrival time marks a stop without an arrival and is stored as null; the
            // departure time is used without such a check.
            viaStops[i] = iaIdx >= 0 ? DateTime.of(sequence.getDate().getDate(), iaIdx) : null;
        }

        departureIndex = 0;
        // With clickedJourneyIndex 5 the end stop is 5. With -1 and 8 stops it is 7, and with no
        // stops it becomes -1, which updateSummaries never reads because it returns early on empty
        // arrays.
        arrivalIndex = clickedJourneyIndex >= 0 ? clickedJourneyIndex : journeyParts.length - 1;
        // hasStart records whether a stop was clicked; submitAbo uses it to pick the screen passed
        // on.
        hasStart = clickedJourneyIndex >= 0;


        ActionPage menuClickListener = new ActionPage(appEnvironment, this, parentScreen);
        setMenuListener(menuClickListener);

        setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_deprecated_aboboarding));
    }
    // endregion

    // region lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree is built once and kept, so later calls return the same rootView with its
        // current labels.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_abo_boarding_selection, container, false);

            trainNameView = (TextView) rootView.findViewById(R.id.haf_abo_train_name);
            button = (Button) rootView.findViewById(R.id.haf_abo_button);
            departureButton = (ComplexButton) rootView.findViewById(R.id.haf_abo_ab_button);
            arrivalButton = (ComplexButton) rootView.findViewById(R.id.haf_abo_an_button);

            // A config flag can disable the departure button, leaving the start at the first stop.
            if (AppConfig.getInstance().getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
                departureButton.setEnabled(false);
            }

            fillViews();
            bindClickListeners();
        }

        return rootView;
    }
    // endregion

    // region setup
    private void fillViews() {
        trainNameView.setText(abo.getName());

        updateSummaries();
    }
    // endregion

    // region click listeners
    final void updateSummaries() {
        if (journeyParts.length == 0) {
            return;
        }
        String departureText = journeyParts[departureIndex].getName();
        String arrivalText = journeyParts[arrivalIndex].getName();
        departureButton.setSummaryText(departureText);
        arrivalButton.setSummaryText(arrivalText);
    }

    private void bindClickListeners() {
        departureButton.setOnClickListener(new ShowChoiceDialogClickListener(this));
        arrivalButton.setOnClickListener(new TargetPickerClickListener(this));
        button.setOnClickListener(new ShowTargetsClickListener(this));
    }
    // endregion

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    public void onSubmit() {
        submitAbo();
    }

    final void submitAbo() {
        Channel2 aboChannel = ChannelUpdater.createChannel(talnolorContext.getContext(), abo,
                journeyParts, departureIndex, arrivalIndex,
                stops, viaStops);

        // When a stop was clicked, the parent screen rather than this picker is handed to both the
        // subscription screen and navigate.
        PushSubscribeScreen subscribeScreen = new PushSubscribeScreen(talnolorContext, aboChannel, true, (hasStart ? parentScreen : this), new LoadMessagesRunnable(this));
        talnolorContext.getApp().navigate(subscribeScreen, hasStart ? parentScreen : this, 7);
    }
}
