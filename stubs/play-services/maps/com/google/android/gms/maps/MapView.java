// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// a view holding a GoogleMap. The host forwards its lifecycle; getMapAsync hands the map to the
// callback on the main thread once onCreate has run. It draws a plain background and a dot for
// each marker, placed with the map's projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean destroyed;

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
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
        markerPaint.setColor(Color.rgb(234, 67, 53));
    }

    /** Hands the map to the callback on the main thread; waits for onCreate if it has not run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (destroyed) {
            return;
        }
        if (!created) {
            pending.add(callback);
            return;
        }
        deliver(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
        List<OnMapReadyCallback> waiting = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        created = false;
        pending.clear();
        map.destroy();
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1f;
        }
        double world = Projection.worldSize(map.getCameraPosition().zoom);
        LatLng target = map.getCameraPosition().target;
        double centerX = Projection.lngToX(target.longitude, world);
        double centerY = Projection.latToY(target.latitude, world);
        float radius = 6f * density;
        for (LatLng position : map.markerPositions()) {
            double dx = Projection.lngToX(position.longitude, world) - centerX;
            double dy = Projection.latToY(position.latitude, world) - centerY;
            float x = (float) (getWidth() / 2.0 + dx * density);
            float y = (float) (getHeight() / 2.0 + dy * density);
            canvas.drawCircle(x, y, radius, markerPaint);
        }
    }
}
