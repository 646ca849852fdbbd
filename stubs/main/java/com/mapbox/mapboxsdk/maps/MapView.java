/*
 * Stand-in for the map SDK's MapView (a map renderer is not rebuilt here): a plain view that
 * draws no map. Each marker shows as a tappable child view, placed around the camera target, and
 * a tap reports that marker to the map's marker click listener.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<View> markerViews = new ArrayList<>();
    private MapboxMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDE8D0);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDE8D0);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new MapboxMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void showMarker(final Marker marker, CameraPosition camera) {
        ImageView view = new ImageView(getContext());
        if (marker.getIcon() != null) {
            view.setImageBitmap(marker.getIcon().getBitmap());
        }
        view.setContentDescription(marker.getTitle());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (camera != null) {
            // One degree spans 256 * 2^zoom / 360 pixels at the camera's zoom.
            double scale = 256 * Math.pow(2, camera.zoom) / 360 * getResources().getDisplayMetrics().density;
            params.leftMargin = (int) ((marker.getPosition().getLongitude() - camera.target.getLongitude()) * scale);
            params.topMargin = (int) ((camera.target.getLatitude() - marker.getPosition().getLatitude()) * scale);
        }
        view.setOnClickListener(v -> map.markerClicked(marker));
        markerViews.add(view);
        addView(view, params);
    }

    void removeMarkers() {
        for (View view : markerViews) {
            removeView(view);
        }
        markerViews.clear();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
