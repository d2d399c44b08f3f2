/*
 * Adds argument handling to TimePickerFragment: a builder writes hour and minute into the
 * arguments Bundle under HOUR_ARG and MINUTE_ARG, and onCreate reads them back into the fields
 * before super.onCreate runs. It also keeps the created content view for internalFindViewById and
 * clears it when that view is destroyed.
 */
package ee.ut.ridango.android.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimePickerFragment_ extends TimePickerFragment
    implements HasViews {

  public static final String HOUR_ARG = "hour";

  public static final String MINUTE_ARG = "minute";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected before super.onCreate so hour and minute hold their values by the
    // time onCreateDialog reads them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, when there is no content view to
    // search.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // A missing key leaves the field unchanged, which is 0 on a fresh instance.
      if (args_.containsKey(HOUR_ARG)) {
        hour = args_.getInt(HOUR_ARG);
      }
      if (args_.containsKey(MINUTE_ARG)) {
        minute = args_.getInt(MINUTE_ARG);
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TimePickerFragment> {

    @Override
    public TimePickerFragment build() {
      TimePickerFragment_ fragment_ = new TimePickerFragment_();
      // newInstance(14, 30) reaches here with a Bundle holding hour=14 and minute=30, which
      // injectFragmentArguments_ later copies into the fields.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ hour(int hour) {
      args.putInt(HOUR_ARG, hour);
      return this;
    }

    public FragmentBuilder_ minute(int minute) {
      args.putInt(MINUTE_ARG, minute);
      return this;
    }
  }
}
