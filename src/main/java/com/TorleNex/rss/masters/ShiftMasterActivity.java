/*
 * Shift master: lists through Select_All_Shift and saves through Insert_Shift.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class ShiftMasterActivity extends NamedMasterActivity {
    public ShiftMasterActivity() {
        super(R.string.shift_master, "Shift");
    }
}
