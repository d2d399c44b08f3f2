package ee.ut.ridango.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import apistub.ApiStub;
import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.app.presenters.AuthPresenter;
import ee.ut.ridango.android.app.presenters.AuthPresenter_;
import ee.ut.ridango.android.api.client.ApiEndpoint_;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

/**
 * Runs the app as the launcher does, against the API stand-in on 127.0.0.1, and reads the screen.
 */
public final class AppRun {
    private static ApiStub stub;
    private static ExecutorService background = (ExecutorService) BackgroundExecutor.DEFAULT_EXECUTOR;

    private AppRun() {
    }

    /** The API stand-in, started once for the JVM; api.url points the app at it. */
    public static synchronized ApiStub stub() {
        if (stub == null) {
            stub = ApiStub.start();
        }
        System.setProperty("api.url", stub.baseUrl());
        return stub;
    }

    /**
     * Forgets what an earlier test left in static state: background work still queued or running,
     * singleton beans and the event bus.
     */
    public static void reset() {
        stub();
        background.shutdownNow();
        background = Executors.newScheduledThreadPool(4);
        BackgroundExecutor.setExecutor(background);
        // Serial tasks of the old executor would otherwise hold up later tasks of the same serial.
        ((List<?>) staticField(BackgroundExecutor.class, "TASKS")).clear();
        for (Class<?> type : new Class<?>[] {ApiClient_.class, ApiEndpoint_.class, CacheManager_.class,
                TransitDatabasePresenter_.class}) {
            setStatic(type, "instance_", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            if (!Modifier.isStatic(field.getModifiers())) {
                throw new IllegalStateException(name);
            }
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object staticField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static RidangoPrefs_ prefs() {
        return new RidangoPrefs_(context());
    }

    /**
     * The state the first start leaves (English, country "swe", the given region, the countries
     * cached through the app's own request), then the launcher start: the home page.
     */
    public static Activity home(String regionId) {
        RidangoPrefs_ prefs = prefs();
        prefs.languageCode().put("en");
        prefs.countryId().put("swe");
        prefs.regionId().put(regionId);
        CacheManager_.getInstance_(context()).cacheCountries(GetCountries.start(context()));
        return launch();
    }

    /** Registers a new account through the app's AuthPresenter and waits until it is logged in. */
    public static void signUp(String email, String password) {
        AuthPresenter presenter = AuthPresenter_.getInstance_(context());
        presenter.checkTerms();
        waitFor("valid terms", () -> CacheManager_.getInstance_(context()).getValidTermsResponse() != null);
        presenter.registerUser(email, password);
        // The login that follows the registration ends by caching the user's cards.
        File cards = new File(context().getCacheDir(), "Ridango/related_cards.json");
        waitFor("login of " + email, () -> email.equals(prefs().userEmail().get()) && cards.exists());
        pass(300);
    }

    /** Starts the launcher activity, then each activity the app asks for, and returns the last. */
    public static Activity launch() {
        return follow(startLauncher());
    }

    /** The launcher's activity, not following where it sends the user. */
    public static Activity startLauncher() {
        Context context = context();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Builds and shows the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // An activity that finishes in onCreate is destroyed, as on a device.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            if (controller.get().isFinishing()) {
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            Activity activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the activity, as a configuration change does, and returns the new instance. */
    public static Activity recreate(Activity activity) {
        activity.recreate();
        idle();
        try {
            Field field = ShadowActivity.class.getDeclaredField("controller");
            field.setAccessible(true);
            return ((ActivityController<?>) field.get(shadowOf(activity))).get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for, while there is one. */
    public static Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            activity = start(next);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the background threads and the main thread run until the condition holds; the main
     * looper's clock moves on with real time, so delayed work runs too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep();
        }
    }

    /** Waits, without running the main thread, until the background threads have nothing to do. */
    public static void awaitBackground() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) background;
        long end = System.currentTimeMillis() + 20000;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the background threads");
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Minutes since midnight in the stand-in regions' time zone, Europe/Stockholm. */
    public static int minutesNow() {
        return LocalTime.now(ZoneId.of("Europe/Stockholm")).toSecondOfDay() / 60;
    }

    /** Lets delayed main-thread work run for a while (e.g. @UiThread(delay = ...)). */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep();
        }
    }

    /** The texts of the shown text views, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether a shown text view holds exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    /** The shown view holding exactly this text. */
    public static View viewWithText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no view shows \"" + text + "\" among " + texts(activity));
        }
        return view;
    }

    /**
     * Taps the shown text as a user would: the nearest view with a click listener, else the list
     * row through its list.
     */
    public static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = parent;
        }
        view.performClick();
        idle();
    }

    /** A finger's press and release on a home tile; the tile reacts once its release animation ends. */
    public static void tapTile(Activity activity, String text) {
        View tile = viewWithText(activity, text);
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        long time = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        pass(400);
    }

    /** Long-presses the list row that shows this text. */
    public static void longPress(Activity activity, String text) {
        View row = viewWithText(activity, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        idle();
    }

    /** The page that the shown page holds in its child frame. */
    public static Fragment child(Activity activity) {
        return page(activity).getChildFragmentManager().findFragmentById(R.id.childFragmentFrame);
    }

    /** The page ActivityMain shows. */
    public static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.mainFragmentFrame);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
