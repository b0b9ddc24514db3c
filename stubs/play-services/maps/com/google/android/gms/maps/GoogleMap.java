// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// the map model behind a MapView or SupportMapFragment. There is no map screen here: it keeps the
// markers, circles, camera, settings and listeners the app gives it, works out the visible region
// from the camera and the view's size, and after each camera move calls the camera-idle listener
// on the main thread, as the real map does when the camera comes to rest.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Zoom range of a normal map; camera moves are clamped to it. */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private boolean idlePending;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onRemoved(Marker marker) {
            markers.remove(marker);
            redraw();
        }
    };

    private final Circle.Owner circleOwner = new Circle.Owner() {
        @Override
        public void onRemoved(Circle circle) {
            circles.remove(circle);
            redraw();
        }
    };

    /** @param view the view whose size is the map's viewport, or null */
    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        this.onMyLocationButtonClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once; the camera-idle listener follows on the main thread. */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        CameraPosition moved = update.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom));
        camera = new CameraPosition(moved.target, zoom, moved.tilt, moved.bearing);
        redraw();
        scheduleCameraIdle();
    }

    public Projection getProjection() {
        double density = 1.0;
        double width = 0.0;
        double height = 0.0;
        if (view != null) {
            density = view.getResources().getDisplayMetrics().density;
            if (density <= 0) {
                density = 1.0;
            }
            width = view.getWidth();
            height = view.getHeight();
        }
        return new Projection(camera, width / density, height / density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circleOwner, options);
        circles.add(circle);
        redraw();
        return circle;
    }

    /** Removes every marker and circle from the map. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
    }

    /** Positions of the markers on the map, for the view to draw. */
    List<LatLng> markerPositions() {
        List<LatLng> positions = new ArrayList<>(markers.size());
        for (Marker marker : markers) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    /** Drops the listeners and everything on the map, when its view is destroyed. */
    void destroy() {
        clear();
        onMarkerClickListener = null;
        onCameraIdleListener = null;
        onMyLocationButtonClickListener = null;
    }

    private void scheduleCameraIdle() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                idlePending = false;
                OnCameraIdleListener listener = onCameraIdleListener;
                if (listener != null) {
                    listener.onCameraIdle();
                }
            }
        });
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
