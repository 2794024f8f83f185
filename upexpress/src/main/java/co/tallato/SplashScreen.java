package co.tallato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Launch screen: shows the theme's window background for a moment, then opens the subclass's
 * target screen and finishes. Subclasses do their start-up work in onCreate after super.
 */
public abstract class SplashScreen extends AppCompatActivity {

    private static final long SPLASH_DISPLAY_LENGTH = 1000;

    private final Handler handler = new Handler();
    private final Runnable openTarget = new Runnable() {
        @Override
        public void run() {
            startActivity(getTargetIntent());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(openTarget, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Leaving before the delay is over (Back) opens nothing.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openTarget);
        super.onDestroy();
    }

    /**
     * The screen to open once the splash is done.
     */
    protected abstract Intent getTargetIntent();
}
