/*
 * Subclass of FragmentAddQr that inflates fragment_add_qrcard and fills the two text-view fields.
 * During onCreate a private notifier is made current, so init_ registers this fragment with it.
 * Once the view exists, onViewCreated fires that notifier, which calls onViewChanged to look up
 * the views by id. onDestroyView clears the fields again, so they are only usable between
 * onViewCreated and onDestroyView.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAddQr_
    extends FragmentAddQr
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static register call in init_ target it.
        // The previous notifier is put back afterwards, so other fragments being created are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base Fragment supplies no view here, so the layout is inflated without attaching it
        // to the container. The fragment manager adds it to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_qrcard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        qrName = null;
        qrEmail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentAddQr_.FragmentBuilder_ builder() {
        return new FragmentAddQr_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        qrName = ((TextView) hasViews.internalFindViewById(R.id.qrName));
        qrEmail = ((TextView) hasViews.internalFindViewById(R.id.qrEmail));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentAddQr_.FragmentBuilder_, FragmentAddQr>
    {


        @Override
        public FragmentAddQr build() {
            // The builder always produces this subclass, with any collected arguments attached.
            FragmentAddQr_ fragment_ = new FragmentAddQr_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
