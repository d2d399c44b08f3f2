/*
 * Splash step that lists a country's languages. ActivitySplash calls languagesOf first and skips
 * this step when the result is empty. Otherwise it builds the fragment through createInstance,
 * whose arguments carry the country and the flag for the next step. onViewCreated rebuilds the
 * list from those arguments, so it comes back unchanged after recreation.
 */
package ee.ut.ridango.android.app.views.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.views.BaseFragmentActivity;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenActivityMainEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectRegionEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Splash step that lists one country's languages. A tap stores the language code in
 * prefs.languageCode, applies it, and then posts OpenFragmentSelectRegionEvent when the flow also
 * picks a region, otherwise OpenActivityMainEvent.
 */
public class FragmentSelectLanguage extends Fragment {

    /**
     * Argument keys, written by createInstance and read back in onViewCreated.
     */
    private static final String ARG_COUNTRY = "country";
    private static final String ARG_SELECT_REGION = "selectRegion";

    public static FragmentSelectLanguage createInstance(Country country, boolean selectRegion) {
        FragmentSelectLanguage fragment = new FragmentSelectLanguage();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUNTRY, country);
        args.putBoolean(ARG_SELECT_REGION, selectRegion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The country's languages without empty entries; never null.
     */
    public static ArrayList<Language> languagesOf(Country country) {
        // country must not be null, because getLanguages is called on it directly.
        ArrayList<Language> result = new ArrayList<>();
        ArrayList<Language> languages = country.getLanguages();
        // A null language list gives an empty result.
        if (languages != null) {
            for (Language language : languages) {
                if (language != null && !TextUtils.isEmpty(language.code)) {
                    // Example: the entries null, a language with code "", and a language with code
                    // "en" leave one entry, the last.
                    result.add(language);
                }
            }
        }
        return result;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is used without a null check, so the fragment must come from
        // createInstance.
        final Country country = (Country) getArguments().getSerializable(ARG_COUNTRY);
        final boolean selectRegion = getArguments().getBoolean(ARG_SELECT_REGION);
        // The adapter and the click handler share this filtered list, so a row's position indexes
        // the same entry in both.
        final ArrayList<Language> languages = languagesOf(country);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.splash_title_choose_language);
        // As in FragmentSelectRegion, Back is the activity's own.
        view.findViewById(R.id.headerBackButton).setVisibility(View.GONE);

        ListView listView = view.findViewById(R.id.listView);
        // Each row shows the Language's toString(), its name.
        listView.setAdapter(new ArrayAdapter<Language>(getActivity(), R.layout.layout_list_item, R.id.title, languages));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // A tap that arrives after the fragment has been detached is ignored.
                if (getActivity() == null) {
                    return;
                }
                // Writes the code of the tapped row through a new RidangoPrefs_ wrapper made on
                // each tap.
                new RidangoPrefs_(getActivity()).languageCode().put(languages.get(position).code);
                // Sets Language.current and the resources' locale, so the next screens are in the
                // chosen language.
                ((BaseFragmentActivity) getActivity()).initLanguage();
                // ActivitySplash handles both events. The region event opens FragmentSelectRegion.
                // The main event stores the currency, starts ActivityMain_ and finishes the
                // splash.
                if (selectRegion) {
                    EventBus.getDefault().post(new OpenFragmentSelectRegionEvent(country));
                } else {
                    EventBus.getDefault().post(new OpenActivityMainEvent());
                }
            }
        });
    }
}
