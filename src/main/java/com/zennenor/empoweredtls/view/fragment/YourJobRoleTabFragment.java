package com.zennenor.empoweredtls.view.fragment;

/**
 * The "Recommended" tab: the courses for the user's job role.
 */
public class YourJobRoleTabFragment extends AllCOursesTabFragment {
    @Override
    protected String getTabName() {
        return "YourJobRole";
    }
}
