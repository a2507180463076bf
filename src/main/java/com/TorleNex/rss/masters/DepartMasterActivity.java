/*
 * Department master: lists through Select_All_Department and saves through Insert_Department.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class DepartMasterActivity extends NamedMasterActivity {
    public DepartMasterActivity() {
        super(R.string.department_master, "Department");
    }
}
