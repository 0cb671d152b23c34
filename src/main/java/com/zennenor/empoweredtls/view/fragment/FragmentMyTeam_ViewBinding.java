/*
 * Looks up the team fragment's recycler, progress bar and no-team text by id in the inflated view
 * and stores them in its fields. findRequiredViewAsType throws when an id is missing or has the
 * wrong type. unbind is empty and clears no field.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class FragmentMyTeam_ViewBinding implements Unbinder {
    public FragmentMyTeam_ViewBinding(FragmentMyTeam target, View source) {
        target.recyclerMyTeam = Utils.findRequiredViewAsType(source, R.id.recyclerMyTeam, "field 'recyclerMyTeam'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.noTeam = Utils.findRequiredViewAsType(source, R.id.noTeam, "field 'noTeam'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
