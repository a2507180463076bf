/*
 * Designation master: lists through Select_All_Designation and saves through Insert_Designation.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class DesignationMasterActivity extends NamedMasterActivity {
    public DesignationMasterActivity() {
        super(R.string.designation_master, "Designation");
    }
}
