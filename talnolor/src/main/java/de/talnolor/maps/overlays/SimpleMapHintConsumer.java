/*
 * Shows each queued plain hint's text for 1.5 seconds and then dismisses it.
 */
package de.talnolor.maps.overlays;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

public class SimpleMapHintConsumer extends MapHintConsumer<MapHint> {

    public SimpleMapHintConsumer(Context context, TalnolorDataTypes.MapHintType mapHintType, BlockingQueue<MapHint> blockingQueue, ViewGroup viewGroup) {
        super(context, blockingQueue, new MapHint(mapHintType, ""), viewGroup);
    }

    @Override // de.talnolor.maps.overlays.MapHintConsumer
    protected void processItem(MapHint mapHint) {
        showText(mapHint.getText());
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            // An interrupt only cuts the display time short; the hint is still dismissed below.
            Log.i("SimpleMapHintConsumer", e.getMessage(), e);
        }
        dismiss();
    }
}
