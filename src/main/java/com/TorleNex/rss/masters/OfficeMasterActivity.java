/*
 * Office time policy master: lists through Select_All_OfficeTimePolicy and saves through
 * Insert_OfficeTimePolicy.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class OfficeMasterActivity extends NamedMasterActivity {
    public OfficeMasterActivity() {
        super(R.string.office_master, "OfficeTimePolicy");
    }
}
