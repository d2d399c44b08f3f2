package ee.ut.ridango.android;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app the way the launcher does, under Robolectric, with
 * the API stand-in, leaves a picture of the screen in target/start.png and prints its texts.
 * -Dstart.choose names texts to tap first. Surefire's default run skips it (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.reset();
        Activity activity = AppRun.launch();
        AppRun.pass(Long.getLong("start.wait", 3000));
        activity = AppRun.follow(activity);
        // -Dstart.choose=English,Gotland taps those texts in turn, as a user would.
        for (String text : System.getProperty("start.choose", "").split(",")) {
            if (!text.isEmpty()) {
                AppRun.tap(activity, text);
                AppRun.pass(1500);
                activity = AppRun.follow(activity);
                AppRun.pass(1500);
            }
        }
        File png = new File("target/start.png");
        AppRun.screenshot(activity, png);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
        for (String text : AppRun.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
