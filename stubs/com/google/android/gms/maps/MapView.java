// Stand-in for Google Play services' MapView: an empty FrameLayout usable in layouts that hands out
// one stand-in GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The stand-in map keeps no state in the bundle.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The stand-in map draws nothing and follows no location, so resuming and pausing change
     * nothing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The callback runs later on the main looper, as with the real map.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
