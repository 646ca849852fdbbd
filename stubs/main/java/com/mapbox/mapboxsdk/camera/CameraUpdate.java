/*
 * Stand-in for the map SDK's CameraUpdate (a map renderer is not rebuilt here): the position a
 * camera move goes to.
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {

    public final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
