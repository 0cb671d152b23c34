/*
 * To-do list screen: TitledActivity shows the title_todolist string as its only content.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class TODOListActivity extends TitledActivity {
    public TODOListActivity() {
        super(R.string.title_todolist);
    }
}
