/*
 * Splash screen fragment whose only behaviour is to write a fixed version label into its text view
 * once the view exists. createInstance returns the lifecycle-wiring subclass.
 */
package ee.ut.ridango.android.app.views.splash;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_splash)
public class FragmentSplash extends Fragment{

    @ViewById
    TextView appVersion;

    public static FragmentSplash createInstance() {
        FragmentSplash_ fragment = new FragmentSplash_();
        return fragment;
    }

    @AfterViews
    public void afterViews() {
        appVersion.setText("Ver 1.9.2");
    }

}
