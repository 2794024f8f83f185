/*
 * Shows a vertical list with one row per configured icon id, each with its text icon and default
 * name from TakeMeThereIconFactory, and marks the row whose id equals the id passed in as current.
 * A tap on a row goes through an InitialsClickListener that holds this screen and the row's id.
 * select then has the app show the parent screen, and only after that tells the listener, if one
 * was set, which id was chosen.
 */
package de.talnolor.ui.takemethere.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.TakeMeThereIconFactory;

/**
 * Lets the user choose the icon of a destination among the configured icon ids
 * (TAKEMETHERE_ICON_IDS), each shown with its icon and default name. The current one is marked.
 */
public class InitialsSelectScreen extends TalnolorFragment {

    /**
     * Passed to the app's showScreen when a choice is made.
     */
    final TalnolorFragment parent;
    /**
     * The id to mark. When it is null no row is marked, since id.equals(null) is false.
     */
    final String current;
    InitialsSelectListener listener;

    public InitialsSelectScreen(AppEnvironment env, TalnolorFragment parent, String current) {
        super(env);
        this.parent = parent;
        this.current = current;
        setTitle(env.getContext().getString(R.string.haf_takemethere_select_icon));
    }

    public void setListener(InitialsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TakeMeThereIconFactory icons = new TakeMeThereIconFactory(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The ids come from the TAKEMETHERE_ICON_IDS config entry, with "home:work" given as the
        // second argument.
        for (String id : AppConfig.getInstance().getStringArray("TAKEMETHERE_ICON_IDS", "home:work")) {
            // An empty id gets no row.
            if (id.length() == 0) {
                continue;
            }
            View row = inflater.inflate(R.layout.haf_view_takemethere_initials_item, list, false);
            ((ImageView) row.findViewById(R.id.image_tmt_initials)).setImageDrawable(icons.getTextIcon(id));
            ((TextView) row.findViewById(R.id.text_tmt_initials_name)).setText(icons.getDefaultName(id));
            row.setSelected(id.equals(current));
            row.setOnClickListener(new InitialsClickListener(this, id));
            list.addView(row);
        }
        return list;
    }

    /**
     * The listener is optional: without one the screen still switches, but the choice goes
     * nowhere.
     */
    final void select(String initials) {
        talnolorContext.getApp().showScreen(parent, this, 9);
        if (listener != null) {
            listener.onInitialsSelected(initials);
        }
    }
}
