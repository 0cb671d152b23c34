package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennenor.chaipoint.R;

/**
 * A fragment that shows only its title. The home page's fragments whose content is not part of
 * this code extend it with their title.
 */
public abstract class TitledFragment extends Fragment {
    private final int titleId;

    protected TitledFragment(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_titled, container, false);
        ((TextView) rootView.findViewById(R.id.screenTitle)).setText(titleId);
        return rootView;
    }
}
