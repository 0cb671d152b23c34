package com.zennenor.empoweredtls.view.fragment;

/**
 * The "Advancement" tab: the courses towards the user's next role.
 */
public class CareerAdvancmentTabFragment extends AllCOursesTabFragment {
    @Override
    protected String getTabName() {
        return "CareerAdvancement";
    }
}
