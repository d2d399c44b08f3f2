/*
 * Subclass that fills DatePickerFragment's argument fields from its arguments bundle and supplies
 * the builder its factories use. FragmentBuilder_ writes each value into the builder's args bundle
 * under a key constant, and build() attaches that bundle to a new instance. onCreate later copies
 * the values back into the fields before the superclass runs, so they are ready when
 * onCreateDialog reads them. The class also keeps the content view for id lookups and installs its
 * own view-change notifier during onCreate.
 */
package ee.ut.ridango.android.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatePickerFragment_
    extends DatePickerFragment
    implements HasViews
{

    /**
     * The builder writes and injectFragmentArguments_ reads under these keys, so both sides must
     * keep using the same strings.
     */
    public final static String YEAR_ARG = "year";
    public final static String MONTH_ARG = "month";
    public final static String DAY_ARG = "day";
    public final static String MIN_DATE_ARG = "minDate";
    public final static String MAX_DATE_ARG = "maxDate";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while initialisation runs and keeps the
        // previous one, which is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the fields hold the argument values before any superclass
        // lifecycle code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups then return null
        // rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep a destroyed view and later lookups return null.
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
        // A field is overwritten only when its key is present; a missing bundle or key leaves the
        // field at its current value.
        if (args_!= null) {
            if (args_.containsKey(YEAR_ARG)) {
                year = args_.getInt(YEAR_ARG);
            }
            if (args_.containsKey(MONTH_ARG)) {
                month = args_.getInt(MONTH_ARG);
            }
            if (args_.containsKey(DAY_ARG)) {
                day = args_.getInt(DAY_ARG);
            }
            if (args_.containsKey(MIN_DATE_ARG)) {
                minDate = args_.getLong(MIN_DATE_ARG);
            }
            if (args_.containsKey(MAX_DATE_ARG)) {
                maxDate = args_.getLong(MAX_DATE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DatePickerFragment>
    {


        @Override
        public DatePickerFragment build() {
            DatePickerFragment_ fragment_ = new DatePickerFragment_();
            // The bundle filled by the setter calls below becomes the fragment's arguments, which
            // is what lets the values survive recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value and returns the builder, so calls chain as in
         * DatePickerFragment.newInstance.
         */
        public FragmentBuilder_ year(int year) {
            args.putInt(DatePickerFragment_.YEAR_ARG, year);
            return this;
        }

        public FragmentBuilder_ month(int month) {
            args.putInt(DatePickerFragment_.MONTH_ARG, month);
            return this;
        }

        public FragmentBuilder_ day(int day) {
            args.putInt(DatePickerFragment_.DAY_ARG, day);
            return this;
        }

        public FragmentBuilder_ minDate(long minDate) {
            args.putLong(DatePickerFragment_.MIN_DATE_ARG, minDate);
            return this;
        }

        public FragmentBuilder_ maxDate(long maxDate) {
            args.putLong(DatePickerFragment_.MAX_DATE_ARG, maxDate);
            return this;
        }

    }

}
