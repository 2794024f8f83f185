// Stand-in for Google Maps' MapView (com.google.android.gms.maps): draws no map, only a plain background, and hands its GoogleMap stand-in to the ready callbacks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        deliverLater();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        pending.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    /** The callback runs on the main thread once the map exists (after onCreate), as with the real map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        deliverLater();
    }

    private void deliverLater() {
        if (map == null || pending.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (map != null && !pending.isEmpty()) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }
}
