/*
 * Shows one TimeTableItem's route on a map. createInstance stores the item in the fragment's
 * arguments. onViewCreated wires the header back button and asks the layout's map fragment for its
 * map. The drawing waits until onMapReady, which reads the item back and walks its segments once,
 * collecting markers and line points. Only the last added point is remembered, so that a repeated
 * consecutive point is dropped.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.Action;
import ee.ut.ridango.android.app.models.journeyplanner.Segment;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;

/**
 * One journey route on a map: a marker at each segment's start and end and a line through them in
 * order, with the camera on the first point. The item travels in the arguments, so it survives
 * recreation.
 */
public class FragmentJourneyRouteMap extends Fragment implements OnMapReadyCallback {

    private static final String ARG_TIME_TABLE_ITEM = "timeTableItem";
    /**
     * Zoom level passed to newLatLngZoom when the camera is moved to the first drawn point.
     */
    private static final float ZOOM = 13;

    public static FragmentJourneyRouteMap createInstance(TimeTableItem timeTableItem) {
        FragmentJourneyRouteMap fragment = new FragmentJourneyRouteMap();
        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so TimeTableItem must be one for this to compile.
        args.putSerializable(ARG_TIME_TABLE_ITEM, timeTableItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_journey_route_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.headerBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The map fragment comes from the layout, as in FragmentJourneyPlannerMapLocator.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            // The map arrives later through onMapReady. If the layout has no map fragment, nothing
            // is drawn.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without arguments, an item or a segment list, the method returns early and the map keeps
        // its default camera.
        TimeTableItem item = getArguments() != null ? (TimeTableItem) getArguments().getSerializable(ARG_TIME_TABLE_ITEM) : null;
        if (item == null || item.segment == null) {
            return;
        }

        PolylineOptions line = new PolylineOptions();
        LatLng first = null;
        LatLng last = null;
        for (Segment segment : item.segment) {
            // points and actions are parallel: index 0 pairs the start location with departure,
            // index 1 the arrival location with arrival.
            LatLng[] points = {segment.getStartLocationLatLng(), segment.getArrivalLocationLatLng()};
            Action[] actions = {segment.departure, segment.arrival};
            for (int i = 0; i < points.length; i++) {
                LatLng point = points[i];
                // Segments without coordinates are left out. A segment usually starts where the
                // previous one ended, and that point gets one marker.
                if (point == null || samePoint(point, last)) {
                    // Example: segments A→B and B→C give the points A, B, B, C. The second B
                    // equals last and is skipped, which leaves three markers. A point that repeats
                    // only later in the route, as in A→B then B→A, is not compared with A and gets
                    // a second marker.
                    continue;
                }
                // The title is null when the action or its location is missing.
                googleMap.addMarker(new MarkerOptions().position(point).title(nameOf(actions[i])));
                line.add(point);
                if (first == null) {
                    first = point;
                }
                last = point;
            }
        }
        googleMap.addPolyline(line);

        // first stays null when no segment had coordinates, and then the camera is not moved.
        if (first != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, ZOOM));
        }
    }

    private static boolean samePoint(LatLng a, LatLng b) {
        // Exact double comparison: points that differ in any digit are kept apart. A null b,
        // before any point is added, never matches.
        return b != null && a.latitude == b.latitude && a.longitude == b.longitude;
    }

    private static String nameOf(Action action) {
        // Returns null unless both the action and its location exist.
        return action != null && action.location != null ? action.location.name : null;
    }
}
