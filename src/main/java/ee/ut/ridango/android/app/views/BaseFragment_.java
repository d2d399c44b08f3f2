/*
 * Concrete BaseFragment that binds the header back button and saves firstStart across recreation.
 * onCreate registers this fragment on its own notifier and restores state before the superclass
 * runs. The view returned by onCreateView is kept for lookups, and onViewCreated fires the
 * notifier so onViewChanged attaches the click listener. FragmentBuilder_ creates instances with
 * arguments.
 */
package ee.ut.ridango.android.app.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ee.ut.ridango.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseFragment_
    extends BaseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The fragment's root view; null before onCreateView and after onDestroyView, so lookups then
     * return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and the superclass onCreate run, so
        // listeners registered then attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (((contentView_ == null)?null:((T) contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the superclass's view, which may be null, for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass runs so lookups made after destruction find nothing.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass, so onViewChanged searches a view that contentView_ already
        // holds.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = ((View) hasViews.internalFindViewById(R.id.headerBackButton));
            // Layouts without a headerBackButton get no listener.
            if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View _view) {
                            BaseFragment_.this.onHeaderBackPressed();
                        }

                    }
                    );
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The superclass has just set firstStart to false, so false is what gets saved.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A new fragment keeps its initial firstStart of true.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BaseFragment_.FragmentBuilder_, BaseFragment>
    {

        @Override
        public BaseFragment build() {
            BaseFragment_ fragment_ = new BaseFragment_();
            // The builder's arguments replace the empty Bundle set by the BaseFragment
            // constructor.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
