package co.tallato;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen host of the ticket display configured on MasterActivity.v3Screen, showing the passes
 * set on it. Callers record where the request came from (App.ACTIVE_TILE or App.USE_TICKETS) before
 * starting it, so the display can tell the screen it came from when the tickets expire.
 */
public class V3ActivityContainer extends AppCompatActivity {

    private static int requestComingFrom;

    public static void setRequestComingFrom(int requestFrom) {
        requestComingFrom = requestFrom;
    }

    public static int getRequestComingFrom() {
        return requestComingFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Nothing to show when the app was restarted into this screen without a configured display.
        if (MasterActivity.v3Screen == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), MasterActivity.v3Screen.build())
                .commit();
    }
}
