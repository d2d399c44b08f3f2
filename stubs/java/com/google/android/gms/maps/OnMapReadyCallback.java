// Stand-in for the Google Play services Maps class of the same name, written here because
// play-services-maps is not served to this build. Only the members the app calls exist.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
