/*
 * Adapts UseTicketsNewImpl to one trip. newInstance packs the event name and display flags into
 * the fragment arguments. The screen goes back to SelectTripsScreen when a pass expires, either
 * through onPassExpired or through a local expiry broadcast that is listened for only between
 * onStart and onStop. The buy-tickets callback pushes BuyTicketsScreenImpl.
 */
package co.tallato.upexpress.MVP.View.use_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MasterActivity;
import co.tallato.sdk.V3_ViewImpl;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

public class UseTicketsScreen extends UseTicketsNewImpl {

    private static final String TAG = UseTicketsScreen.class.getSimpleName();

    /**
     * Matches only the V3_ViewImpl expired action, so no other local broadcasts reach the
     * receiver.
     */
    IntentFilter V3_EXPIRED_ACTION = new IntentFilter(V3_ViewImpl.ACTION_V3_EXPIRED_USE_TICKETS);

    private final BroadcastReceiver v3ExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces this screen with a fresh trip list through the without-back-stack switch.
            MasterActivity.switchFragmentsWithoutBackStack(R.id.container, SelectTripsScreen.newInstance(), true);
        }
    };


    public UseTicketsScreen() {
        // Required empty public constructor
    }

    public static UseTicketsScreen newInstance(@NonNull String eventNameToUse) {

        Bundle args = new Bundle();
        // "PASSES" carries the event name. The three flags request grouped passes and show the
        // use-by date and uses left; all of them reach the superclass through setArguments.
        args.putString("PASSES", eventNameToUse);
        args.putBoolean("GROUP_PASSES", true);
        args.putBoolean("KEY_SHOW_USE_BY", true);
        args.putBoolean("KEY_SHOW_USES_LEFT", true);
        Log.d(TAG, "newInstance: Filtering for " + eventNameToUse);

        UseTicketsScreen fragment = new UseTicketsScreen();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        MainActivity.hideCenterImage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart until onStop, so an expiry broadcast switches screens
        // only while this fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(v3ExpiredReceiver, V3_EXPIRED_ACTION);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(v3ExpiredReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // This repeats the onStop unregistration of the same receiver at destroy time.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(v3ExpiredReceiver);
        super.onDestroy();
    }

    @Override
    public void onPassExpired() {
        super.onPassExpired();
        // After the superclass handles the expiry, the trip list replaces this screen without a
        // back-stack entry.
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, SelectTripsScreen.newInstance(), true);
    }

    @Override
    public void onBuyTicketsClick() {
        super.onBuyTicketsClick();
        // After the superclass handles the click, the buy screen replaces this one through the
        // back-stack switch, unlike the expiry paths above.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
    }
}
