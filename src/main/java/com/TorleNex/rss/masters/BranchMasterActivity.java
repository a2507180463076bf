/*
 * Branch master: lists through Select_All_Branch and saves through Insert_Branch.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class BranchMasterActivity extends NamedMasterActivity {
    public BranchMasterActivity() {
        super(R.string.branch_master, "Branch");
    }
}
