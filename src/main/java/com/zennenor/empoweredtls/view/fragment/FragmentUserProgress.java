/*
 * Shows the user-progress title, and nothing else, through TitledFragment.
 */
package com.zennenor.empoweredtls.view.fragment;

import com.zennenor.chaipoint.R;

public class FragmentUserProgress extends TitledFragment {
    public FragmentUserProgress() {
        super(R.string.title_userprogress);
    }
}
