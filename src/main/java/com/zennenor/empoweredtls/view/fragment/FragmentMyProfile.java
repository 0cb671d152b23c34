package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zennenor.chaipoint.R;

/**
 * The profile's sections, listed under the picture and the name on ActivityMyProfile: account
 * info, change password, job responsibilities, job aid and key results. The activity adds it with
 * the back-stack name "PROFILE" once the profile and the settings have arrived.
 */
public class FragmentMyProfile extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        ListView sectionList = rootView.findViewById(R.id.profileSections);
        sectionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.profile_sections)));
        return rootView;
    }
}
