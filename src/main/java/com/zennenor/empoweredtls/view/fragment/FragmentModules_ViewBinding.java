package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Binds the module list and the progress bar of FragmentModules. unbind() clears nothing, so the
 * fragment keeps these references after unbinding.
 */
public class FragmentModules_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the layout has no view with that id or the view has another type, and
     * the field name goes in the message.
     */
    public FragmentModules_ViewBinding(FragmentModules target, View source) {
        target.mRecyclerModuleList = Utils.findRequiredViewAsType(source, R.id.recyclerModuleList, "field 'mRecyclerModuleList'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
