/*
 * Shows the quick input panel layout as a screen with the TEXT history tab style, and connects its
 * history tab host to the app context and this fragment's child fragment manager once the view
 * exists.
 */
package de.talnolor.ui.history.quickinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.lookup.InputPanelScreen;
import de.talnolor.ui.view.HistoryTabStyle;
import de.talnolor.ui.view.QuickInputPanel;

public class HistoryQuickInputFragment extends InputPanelScreen {

	public HistoryQuickInputFragment(AppEnvironment env, TalnolorFragment parent) {
		super(env, parent, R.layout.haf_view_quick_input_panel, HistoryTabStyle.TEXT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// This lookup relies on the superclass having inflated the panel layout first, and that
		// layout must contain this id, or the setup call below dereferences null.
		QuickInputPanel historyTabhost = v.findViewById(R.id.tabhost_history);
		historyTabhost.setupForStandaloneView(this.talnolorContext, getChildFragmentManager());
		return v;
	}
}
