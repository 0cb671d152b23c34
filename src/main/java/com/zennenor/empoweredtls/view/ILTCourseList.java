/*
 * Passes the title_iltcourselist string to TitledActivity and adds nothing else.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ILTCourseList extends TitledActivity {
    public ILTCourseList() {
        super(R.string.title_iltcourselist);
    }
}
