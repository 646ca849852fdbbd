/*
 * Stand-in for the map SDK's TrackingSettings (a map renderer is not rebuilt here): the settings
 * are only kept.
 */
package com.mapbox.mapboxsdk.maps;

public final class TrackingSettings {

    private boolean dismissAllTrackingOnGesture = true;
    private int myBearingTrackingMode;

    public void setDismissAllTrackingOnGesture(boolean dismissAllTrackingOnGesture) {
        this.dismissAllTrackingOnGesture = dismissAllTrackingOnGesture;
    }

    public void setMyBearingTrackingMode(int myBearingTrackingMode) {
        this.myBearingTrackingMode = myBearingTrackingMode;
    }
}
