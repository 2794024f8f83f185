/*
 * Static fields carry the passes and the request origin into the activity. They are read in
 * onCreate and stay set across launches until they are set again. The activity hosts a V3_ViewImpl
 * fragment in a container built in code and listens on the local broadcast manager for the
 * fragment's expiry action. Each exit goes through finishWithResult, so the result code depends on
 * the cause (no passes, expiry or back), while the extra always carries the stored request value.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Shows the visual pass of the passes set with setPasses, full brightness and screen kept on, and
 * closes when the display window ends. The result carries where the request came from
 * (TallatoSDK.ACTIVE_TILE or USE_TICKETS) under "request_coming_from".
 */
public class V3_Activity extends FragmentActivity {

    /**
     * Shared by all instances and not cleared on finish, so a later launch without setPasses shows
     * the same list again.
     */
    private static ArrayList<Pass> passes = new ArrayList<>();
    /**
     * Stays 0 until set, and is copied unchanged into every result.
     */
    private static int requestValueComingForV3 = 0;

    /**
     * Registered in onCreate only when there are passes. The intent's content is ignored.
     */
    private final BroadcastReceiver expiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishWithResult(TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED);
        }
    };

    /**
     * Must be set before the activity starts.
     */
    public static void setPasses(ArrayList<Pass> passesToShow) {
        // A null list is replaced with an empty one, so the isEmpty check in onCreate cannot throw
        // and instead finishes with NO_PASS_SPECIFIED.
        passes = passesToShow != null ? passesToShow : new ArrayList<Pass>();
    }

    public static void setRequestValueComingForV3(int requestValue) {
        requestValueComingForV3 = requestValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state makes the superclass restore no saved fragments,
        // so the fragment added below is the only one.
        super.onCreate(null);
        // Screen-on and brightness 1.0 (the top of the 0 to 1 scale) are set before the pass
        // check, so they are applied even on the early-finish path. They affect only this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = 1.F;
        getWindow().setAttributes(layout);

        // With no passes, the activity finishes at once, before any view, receiver or fragment is
        // created.
        if (passes.isEmpty()) {
            finishWithResult(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // The generated id lets the fragment transaction find this container, which has no XML
        // layout.
        container.setId(View.generateViewId());
        setContentView(container);
        // Registered before the fragment is committed, so the screen's expiry broadcast reaches
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(expiredReceiver,
                new IntentFilter(V3_ViewImpl.ACTION_V3_EXPIRED_USE_TICKETS));
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), new V3_ViewImpl.Builder(this, true)
                        .setUseColorsFromV3(true)
                        .setExpirationTypeToDisplay(1)
                        .setPasses(passes)
                        .build())
                .commit();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(expiredReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is reported as RESULT_OK, not as a cancel, and still carries the request origin.
        finishWithResult(Activity.RESULT_OK);
    }

    private void finishWithResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra("request_coming_from", requestValueComingForV3);
        setResult(resultCode, data);
        finish();
    }
}
