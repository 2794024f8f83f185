/*
 * Click listener that opens a web view with a fixed title and URL in the main container, kept on
 * the back stack, and checks the given drawer item.
 */
package co.tallato.upexpress.MVP.View.home;

import android.support.annotation.IdRes;
import android.view.View;

import co.tallato.WebViewFragment;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

public class TileWebViewOnClickListener implements View.OnClickListener {

    private String title, url;

    private int navMenuSelection;


    public TileWebViewOnClickListener(String title, String url, @IdRes int navMenuSelection) {
        this.title = title;
        this.url = url;
        this.navMenuSelection = navMenuSelection;
    }

    @Override
    public void onClick(View v) {
        // The centre action-bar image is hidden first; HomeScreen.onResume shows it again on
        // return.
        MainActivity.hideCenterImage();
        MainActivity.switchFragmentsWithBackStack(R.id.container, WebViewFragment.newInstance(title, url), true);
        MainActivity.navigationView.setCheckedItem(navMenuSelection);
    }
}
