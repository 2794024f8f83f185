/*
 * Inflates the credits layout and fills its text view with the credits_content string through
 * FormlyUtil.setTextViewHTML, the same helper the formly text rows use.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.upexpress.MVP.View.formly.FormlyUtil;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

/**
 * Shows the app's credits, with their links clickable.
 */
public class CreditsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container, false);
        TextView creditsText = (TextView) view.findViewById(R.id.credits_text);
        FormlyUtil.setTextViewHTML(creditsText, getString(R.string.credits_content));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than in onCreateView, so returning here restores this title
        // on the shared static toolbar after another screen changed it.
        MainActivity.toolbar.setTitle(R.string.credits_title);
    }
}
