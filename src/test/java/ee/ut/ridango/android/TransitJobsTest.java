package ee.ut.ridango.android;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void j18BrowseTimetables() {
        Activity main = AppRun.home("1024");
        System.out.println("A " + AppRun.texts(main));
        tapTile(main, "Timetables");
        System.out.println("B " + AppRun.texts(main) + page(main));
        AppRun.waitFor("routes", () -> AppRun.shows(main, "Visby - Slite"));
        System.out.println("C " + AppRun.texts(main) + page(main));
        tap(main, "Visby Busstation - Visby Norra");
        AppRun.pass(500);
        System.out.println("D " + AppRun.texts(main) + page(main));
        AppRun.waitFor("stops", () -> AppRun.shows(main, "Visby Österport"));
        System.out.println("E " + AppRun.texts(main) + page(main));
        tap(main, "Visby Österport");
        AppRun.pass(1500);
        System.out.println("F " + AppRun.texts(main) + page(main));
    }

    @Test
    public void j19OpenLiveMap() {
        Activity main = AppRun.home("1024");
        tapTile(main, "Timetables");
        AppRun.waitFor("routes", () -> AppRun.shows(main, "Visby - Slite"));
        main.onBackPressed();
        AppRun.pass(300);
        System.out.println("A " + AppRun.texts(main) + page(main));
        tapTile(main, "Live map");
        AppRun.pass(300);
        System.out.println("B " + AppRun.texts(main) + page(main));
        android.webkit.WebView web = main.findViewById(R.id.webView);
        System.out.println("URL " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ridango://?action=map&stop_code=1001");
        AppRun.pass(1500);
        System.out.println("C " + AppRun.texts(main) + page(main));
    }

    @Test
    public void j20PlanJourney() {
        Activity main = AppRun.home("1024");
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        tapTile(main, "Journey planner");
        System.out.println("A " + AppRun.texts(main) + page(main));
        main.findViewById(R.id.from).performClick();
        AppRun.pass(300);
        System.out.println("B " + AppRun.texts(main) + page(main));
        ((android.widget.EditText) main.findViewById(R.id.locationSearchEdit)).setText("Visby B");
        AppRun.waitFor("locations", () -> AppRun.shows(main, "Visby Busstation"));
        System.out.println("C " + AppRun.texts(main) + page(main));
        StartJobsTest.tapRow(main, "Visby Busstation");
        AppRun.pass(300);
        System.out.println("D " + AppRun.texts(main) + page(main));
        main.findViewById(R.id.to).performClick();
        AppRun.pass(300);
        ((android.widget.EditText) main.findViewById(R.id.locationSearchEdit)).setText("Norra");
        AppRun.waitFor("locations", () -> AppRun.shows(main, "Visby Norra"));
        StartJobsTest.tapRow(main, "Visby Norra");
        AppRun.pass(300);
        System.out.println("E " + AppRun.texts(main) + page(main));
        main.findViewById(R.id.timeButton).performClick();
        AppRun.pass(300);
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateTime(8, 0);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(300);
        System.out.println("F " + AppRun.texts(main) + page(main));
        main.findViewById(R.id.startPlanning).performClick();
        AppRun.pass(300);
        AppRun.waitFor("journeys", () -> AppRun.texts(main).size() > 5);
        AppRun.pass(300);
        System.out.println("G " + AppRun.texts(main) + page(main));
    }

    static Object page(Activity a) {
        return " PAGE=" + ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.mainFragmentFrame);
    }

    static void tapTile(Activity activity, String text) {
        View tile = AppRun.viewWithText(activity, text);
        while (!(tile.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            tile = (View) tile.getParent();
        }
        long t = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.pass(500);
    }

    static void tap(Activity activity, String text) {
        View view = AppRun.viewWithText(activity, text);
        while (view.getId() != R.id.container) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }
}
