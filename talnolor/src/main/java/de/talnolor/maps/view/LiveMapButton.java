package de.talnolor.maps.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

import de.talnolor.android.R;

/**
 * The button that starts and pauses time travel on the live map. It shows whether the played
 * time runs.
 */
public class LiveMapButton extends AppCompatButton {

    final PlaybackController controller;

    public LiveMapButton(Context context, PlaybackController controller) {
        super(context);
        this.controller = controller;
        setOnClickListener(new LiveMapButtonClickListener(this));
        updateState();
    }

    /**
     * Shows the play state of the controller.
     */
    void updateState() {
        setText(controller.isPlaying() ? R.string.haf_livemap_pause : R.string.haf_livemap_play);
        setSelected(controller.isPlaying());
    }

    /**
     * Shows the button again after the live map's filter changed.
     */
    public void refresh() {
        updateState();
        invalidate();
    }
}
