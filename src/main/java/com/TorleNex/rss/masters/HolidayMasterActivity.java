/*
 * Holiday master: lists through Select_All_Holiday and saves through Insert_Holiday.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class HolidayMasterActivity extends NamedMasterActivity {
    public HolidayMasterActivity() {
        super(R.string.holiday_master, "Holiday");
    }
}
