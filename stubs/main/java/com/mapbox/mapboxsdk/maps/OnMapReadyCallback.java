/*
 * Stand-in for the map SDK's OnMapReadyCallback (a map renderer is not rebuilt here).
 */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
