package com.zennenor.empoweredtls.view.fragment;

/**
 * The "Assigned" tab: the courses assigned to the user.
 */
public class AssignedTabCOurseFragment extends AllCOursesTabFragment {
    @Override
    protected String getTabName() {
        return "Assigned";
    }
}
