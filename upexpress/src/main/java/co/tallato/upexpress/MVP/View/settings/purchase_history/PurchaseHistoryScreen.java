package co.tallato.upexpress.MVP.View.settings.purchase_history;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl;
import co.tallato.upexpress.MainActivity;

/**
 * UPE purchase history. A tapped receipt opens in the UPE receipt screen.
 */
public class PurchaseHistoryScreen extends PurchaseHistoryViewImpl {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the base builds its list, which hands this fragment to the adapter.
        setReceiptFragment(new ReceiptFragmentScreen());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideCenterImage();
    }
}
