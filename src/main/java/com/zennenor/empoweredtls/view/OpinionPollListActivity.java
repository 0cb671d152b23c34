/*
 * Passes the title_opinionpolllist string to TitledActivity and adds nothing else.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class OpinionPollListActivity extends TitledActivity {
    public OpinionPollListActivity() {
        super(R.string.title_opinionpolllist);
    }
}
