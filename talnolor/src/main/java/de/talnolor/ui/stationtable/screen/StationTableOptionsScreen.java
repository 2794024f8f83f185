/*
 * Options screen for a station board request. The constructor builds an options adapter on the
 * holder's current request parameters, so edits stay in the adapter until applyOptions writes them
 * back to the holder. The user leaves through handleAccept (menu), the save button or the discard
 * dialog, and each path ends in returnToParent, which shows the stored parent screen again.
 */
package de.talnolor.ui.stationtable.screen;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.stationtable.StationTableRequestHolder;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.stationtable.adapter.StationTableOptionsAdapter;

public class StationTableOptionsScreen extends TalnolorFragment {
    
    private TalnolorFragment parentScreen;
    StationTableOptionsAdapter optionsHelper;
    private StationTableRequestHolder requestHolder;
    private Button saveButton;

    public StationTableOptionsScreen(AppEnvironment environment, TalnolorFragment parent, StationTableRequestHolder requestHolder) {
        super(environment);
        this.parentScreen = parent;

        // The menu listener adds its items to this screen while the constructor is still running.
        this.setMenuListener(new OptionsActionListener(this));

        // set title
        setTitle(getContext().getString(R.string.haf_options));

        this.requestHolder = requestHolder;
        // The holder is read here and written only in applyOptions.
        optionsHelper = new StationTableOptionsAdapter(talnolorContext, this, requestHolder.getRequestParams());

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // inflate root layout
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_stationtable_options, container, false);

        ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_item_content);
        if (stub != null) {
            ViewGroup stubHolder = (ViewGroup) stub.getParent();
            int index = stubHolder.indexOfChild(stub);
            stubHolder.removeView(stub);
            // contentView is created once and reused, so edits in the adapter's view survive when
            // the fragment's view is recreated.
            if (contentView == null) {
                contentView = optionsHelper.createView(rootView);
            }
            // detach from a previous parent
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // An Android view can have only one parent, so the reused content is detached above
            // before it takes the stub's position and layout params.
            stubHolder.addView(contentView, index, stub.getLayoutParams());
        }
        
        saveButton = (Button) rootView.findViewById(R.id.button_save);
        // DISABLE_ACCEPT_IN_OPTIONS defaults to true. In that case the save button is hidden, and
        // handleAccept applies the options on leaving.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            saveButton.setVisibility(View.GONE);
        }
        setupSaveButton();
        return rootView;
    }
    
    @Override
    public void setResumed() {
        super.setResumed();
        TrackingManager.trackScreen(getActivity(), "stationboard-options-main");
        // The adapter is refreshed on every resume, after tracking has been sent.
        optionsHelper.refresh();
    }
    
    private ViewGroup contentView;
    
    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    private void setupSaveButton() {
        if (saveButton != null) {
            saveButton.setOnClickListener(new OptionsSaveClickListener(this));
        }
    }

    final void handleAccept() {
        // With the flag on (the default), leaving always applies the options. With it off, changed
        // options prompt a yes/no confirmation, and unchanged ones simply return.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            applyOptions();
            returnToParent();
        } else {
            if (hasOptionsChanged()) {
                showCancelConfirm();
            } else {
                returnToParent();
            }
        }
    }

    final void applyOptions() {
        requestHolder.setRequest(optionsHelper.getRequest());
    }


    private boolean hasOptionsChanged() {
        // Change is judged by hash code alone. If the edited and stored requests have equal hash
        // codes, the options count as unchanged.
        return optionsHelper.getRequest().hashCode() != requestHolder.getRequestParams().hashCode();
    }

    private void showCancelConfirm() {
        // show confirmation dialog
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.haf_options_confirm_cancel)
                .setPositiveButton(R.string.haf_yes, new OptionsCancelDialogListener(this))
                .setNegativeButton(R.string.haf_no, null).show();
    }

    /**
     * Starts the previous screen
     */
    final void returnToParent() {
        // Shows the parent instance stored at construction instead of creating a new screen.
        talnolorContext.getApp().showScreen(parentScreen, this, 9);
    }
}
