/*
 * Fills a freshly inflated layout on every onCreateView. All texts come from the AppInfoViewModel
 * that the constructor builds from the environment, and the constructor also sets the screen
 * title. The legal notice button gets a LegalNoticeClickListener that holds this screen.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.viewmodel.AppInfoViewModel;

/**
 * App information: name, version, copyright, optionally device and system details, and the legal
 * notice.
 */
public class AboutScreen extends TalnolorFragment {

    final TalnolorFragment parent;
    final AppInfoViewModel model;

    public AboutScreen(AppEnvironment env, TalnolorFragment parent) {
        super(env);
        this.parent = parent;
        this.model = new AppInfoViewModel(env);
        setTitle(env.getContext().getString(R.string.haf_title_about));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_about, container, false);
        ((TextView) view.findViewById(R.id.text_about_app_name)).setText(model.getAppName());
        ((TextView) view.findViewById(R.id.text_about_version)).setText(model.getAppVersion());
        ((TextView) view.findViewById(R.id.text_about_copyright)).setText(model.getCopyrightString());
        View systemInfo = view.findViewById(R.id.layout_about_system_info);
        // The six system detail texts are filled only when the model allows them; otherwise their
        // whole block is hidden.
        if (model.isSystemInfoVisible()) {
            ((TextView) view.findViewById(R.id.text_about_model)).setText(model.getModel());
            ((TextView) view.findViewById(R.id.text_about_system_version)).setText(model.getSystemVersion());
            ((TextView) view.findViewById(R.id.text_about_play_services)).setText(model.getPlayServicesVersion());
            ((TextView) view.findViewById(R.id.text_about_language)).setText(model.getLanguage());
            ((TextView) view.findViewById(R.id.text_about_locale)).setText(model.getLocale());
            ((TextView) view.findViewById(R.id.text_about_timezone)).setText(model.getTimezone());
            systemInfo.setVisibility(View.VISIBLE);
        } else {
            systemInfo.setVisibility(View.GONE);
        }
        // The listener is set on each new layout, because every call inflates a new view.
        Button legalNotice = (Button) view.findViewById(R.id.button_about_legal_notice);
        legalNotice.setOnClickListener(new LegalNoticeClickListener(this));
        return view;
    }
}
