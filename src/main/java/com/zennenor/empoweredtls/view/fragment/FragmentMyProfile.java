package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's sections, listed under the picture and the name on ActivityMyProfile: account
 * info, change password, job responsibilities, job aid and key results. The activity adds it with
 * the back-stack name "PROFILE" once the profile and the settings have arrived. A tap on a section
 * shows that section in its place, on the back stack under the section's name, which the
 * activity pops on Back.
 */
public class FragmentMyProfile extends Fragment {
    /**
     * The back-stack names of the sections, in the order of R.array.profile_sections.
     */
    private static final String[] SECTION_ENTRIES = {"PROFILE_ACCOUNT_INFO", "PROFILE_CHANGE_PASS",
            "PROFILE_JOB_RESPONSIBILITIES", "PROFILE_JOB_AID", "PROFILE_KEY_RESULT"};
    private static final String SECTION = "section";
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        ListView sectionList = rootView.findViewById(R.id.profileSections);
        String[] sections = getResources().getStringArray(R.array.profile_sections);
        if (getArguments() != null) {
            sectionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                    sectionLines(sections[getArguments().getInt(SECTION)])));
            return rootView;
        }
        sectionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, sections));
        sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSection(position);
            }
        });
        return rootView;
    }

    /**
     * The section's title; account info also shows the user's name and email.
     */
    private List<String> sectionLines(String title) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        ModelProfile profile = ((ActivityMyProfile) requireActivity()).getProfile();
        if (getArguments().getInt(SECTION) == 0 && profile != null) {
            lines.add(profile.getUserName());
            lines.add(profile.getEmailId());
        }
        return lines;
    }

    private void openSection(int position) {
        FragmentMyProfile section = new FragmentMyProfile();
        Bundle arguments = new Bundle();
        arguments.putInt(SECTION, position);
        section.setArguments(arguments);
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
        transaction.replace(R.id.profileFragment, section);
        transaction.addToBackStack(SECTION_ENTRIES[position]);
        transaction.commit();
    }
}
