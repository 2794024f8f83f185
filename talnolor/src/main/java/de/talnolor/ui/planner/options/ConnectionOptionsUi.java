package de.talnolor.ui.planner.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.ComplexButton;

/**
 * The connection options form. It edits a copy of the given options; defaultParams holds the
 * options of a fresh request, which the controls offer as their default.
 */
public class ConnectionOptionsUi implements OptionsPresenter {

    final Context context;
    final TalnolorFragment screen;
    ConnectionRequestParams requestParams;
    final ConnectionRequestParams defaultParams;

    public ConnectionOptionsUi(AppEnvironment environment, TalnolorFragment screen, ConnectionRequestParams options) {
        this.context = environment.getContext();
        this.screen = screen;
        this.requestParams = new ConnectionRequestParams(options);
        this.defaultParams = new ConnectionRequestParams(new ConnectionRequest(null, null, null));
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.haf_title_conn_options);
    }

    @Override
    public ViewGroup createView(ViewGroup parent) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_view_connection_options, parent, false);
        ComplexButton changeTimeButton = (ComplexButton) view.findViewById(R.id.options_change_time);
        if (changeTimeButton != null) {
            ChangeTimeOption changeTimeOption = new ChangeTimeOption(this, changeTimeButton);
            changeTimeButton.setVisibility(changeTimeOption.isEnabled() ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * The controls show the working copy themselves; nothing is reloaded on resume, so edits made
     * before a sub screen was opened are kept.
     */
    @Override
    public void onScreenResumed() {
    }

    @Override
    public void reset() {
        requestParams = new ConnectionRequestParams(defaultParams);
    }

    @Override
    public ConnectionRequestParams getOptions() {
        return requestParams;
    }
}
