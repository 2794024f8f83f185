/*
 * Full-screen editor for the options of a connection request, built around an OptionsPresenter
 * created once from the request's current options. The presenter's view replaces a stub in the
 * layout. Leaving goes through handleBack, the save button or the cancel dialog, and each path
 * ends in returnToPrevious. Saving commits the edited options into the request and reruns the
 * given search only when they differ from the saved ones.
 */
package de.talnolor.ui.planner.connection;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.planner.options.OptionsMode;
import de.talnolor.ui.planner.options.OptionsPresenter;
import de.talnolor.ui.planner.options.OptionsPresenterFactory;

public class ConnectionOptionsScreen extends TalnolorFragment {

    /**
     * Search that is rerun after a changed save; may be null, and then saving only stores the
     * options.
     */
    private final RequestListener request;
    private ConnectionRequestParams savedConnection;
    private TalnolorFragment returnScreen;
    OptionsPresenter optionsPresenter;
    /**
     * Created on the first onCreateView and reused on later ones, so the presenter builds its view
     * only once.
     */
    private ViewGroup headerContainer;
    private OptionsMode optionsMode;
    private Button saveButton;

    /**
     * @param screen  the parent screen. this is normally the results list from which the options
     *                screen is called.
     * @param request a search request that should be issued when returning back to
     *                the result screen. can be null.
     */
    public ConnectionOptionsScreen(final AppEnvironment context, final TalnolorFragment screen,
                                   ConnectionRequestParams con, final RequestListener request) {

        this(context, screen, con, request, OptionsMode.DEFAULT);

    }

    public ConnectionOptionsScreen(final AppEnvironment context, final TalnolorFragment screen,
                                   ConnectionRequestParams con, final RequestListener request,
                                   OptionsMode optionsMode) {
        super(context);
        this.returnScreen = screen;
        this.request = request;
        setMenuListener(new OptionsActionCallback(this));
        savedConnection = con;
        this.optionsMode = optionsMode;

        // The presenter works on the options of con and exists before any view, so the title can
        // be taken from it right away.
        optionsPresenter = OptionsPresenterFactory.create(talnolorContext, this, con.getOptions(), optionsMode);
        setTitle(optionsPresenter.getTitle());
    }

    @Override
    public boolean shouldHideTitle() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_options, container, false);

        ViewStub stub = view.findViewById(R.id.stub_item_content);
        if (stub != null) {
            // replace the stub with the presenter's view

            ViewGroup stubParent = (ViewGroup) stub.getParent();

            // The stub's index and layout params are reused, so the presenter's view takes exactly
            // the stub's place in the parent.
            int index = stubParent.indexOfChild(stub);

            stubParent.removeView(stub);

            if (headerContainer == null) {
                headerContainer = optionsPresenter.createView(view);
            }

            // detach the view from a previous parent before adding it
            if (headerContainer.getParent() != null) {
                ((ViewGroup) headerContainer.getParent()).removeView(headerContainer);
            }

            // Without the detach above, addView would throw IllegalStateException for a view
            // reused from an earlier onCreateView, because it would still belong to the old
            // layout.
            stubParent.addView(headerContainer, index, stub.getLayoutParams());

        }

        saveButton = view.findViewById(R.id.button_save);

        // The flag defaults to true, so unless the config turns it off, the save button is hidden
        // and handleBack saves without asking.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            saveButton.setVisibility(View.GONE);
        }

        setupSaveButton();

        return view;
    }


    @Override
    public void setResumed() {
        super.setResumed();

        TrackingManager.trackScreen(getActivity(), "connection-options-main");
        optionsPresenter.onScreenResumed();
    }

    private void setupSaveButton() {
        if (saveButton != null) {
            saveButton.setOnClickListener(new OptionsSaveClickListener(this));
        }
    }

    final void handleBack() {
        // Three outcomes: with accept disabled, back saves and leaves; otherwise unchanged options
        // leave at once and changed ones ask first.
        if (AppConfig.getInstance().getBoolean("DISABLE_ACCEPT_IN_OPTIONS", true)) {
            // don't even confirm, just do whatever the user wanted
            saveOptions();
            returnToPrevious();

        } else if (hasChanged()) {
            confirmCancel();
        } else {
            returnToPrevious();
        }
    }

    final void saveOptions() {

        // Computed before commit and setOptions, so it compares the edits against the options the
        // request held on entry.
        boolean changed = hasChanged();
        // save the options
        optionsPresenter.getOptions().commit();
        savedConnection.setOptions(optionsPresenter.getOptions());

        // A null request or unchanged options mean no new search; the options are still stored.
        if (changed && request != null) {
            request.execute(RequestSource.ANY);
        }
    }

    private boolean hasChanged() {
        // Compares only the hash codes of the edited and saved options, so the result depends on
        // how the options class computes hashCode.
        return optionsPresenter.getOptions().hashCode() != savedConnection.getOptions().hashCode();
    }

    @Override
    @Nullable
    public CharSequence getTitleText() {
        return getTitle();
    }

    /**
     * makes a confirm dialog asking whether to really cancel without saving.
     */
    private void confirmCancel() {
        AlertDialog.Builder db = new AlertDialog.Builder(getContext());
        db.setMessage(R.string.haf_options_confirm_cancel);

        db.setPositiveButton(R.string.haf_yes, new OptionsDialogClickListener(this));
        // Yes leaves without saving through OptionsDialogClickListener; No has no listener, so the
        // dialog just closes and the screen stays.
        db.setNegativeButton(R.string.haf_no, null);
        db.show();
    }

    final void returnToPrevious() {
        // Shows the screen that opened the options and passes this one as the screen being left,
        // with code 9, the same code the details page's back command uses.
        talnolorContext.getApp().showScreen(returnScreen, this, 9);
    }
}
