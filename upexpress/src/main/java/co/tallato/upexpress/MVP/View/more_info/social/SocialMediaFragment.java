/*
 * Shows a screen of three tappable rows that open Facebook, Twitter and Instagram pages, picking
 * French or English Facebook and Twitter pages by the device language. onCreateView inflates the
 * layout, binds the three rows with ButterKnife and then attaches the click listeners, so binding
 * must come first. onResume sets the title on the activity's shared static toolbar each time the
 * fragment comes back to the foreground.
 */
package co.tallato.upexpress.MVP.View.more_info.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.Helpers.Utils;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import java.util.Locale;

public class SocialMediaFragment extends Fragment {

    private static final String TAG = SocialMediaFragment.class.getSimpleName();

    @BindView(R.id.moreInfoFacebookLL)
    LinearLayout moreInfoFacebookLL;

    @BindView(R.id.moreInfoTwitterLL)
    LinearLayout moreInfoTwitterLL;

    @BindView(R.id.moreInfoInstagramLL)
    LinearLayout moreInfoInstagramLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_social_media, container, false);
        // Binding has to run before the listeners are set, because the three LinearLayout fields
        // stay null until ButterKnife fills them from this inflated view.
        ButterKnife.bind(this, view);
        String currentDeviceLanguage = Utils.getCurrentDeviceLanguage();
        setOnclickListenersDependingOnLocale(currentDeviceLanguage);


        return view;
    }

    private void setOnclickListenersDependingOnLocale(String currentDeviceLanguage) {

        Log.d(TAG, "setOnclickListenersDependingOnLocale() called with: currentDeviceLanguage = [" + currentDeviceLanguage + "]");
        //switch through languages - if french set french facebook and twitter page
        if (currentDeviceLanguage.equals(Locale.FRENCH.getLanguage())) {
            moreInfoFacebookLL.setOnClickListener(new SocialOnClickListener(getContext(), "https://www.facebook.com/ExampleRailFR"));
            moreInfoTwitterLL.setOnClickListener(new SocialOnClickListener(getContext(), "https://twitter.com/ExampleRailFR"));
        } else {
            moreInfoFacebookLL.setOnClickListener(new SocialOnClickListener(getContext(), "https://www.facebook.com/ExampleRailEN"));
            moreInfoTwitterLL.setOnClickListener(new SocialOnClickListener(getContext(), "https://twitter.com/ExampleRail"));
        }

        // Instagram has a single page, so it is attached outside the language branch.
        moreInfoInstagramLL.setOnClickListener(new SocialOnClickListener(getContext(), "https://instagram.com/examplerail/"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than onCreateView so the title is restored when the user returns
        // to this fragment, for example from the back stack.
        MainActivity.toolbar.setTitle(R.string.social_media);
    }

}
