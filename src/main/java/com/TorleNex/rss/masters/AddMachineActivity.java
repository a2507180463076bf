/*
 * Machine master: lists through Select_All_Machine and saves through Insert_Machine.
 */
package com.TorleNex.rss.masters;

import com.TorleNex.freerealtime.R;

public class AddMachineActivity extends NamedMasterActivity {
    public AddMachineActivity() {
        super(R.string.machine_master, "Machine");
    }
}
