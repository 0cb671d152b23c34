package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;

/**
 * The "My Team" tab of TeamUserActivity. The server offers no list of team members, so the tab
 * shows noTeam and leaves the list empty.
 */
public class FragmentMyTeam extends Fragment {

    RecyclerView recyclerMyTeam;

    ProgressBar progressBar;

    AppCompatTextView noTeam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_team, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
