package ee.ut.ridango.android.app.views.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.util.events.OpenFragmentSelectLanguageEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectRegionEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Splash step that lists the countries by name. A tap posts OpenFragmentSelectLanguageEvent when
 * the flow also picks a language, otherwise OpenFragmentSelectRegionEvent; ActivitySplash opens
 * the next step.
 */
public class FragmentSelectCountry extends Fragment {

    private static final String ARG_COUNTRIES = "countries";
    private static final String ARG_SELECT_LANGUAGE = "selectLanguage";

    /**
     * The arguments survive recreation, so the list comes back without a new request.
     */
    public static FragmentSelectCountry createInstance(ArrayList<Country> countries, boolean selectLanguage) {
        FragmentSelectCountry fragment = new FragmentSelectCountry();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUNTRIES, countries);
        args.putBoolean(ARG_SELECT_LANGUAGE, selectLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_item, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ArrayList<Country> countries = (ArrayList<Country>) getArguments().getSerializable(ARG_COUNTRIES);
        final boolean selectLanguage = getArguments().getBoolean(ARG_SELECT_LANGUAGE);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.splash_title_choose_country);
        // The first step has nothing to go back to inside the flow; Back is the activity's.
        view.findViewById(R.id.headerBackButton).setVisibility(View.GONE);

        ListView listView = view.findViewById(R.id.listView);
        // Each row shows the Country's toString(), its name, in the row's R.id.title view.
        listView.setAdapter(new ArrayAdapter<Country>(getActivity(), R.layout.layout_list_item, R.id.title, countries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Country country = countries.get(position);
                if (selectLanguage) {
                    EventBus.getDefault().post(new OpenFragmentSelectLanguageEvent(country));
                } else {
                    EventBus.getDefault().post(new OpenFragmentSelectRegionEvent(country));
                }
            }
        });
    }
}
