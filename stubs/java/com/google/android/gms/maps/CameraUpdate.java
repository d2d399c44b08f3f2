// Stand-in for the Google Play services Maps class of the same name, written here because
// play-services-maps is not served to this build. Only the members the app calls exist.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
