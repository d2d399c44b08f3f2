/*
 * Shows the platform date-picker dialog preset to a given day, optionally limited by earliest and
 * latest times in epoch milliseconds, and hands the picked date to a listener as a Calendar. The
 * static factories turn a Calendar or a Joda DateTime into year, zero-based month and day plus
 * limits, and store them as fragment arguments through the DatePickerFragment_ builder, so they
 * survive recreation. The subclass copies those arguments back into the fields before
 * onCreateDialog reads them. The listener lives only in memory and must be set with setListener
 * before the user picks.
 */
package ee.ut.ridango.android.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.joda.time.DateTime;

@EFragment
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Sentinel kept in minDate and maxDate when no limit is wanted; onCreateDialog skips a bound
     * whose field equals it.
     */
    public static int NO_VALUE = -1;
    /**
     * Month is zero-based as in Calendar, so 0 is January; the factories pass values through
     * unchanged except for the DateTime conversion.
     */
    @FragmentArg int year;
    @FragmentArg int month;
    @FragmentArg int day;
    /**
     * Epoch milliseconds handed to DatePicker.setMinDate and setMaxDate, or NO_VALUE.
     */
    @FragmentArg long minDate;
    @FragmentArg long maxDate;
    private DateSetListener listener;

    public static DatePickerFragment newInstance(Calendar calendar) {
        return newInstance(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                NO_VALUE,
                NO_VALUE);
    }

    public static DatePickerFragment newInstance(DateTime date) {
        return newInstance(date, NO_VALUE);
    }

    public static DatePickerFragment newInstance(DateTime date, long minDate) {
        // Joda months run 1 to 12 while the dialog expects 0 to 11, so March (3) becomes 2;
        // maxDate is always left unset here.
        return newInstance(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth(), minDate, NO_VALUE);
    }

    /**
     * All five values go into the arguments bundle, so NO_VALUE is stored explicitly rather than
     * left out.
     */
    private static DatePickerFragment newInstance(int year, int month, int day, long minDate, long maxDate) {
        return DatePickerFragment_.builder()
                .year(year)
                .month(month)
                .day(day)
                .minDate(minDate)
                .maxDate(maxDate)
                .build();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // This fragment is passed as the dialog's OnDateSetListener, so the pick arrives in
        // onDateSet below.
        DatePickerDialog datePicker = new DatePickerDialog(context, this, year, month, day);

        if (minDate != NO_VALUE) {
            datePicker.getDatePicker().setMinDate(minDate);
        }

        if (maxDate != NO_VALUE) {
            datePicker.getDatePicker().setMaxDate(maxDate);
        }

        return datePicker;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        // Only year, month and day are replaced, so the current time of day and zone stay. The
        // listener is lost when the fragment is recreated; the date then goes nowhere.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        if (listener != null) {
            listener.onDateSet(calendar);
        }
    }

    /**
     * Must be called again after recreation, because the field is not kept in the arguments.
     */
    public void setListener(DateSetListener listener) {
        this.listener = listener;
    }

    public interface DateSetListener {
        void onDateSet(Calendar calendar);
    }
}
