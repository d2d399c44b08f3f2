/*
 * Shows a time picker dialog seeded with hour and minute arguments and reports the chosen time to
 * a TimeSetListener as a Calendar. newInstance stores the values as fragment arguments, which are
 * copied back into the fields before the dialog is created.
 */
package ee.ut.ridango.android.widgets;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

  @FragmentArg int hour;
  @FragmentArg int minute;

  public static TimePickerFragment newInstance(int hour, int minute) {
    return TimePickerFragment_.builder().hour(hour).minute(minute).build();
  }

  @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The clock follows the device's 12- or 24-hour setting.
    return new TimePickerDialog(getActivity(), this, hour, minute,
        DateFormat.is24HourFormat(getActivity()));
  }

  private TimeSetListener listener;

  public void setListener(TimeSetListener listener) {
    this.listener = listener;
  }

  @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // Only hour and minute are replaced; date, seconds and milliseconds keep the current values,
    // so picking 8:05 at 13:42:17 yields today at 08:05:17.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    // The listener is lost when the fragment is recreated; the time then goes nowhere.
    if (listener != null) {
      listener.onTimeSet(calendar);
    }
  }

  public interface TimeSetListener {
    void onTimeSet(Calendar calendar);
  }
}
