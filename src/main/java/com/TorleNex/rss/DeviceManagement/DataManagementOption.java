/*
 * Fetches the machine list from the SOAP service into a spinner and passes the chosen entry to
 * Device_Mgmt_Activity as the "MachineSrNo" extra. Other buttons open UserValidity or close the
 * screen. The spinner is filled only when the asynchronous answer arrives, so it stays empty while
 * loading and after a failure, and openDeviceManagement refuses to go on in both cases.
 */
package com.TorleNex.rss.DeviceManagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard_access_control.UserValidity;
import com.TorleNex.rss.utils.SoapTask;

/* Data management: pick a machine for its device actions, or open the users' validity. */
public class DataManagementOption extends Activity {
    private Context mContext;
    private Spinner spnrMachine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws when the title
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_data_management);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.data_management_title);
        spnrMachine = findViewById(R.id.spnr_machine);
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                // A null answer means the call failed; the spinner keeps no adapter and therefore
                // counts zero items.
                if (answer == null) {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                spnrMachine.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, SoapTask.items(answer)));
            }
        }).executeForUser("Select_All_Machine");
    }

    public void openDeviceManagement(View v) {
        // With zero items getSelectedItem returns null and toString would throw, so this check
        // covers both a slow load and a failed one.
        if (spnrMachine.getCount() == 0) {
            Toast.makeText(mContext, "Please Select Machine !", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, Device_Mgmt_Activity.class);
        // The spinner's visible text is passed on unchanged as the machine identifier.
        intent.putExtra("MachineSrNo", spnrMachine.getSelectedItem().toString());
        startActivity(intent);
    }

    public void openUserValidity(View v) {
        startActivity(new Intent(mContext, UserValidity.class));
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
