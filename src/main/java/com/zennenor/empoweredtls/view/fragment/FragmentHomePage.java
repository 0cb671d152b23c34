/*
 * Home tab, giving TitledFragment's constructor the Home_menu string resource.
 */
package com.zennenor.empoweredtls.view.fragment;

import com.zennenor.chaipoint.R;

public class FragmentHomePage extends TitledFragment {
    public FragmentHomePage() {
        super(R.string.Home_menu);
    }
}
