/*
 * Looks up the career-advancement fragment's recycler, empty-message text and progress bar by id
 * in the inflated view and stores them in its fields. findRequiredViewAsType throws if an id is
 * absent or of another type. unbind does nothing, so the fields keep their views.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class FragmentMyTeamCareerAdvancement_ViewBinding implements Unbinder {
    public FragmentMyTeamCareerAdvancement_ViewBinding(FragmentMyTeamCareerAdvancement target, View source) {
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerViewlist, "field 'recyclerview'", RecyclerView.class);
        target.noData1 = Utils.findRequiredViewAsType(source, R.id.noData1, "field 'noData1'", AppCompatTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
