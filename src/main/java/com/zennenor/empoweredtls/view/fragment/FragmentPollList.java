/*
 * Shows the opinion-poll list title, and nothing else, through TitledFragment.
 */
package com.zennenor.empoweredtls.view.fragment;

import com.zennenor.chaipoint.R;

public class FragmentPollList extends TitledFragment {
    public FragmentPollList() {
        super(R.string.title_opinionpolllist);
    }
}
