/*
 * Dialog for editing an email address, prefilled with a given default. The chosen text is not
 * returned to the caller. OK posts it as a ChangedBronEmailEvent on the default EventBus and
 * closes the dialog, while Cancel only closes it.
 */
package ee.ut.ridango.android.app.views.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.ChangedBronEmailEvent;

import org.greenrobot.eventbus.EventBus;

public class FragmentChangeBronEmailDialog extends DialogFragment {

    private String defaultEmail;

    public static DialogFragment createInstance(String defaultEmail) {
        FragmentChangeBronEmailDialog fragment = new FragmentChangeBronEmailDialog();
        // The email is kept both in the field and in the arguments. The arguments survive the
        // fragment being recreated, while the field does not.
        fragment.defaultEmail = defaultEmail;
        Bundle args = new Bundle();
        args.putString("defaultEmail", defaultEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater

        LayoutInflater inflater =  getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(R.layout.fragment_change_bron_email_dialog, null);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(R.string.change_email);
        final EditText emailView = (EditText)view.findViewById(R.id.emailEdit);
        // Reading the arguments again restores the default after recreation, when the field would
        // otherwise be null.
        if (getArguments() != null) {
            defaultEmail = getArguments().getString("defaultEmail");
        }
        emailView.setText(defaultEmail);
        // The back button of the shared header layout has no role in this dialog, so it is hidden.
        view.findViewById(R.id.headerBackButton).setVisibility(View.GONE);
        builder.setView(view);

        // The dialog is built before the button listeners are set, so those listeners can dismiss
        // it.
        final Dialog dialog = builder.create();
        TextView okButton = (TextView)view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whatever is typed without checking it, so an empty string can be sent.
                EventBus.getDefault().post(new ChangedBronEmailEvent(emailView.getText().toString()));
                dialog.dismiss();
            }
        });
        TextView cancelButton = (TextView)view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
