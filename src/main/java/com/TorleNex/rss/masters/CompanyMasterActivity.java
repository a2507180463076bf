/*
 * Company master: lists through Select_All_Company and saves through Insert_Company.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class CompanyMasterActivity extends NamedMasterActivity {
    public CompanyMasterActivity() {
        super(R.string.company_master, "Company");
    }
}
