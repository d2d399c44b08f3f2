/*
 * Concrete FragmentInformation wired to the fragment_information layout. onCreate injects only the
 * cache, not prefs, and restores firstStart. onCreateView inflates the layout when the parent
 * supplies none. onViewCreated fires onViewChanged, which binds title, terms and faq, attaches
 * click listeners to the back button and both rows, then calls afterViews. onDestroyView clears
 * the view fields until the next view is created.
 */
package ee.ut.ridango.android.app.views.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.InfoItemView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentInformation_
    extends FragmentInformation
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers with it, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects the cache before super.onCreate, so it is set before anything in the parent's
        // creation runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no view exists, which is why the listener wiring below checks each view for
        // null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation with attachToRoot false, since the fragment manager attaches the
            // returned view.
            contentView_ = inflater.inflate(R.layout.fragment_information, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree; onViewChanged assigns them again when a new
        // view is created.
        contentView_ = null;
        title = null;
        terms = null;
        faq = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cache comes from CacheManager_.getInstance_ with the activity, so the fragment must
        // be attached at this point.
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so bindings and afterViews run after every view
        // creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title, terms and faq fields must be bound here, because afterViews uses all three
        // directly.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        terms = ((InfoItemView) hasViews.internalFindViewById(R.id.terms));
        faq = ((InfoItemView) hasViews.internalFindViewById(R.id.faq));
        View view = hasViews.internalFindViewById(R.id.headerBackButton);
        // The back button is optional in the layout; without it, no listener is attached.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentInformation_.this.onHeaderBackPressed();
                }

            }
            );
        }
        // The terms listener is attached even when afterViews later hides the row; a GONE row
        // receives no taps.
        if (terms!= null) {
            terms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentInformation_.this.openTerms();
                }

            }
            );
        }
        // The FAQ row forwards to openContacts, which posts the FAQ event.
        if (faq!= null) {
            faq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentInformation_.this.openContacts();
                }

            }
            );
        }
        // Called last, so the title and row visibility are applied only after every field and
        // listener is set.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the inherited firstStart flag under "firstStart" for
        // restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false when the key is missing.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentInformation>
    {


        @Override
        public FragmentInformation build() {
            // Always builds the annotated subclass, attaching the builder's collected arguments.
            FragmentInformation_ fragment_ = new FragmentInformation_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
